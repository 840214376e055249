/*
 * Reads stored log records through LogDbManager and uploads them in batches to a log collection
 * endpoint, but only on Wi-Fi and while HttpRequestUtil reports itself idle. LogCheckIdleCallBack
 * starts a pass when at least ten minutes have passed since the last completed one. checkLog then
 * drains log types 0, 1 and 2 in that order, chaining itself through doNext on a Handler after
 * each upload. Shared state is the static lastSubTime, set when a normal pass ends, and the
 * "checkFailLog" preference, which decides whether a pass also covers failed records. A lazily
 * caching BasicInfo supplies device fields for new records.
 */
package com.ralsanex.esf.log_statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.ralsanex.esf.application.AppConfig;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.log_statistics.bean.LogBean;
import com.ralsanex.esf.log_statistics.utils.AuthUtils;
import com.ralsanex.esf.log_statistics.utils.LogDbManager;
import com.ralsanex.esf.utils.LocationServer;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 日志统计管理类
 * <p/>
 */
public class StatisticsManager {
    /**
     * Lazily created shared instance; getInstance keeps the context from the first call.
     */
    private static StatisticsManager instance;

    public static final boolean isEnable = false; //统计总开关
    /**
     * Used both as the value passed to updateFailedNum and as the number of chained steps after
     * which doNext pauses.
     */
    private static final int maxFailedNum = 10;
    /**
     * "20101" in debug builds, "10101" otherwise; sent in the query string and used to compute the
     * auth value.
     */
    private static final String appId = AppConfig.DEBUG ? "20101" : "10101"; //产品id(测试2 + appId, 线上1 + appId)

    private BasicInfo basicInfo; //基础数据
    private Context context;
    /**
     * Time of the last pass that found type 2 empty without the failed-log flag; it starts at 0,
     * so the first idle callback always passes the ten-minute check.
     */
    static long lastSubTime;

    public StatisticsManager(final Context context) {
        // Keeps the application context so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public static StatisticsManager getInstance(Context mContext) {
        if (instance == null) {
            instance = new StatisticsManager(mContext);
        }
        return instance;
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onStay(Context context, String eventId, long mins) {
    }

    public static void reportError(Context context, Throwable e) {
    }

    /**
     * 生成原始日志
     */
    private LogBean createLogBean() {
        // Fills a record from appId, the current city code and the cached BasicInfo, stamped with
        // the current time in milliseconds as text.
        LogBean bean = new LogBean();
        bean.setAppid(appId);
        bean.setCity(AppContext.cityCode);
        bean.setV(basicInfo.getVersion());
        bean.setPhone(basicInfo.getPhone());
        bean.setMac(basicInfo.getMac());
        bean.setNetwork(basicInfo.getNetwork());
        bean.setLejuglobal(basicInfo.getDeviceId());
        bean.setCtime(String.valueOf(System.currentTimeMillis()));

        BDLocation location = basicInfo.getLocation();
        // Location fields are set only when a position is known; location_point is
        // "latitude,longitude", e.g. 39.9 and 116.4 give "39.9,116.4".
        if (location != null) {
            bean.setLocation(location.getCity());

            bean.setLocation_point(location.getLatitude() + "," + location.getLongitude());
        }
        return bean;
    }

    /**
     * 依次检查类型 0、1、2 的日志，在 wifi 且网络空闲时提交
     */
    final void checkLog(final int logType, final boolean checkFail, final int doNum) {
        // Each return here ends the chain; nothing resumes it until the next idle callback starts
        // a new pass.
        if (!Utils.isWifiConnected(context)) { //wifi网络下上报
            return;
        }
        if (!HttpRequestUtil.isIdle) { //其他网络优先
            return;
        }
        // Fetches stored records of this type, handing checkFail to the query.
        final List<LogBean> unsentBeans = LogDbManager.getInstance(context).query(logType, checkFail);
        if (unsentBeans != null && unsentBeans.size() > 0) {
            // Each record's JSON becomes one element of a JSON array sent as the "authcode" form
            // field.
            List<Object> list = new ArrayList<>();
            for (LogBean bean : unsentBeans) {
                list.add(bean.getJson());
            }
            // The same reqtime goes into the query string and into the auth value, so both must
            // come from one timestamp.
            String reqtime = String.valueOf(System.currentTimeMillis());
            String url = "https://stats.example:8081/logcollectionapi/esfbiapp?appid=" + appId + "&reqtime=" + reqtime + "&oauth=" + AuthUtils.createAuthV2(appId, reqtime, "YOUR_AUTH_KEY");
            HttpRequestUtil requestUtil = new HttpRequestUtil(context);
            RequestParams rp = new RequestParams();
            rp.put("authcode", new JSONArray(list).toJSONString());
            requestUtil.doAsyncRequestPost(url, rp, new HttpRequestUtil.RequestCallBack() {
                @Override
                public void requestSuccess(String json, String code, String message) {
                    // After a successful upload the sent records are deleted and the same type is
                    // checked again, draining it batch by batch.
                    LogDbManager.getInstance(context).delete(unsentBeans);
                    doNext(logType, checkFail, doNum);
                }

                @Override
                public void requestFailure(int failureType, String msg) {
                    // Failure type 10002 ends the chain without touching the records; any other
                    // failure passes the batch and maxFailedNum to updateFailedNum and carries on
                    // with the same type.
                    if (failureType != 10002) {
                        LogDbManager.getInstance(context).updateFailedNum(unsentBeans, maxFailedNum);
                        doNext(logType, checkFail, doNum);
                    }
                }
            });
        } else {
            // An empty batch moves on from type 0 to 1 and from 1 to 2; after type 2 a failed-log
            // pass saves the current time as "checkFailLog" and restarts at type 0 without failed
            // records, while a normal pass records lastSubTime and stops.
            switch (logType) {
                case 0:
                    doNext(1, checkFail, doNum);
                    break;
                case 1:
                    doNext(2, checkFail, doNum);
                    break;
                case 2:
                    if (checkFail) {
                        SharedPreferenceUtil.saveLong(context, "checkFailLog", System.currentTimeMillis());
                        doNext(0, false, doNum);
                    } else {
                        lastSubTime = System.currentTimeMillis();
                    }
                    break;
            }
        }
    }

    private void doNext(final int logType, final boolean checkFail, final int doNum) {
        // Posting instead of calling checkLog directly keeps the stack flat across long chains;
        // the Handler uses the calling thread's Looper. doNum counts chained steps: doNum 9 runs
        // the next step at once with 10, and doNum 10 waits 20000 ms and resumes with 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLog(logType, checkFail, doNum + 1 > maxFailedNum ? 0 : doNum + 1);
            }
        }, doNum + 1 > maxFailedNum ? 20000 : 0);
    }

    /**
     * Caches device values on first use; an empty cached value is looked up again on the next
     * call.
     */
    private class BasicInfo {
        private Context context;
        private String version;
        private String phone;
        private String mac;
        private String network;
        private String deviceId;
        private BDLocation location;

        BasicInfo(Context context) {
            this.context = context;
        }

        public String getVersion() {
            if (TextUtils.isEmpty(version)) {
                version = Utils.getVersion(context);
            }
            return version;
        }

        String getPhone() {
            if (TextUtils.isEmpty(phone)) {
                phone = Build.MANUFACTURER;
            }
            return phone;
        }

        String getMac() {
            if (TextUtils.isEmpty(mac)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                mac = wifiInfo.getMacAddress();
                // When the system gives no address the text "null" is stored, so later calls reuse
                // it instead of asking again.
                if (TextUtils.isEmpty(mac)) {
                    mac = "null";
                }
            }
            return mac;
        }

        BDLocation getLocation() {
            // Keeps the first non-null location from LocationServer and does not refresh it
            // afterwards.
            if (location == null && LocationServer.getMyLocation() != null) {
                location = LocationServer.getMyLocation();
            }

            return location;
        }

        String getNetwork() {
            // Read on every call; when offline, or on a type other than Wi-Fi or mobile, the
            // previous value is returned unchanged, which is null before any successful read.
            // Mobile networks report their subtype name.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    network = "WIFI";
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    network = activeNetwork.getSubtypeName();
                }
            }
            return network;
        }

        String getDeviceId() {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Utils.getDeviceId(context);
            }
            return deviceId;
        }
    }

    /**
     * Starts a log pass when HttpRequestUtil reports idleness, going through the shared instance
     * rather than the stored manager.
     */
    static class LogCheckIdleCallBack implements HttpRequestUtil.OnIdleCallBack {
        final StatisticsManager manager;
        final Context context;

        LogCheckIdleCallBack(final StatisticsManager manager, final Context context) {
            this.manager = manager;
            this.context = context;
        }

        @Override
        public void onIdle() {
            // 距上次提交超过10分钟时再次检查日志
            if (System.currentTimeMillis() - StatisticsManager.lastSubTime > 600000L) {
                // A failed-log pass is requested whenever the stored stamp is not from today, so
                // failed records are included until one such pass completes on the current day.
                long lastCheckFailTime = SharedPreferenceUtil.getLong(context, "checkFailLog");
                StatisticsManager.getInstance(context).checkLog(0, !DateUtils.isToday(lastCheckFailTime), 0);
            }
        }
    }
}
