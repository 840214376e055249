/*
 * Sends GET and POST requests through OkGo and turns the server's JSON envelope into calls on a
 * RequestCallBack. A public entry method goes to get or post, which check the context and network,
 * call requestStart, mark the client busy and store lastUrl. Then getRequest or postRequest runs,
 * possibly after a delay, and sends the request with token, version, timestamp and signature
 * headers. Each response goes through handleSuccess or handleFailed and then handleEnd, where code
 * 9001 triggers kick. Every instance shares the static fields isIdle, lastUrl, connTimeOut and
 * onIdleCallBack.
 */
package com.ralsanex.esf.utils.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.login.activity.LoginActivity;
import com.ralsanex.esf.utils.Logger;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.views.HorizontalBtnDialog;
import com.ralsanex.imkit.ImManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestUtil {

    /**
     * Static and shared by all instances. It is set false whenever any request is sent and set
     * true only when the request matching lastUrl ends, so with overlapping requests it follows
     * only the latest one.
     */
    public static boolean isIdle = true; // 闲置的

    private Context mContext;

    /**
     * Static. The value 20000 means no custom client is built; any other value makes each later
     * request build a client with this connect and read timeout in milliseconds.
     */
    public static int connTimeOut = 20000;

    /**
     * Holds url plus params text for the most recently sent request and is the identity key in
     * handleEnd, so two requests with equal url and params count as the same one.
     */
    private static String lastUrl;

    private static OnIdleCallBack onIdleCallBack;

    /**
     * The context is used for the network check, preferences, dialogs and as the OkGo tag; if it
     * is null, get and post return without calling any callback.
     */
    public HttpRequestUtil(Context mContext) {
        this.mContext = mContext;
    }

    public void doAsyncRequestGet(String url, RequestParams mParams, final RequestCallBack callback) {
        doAsyncRequestGet(url, mParams, callback, false);
    }


    public void doAsyncRequestGet(String url, RequestParams mParams, RequestCallBack callBack, boolean showDialog) {
        get(url, mParams, callBack, 0, showDialog);
    }

    /**
     * delayTime is in milliseconds; requestStart fires at once and only the sending waits.
     */
    public void doAsyncRequestGetDelay(String url, RequestParams mParams, final RequestCallBack callback, int delayTime) {
        get(url, mParams, callback, delayTime, false);
    }


    public void doAsyncRequestPost(String url, RequestParams mParams, final RequestCallBack callback) {
        doAsyncRequestPost(url, mParams, callback, false);
    }

    public void doAsyncRequestPost(String url, RequestParams mParams, final RequestCallBack callback, boolean showDialog) {
        post(url, mParams, callback, 0, showDialog);
    }

    /**
     * mParams must be non-null because its toString is called here. With no network only
     * requestFailure(10002) is called: no requestStart, no requestEnd, and isIdle is left
     * unchanged.
     */
    private void get(final String url, final RequestParams mParams, final RequestCallBack callback, int delayTime, final boolean showDialog) {
        if (mContext == null) {
            return;
        }
        if (Utils.ConnectNetwork.checkNetwork(mContext)) {
            Logger.v(url + ":" + mParams.toString());
            if (showDialog) {
                if (mContext instanceof BasicActivity) {
                    ((BasicActivity) mContext).showLoadDialog();
                }
            }
            if (callback != null) {
                callback.requestStart();
            }
            isIdle = false;
            lastUrl = url + mParams.toString();

            // The request is always posted to the main looper, even with delay 0, so getRequest
            // runs on a later main-thread turn rather than inline as in post.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRequest(url, mParams, callback, showDialog);
                }
            }, delayTime);
        } else {
            if (callback != null) {
                callback.requestFailure(10002, "没有网络连接");
            }
        }

    }

    private void getRequest(final String url, final RequestParams mParams, final RequestCallBack callback, final boolean showDialog) {
        // Header values are read when the request is sent, after any delay, so a token saved
        // during the delay is used.
        final String old_version = Utils.getVersion(mContext);
        long old_time = System.currentTimeMillis();
        // Only the last four characters of this millisecond string go into the signature; for
        // example "123456789" gives "6789".
        String old_timestamp = old_time + "";
        String old_token = SharedPreferenceUtil.getString(mContext.getApplicationContext(), "token");
        String old_ptoken = SharedPreferenceUtil.getString(mContext.getApplicationContext(), "ptoken");

        // For the version-check endpoint the token and ptoken are cleared before both the headers
        // and the signature input, so that endpoint is sent and signed with empty values.
        if (url.equals(HttpConstant.getUrl("other/checkversion"))) {
            old_token = "";
            old_ptoken = "";
        }

        HttpParams params = new HttpParams();
        // Only urlParams are copied; GET requests never carry fileParams.
        for (String key : mParams.urlParams.keySet()) {
            params.put(key, mParams.urlParams.get(key));
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClient client = okHttpClient;
        // When connTimeOut is still 20000, a plain OkHttpClient with OkHttp's own default timeouts
        // is used and the 20000 value itself is not applied.
        if (connTimeOut != 20000) {
            client = new OkHttpClient.Builder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).readTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }
        if (showDialog) {
            if (mContext instanceof BasicActivity) {
                ((BasicActivity) mContext).showLoadDialog();
            }
        }
        // The signature header is built by EncryptAuthUtil.createAuthV2 from the URL, params,
        // version, shortened timestamp, agent string and tokens. Tagging with mContext groups the
        // request under that context in OkGo.
        OkGo.<String>get(url).headers("token", old_token).headers("ptoken", old_ptoken).headers("version", old_version).headers("timestamp", old_timestamp).headers("uagents", "fnjesf-android").headers("authorzation", EncryptAuthUtil.createAuthV2(url, mParams, old_version, old_timestamp.substring(old_timestamp.length() - 4), "fnjesf-android", old_token, old_ptoken)).
                params(params).client(client).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // If the body is not JSON, the failure is passed to the callback and the
                    // request is ended without a record.
                    JSONObject obj = new JSONObject(response.body());                    // 封装接口回调
                    // The result callback runs before handleEnd, so requestSuccess or
                    // requestFailure always comes before requestEnd.
                    handleSuccess(obj, callback);                    // 统计
                    // Recorded as a success whenever the body parses as JSON, even when the
                    // envelope code reports failure.
                    HttpRecordUtils.record(mContext, url, "get", mParams.urlParams, response.body(), true);                    // 完毕
                    handleEnd(callback, url + mParams.toString(), true, showDialog);
                } catch (JSONException e) {                    // 数据解析失败
                    e.printStackTrace();
                    handleFailed(callback, "数据解析失败");
                    handleEnd(callback, url + mParams.toString(), false, showDialog);
                }
            }

            @Override
            public void onError(Response<String> response) {                // 网络请求失败
                handleFailed(callback, "网络请求失败");                // 统计
                HttpRecordUtils.record(mContext, url, "get", mParams.urlParams, response.getException().getMessage(), false);                // 请求完毕
                handleEnd(callback, url + mParams.toString(), false, showDialog);
            }
        });
        Logger.v("version=" + old_version + "-timestamp=" + old_timestamp + "-uagents=fnjesf-android");
    }

    /**
     * Unlike get, a delay of 0 calls postRequest synchronously on the calling thread, and no
     * loading dialog is shown until postRequest runs.
     */
    private void post(final String url, final RequestParams mParams, final RequestCallBack callback, int delayTime, final boolean showDialog) {
        if (mContext == null) {
            return;
        }
        if (Utils.ConnectNetwork.checkNetwork(mContext)) {
            Logger.v(url + ":" + mParams.toString());
            if (callback != null) {
                callback.requestStart();
            }
            isIdle = false;
            lastUrl = url + mParams.toString();
            if (delayTime > 0) {
                // new Handler() binds to the calling thread's Looper, so a positive delay needs a
                // thread that has one; the message value 0 is ignored.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        postRequest(url, mParams, callback, showDialog);
                    }
                }.sendEmptyMessageDelayed(0, delayTime);
            } else {
                postRequest(url, mParams, callback, showDialog);
            }
        } else {
            if (callback != null) {
                callback.requestFailure(10002, "没有网络连接");
            }
        }
    }

    private void postRequest(final String url, final RequestParams mParams, final RequestCallBack callback, final boolean showDialog) {
        final String version = Utils.getVersion(mContext);
        String timestamp = System.currentTimeMillis() + "";
        String token = SharedPreferenceUtil.getString(mContext.getApplicationContext(), "token");
        String ptoken = SharedPreferenceUtil.getString(mContext.getApplicationContext(), "ptoken");
        HttpParams ps = new HttpParams();
        for (String key : mParams.urlParams.keySet()) {
            ps.put(key, mParams.urlParams.get(key));
        }
        // Each fileParams entry adds its file field under its key, after all url params.
        for (String key : mParams.fileParams.keySet()) {
            ps.put(key, mParams.fileParams.get(key).file);
        }


        if (showDialog) {
            if (mContext instanceof BasicActivity) {
                ((BasicActivity) mContext).showLoadDialog();
            }
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClient client = okHttpClient;
        if (connTimeOut != 20000) {
            client = new OkHttpClient.Builder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).readTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }

        // The signature is computed over the URL with "dev=1&" removed, while the request goes to
        // the unmodified URL; for example ".../x?dev=1&a=2" is signed as ".../x?a=2".
        OkGo.<String>post(url).headers("token", token).headers("ptoken", ptoken).headers("version", version).headers("timestamp", timestamp).headers("uagents", "fnjesf-android").headers("authorzation", EncryptAuthUtil.createAuthV2(url.replace("dev=1&", ""), mParams, version, timestamp.substring(timestamp.length() - 4), "fnjesf-android", token, ptoken)).params(ps).client(client).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.body());                    // 封装接口回调
                    handleSuccess(obj, callback);                    // 统计
                    HttpRecordUtils.record(mContext, url, "post", mParams.urlParams, response.body(), true);                    // 完毕
                    handleEnd(callback, url + mParams.toString(), true, showDialog);
                } catch (JSONException e) {                    // 数据解析失败
                    e.printStackTrace();
                    handleFailed(callback, "数据解析失败");
                    handleEnd(callback, url + mParams.toString(), false, showDialog);
                }
            }

            @Override
            public void onError(Response<String> response) {                // 网络请求失败
                handleFailed(callback, "网络请求失败");                // 统计
                HttpRecordUtils.record(mContext, url, "post", mParams.urlParams, response.getException().getMessage(), false);                // 请求完毕
                handleEnd(callback, url + mParams.toString(), false, showDialog);
            }
        });

    }

    /**
     * 请求成功
     */
    private void handleSuccess(JSONObject obj, final RequestCallBack callback) {
        Logger.v("HttpRequestUtil  handleSuccess  obj : " + obj.toString());
        // If the owning activity is destroyed, no result callback is made at all; handleEnd checks
        // this again on its own.
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isDestroyed()) {
                return;
            }
        }
        try {
            // The expected body is {"result":{"code":..,"message":..,"data":..}}. A missing
            // result, code or message (needed for codes other than 9001) throws and becomes
            // failure 10001.
            JSONObject result = obj.getJSONObject("result");            // 成功
            String code = result.getString("code");
            if (code.equals("0")) {
                // optString gives "" for a missing data field, and that becomes "{}" so success
                // handlers always receive parsable JSON text.
                String data = result.optString("data");
                if (TextUtils.isEmpty(data)) {
                    data = "{}";
                }                // 返回数据
                if (callback != null) {
                    callback.requestSuccess(data, code, result.getString("message"));
                }
            } else if (code.equals("9001")) {
                // For 9001 the callback gets neither success nor failure; only requestEnd follows.
                kick(result.getString("message"));
            } else                // 失败
            {
                if (callback != null) {
                    // A non-numeric code is reported as -1; for example "1005" gives 1005 and
                    // "abc" gives -1.
                    callback.requestFailure(Utils.tryParseInt(code, -1), result.getString("message"));
                }
            }
        } catch (JSONException e) {            // 数据解析失败
            e.printStackTrace();
            if (callback != null) {
                // 10001 marks an envelope-structure error, while 10002 is used for no network,
                // transport errors and a body that is not JSON.
                callback.requestFailure(10001, e.getMessage());
            }
        }
    }

    /**
     * 请求失败
     */
    private void handleFailed(RequestCallBack callback, String errorMsg) {
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isDestroyed()) {
                return;
            }
        }

        if (callback != null) {
            callback.requestFailure(10002, errorMsg);
        }
    }

    /**
     * The url argument is the url-plus-params key. Example: A starts, then B starts (lastUrl = B).
     * When A ends, isIdle stays false. When B ends successfully, isIdle becomes true and onIdle
     * fires 4000 ms later unless another request has replaced lastUrl.
     */
    private void handleEnd(final RequestCallBack callback, final String url, final boolean isEffective, boolean showDialog) {
        if (url.equals(lastUrl)) {
            isIdle = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The same url and params sent again within the 4 s still match here, so the
                    // idle callback can fire while that repeat is running.
                    if (lastUrl.equals(url)) {
                        if (null != onIdleCallBack) {
                            if (isEffective) { //最后一个接口请求失败时，不处理空闲回调
                                onIdleCallBack.onIdle();
                            }
                        }
                    }
                }
            }, 4000);
        }
        // Idle bookkeeping is done before this check, so a destroyed activity still resets the
        // idle state; only requestEnd and closing the dialog are skipped.
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isDestroyed()) {
                return;
            }
        }

        if (callback != null) {
            callback.requestEnd();
        }
        if (showDialog) {
            if (mContext instanceof BasicActivity) {
                ((BasicActivity) mContext).closeLoadDialog();
            }
        }
    }

    /**
     * 被踢
     *
     * @param msg 提示信息
     */
    private void kick(String msg) {
        // Logout steps run before the destroyed check, so the session is cleared even when no
        // dialog can be shown.
        VideoUpLoadManager.stop(mContext);
        ImManager.getInstance().logout();
        AppContext.logout(mContext);

        if (mContext instanceof Activity) {
            if (((Activity) mContext).isDestroyed()) {
                return;
            }
        }

        // Throttles the dialog through preferences, so the limit holds across instances. For
        // example, two 9001 responses 300 ms apart give one dialog; a stored 0 means none has been
        // shown yet.
        long lastTime = SharedPreferenceUtil.getLong(mContext, "last9001dialog");
        if (lastTime != 0) {
            if (System.currentTimeMillis() - lastTime < 1000) {
                return;
            }
        }

        SharedPreferenceUtil.saveLong(mContext, "last9001dialog", System.currentTimeMillis());

        HorizontalBtnDialog dialog = new HorizontalBtnDialog(mContext);
        dialog.setMessage(msg);
        dialog.setRighttBtn("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled, so this button is the only way out: it opens
                // LoginActivity and then finishes all tracked activities.
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                AppContext.finishAllActivity();
            }
        });
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * The usual order is requestStart, then one of success or failure, then requestEnd. On a 9001
     * response or a destroyed activity the middle call is skipped, and with no network only
     * requestFailure is called.
     */
    public abstract static class RequestCallBack {
        public abstract void requestSuccess(String data, String code, String message);

        public abstract void requestFailure(int errorCode, String errorMessage);

        public void requestStart() {
        }

        public void requestEnd() {
        }
    }

    /**
     * The timeout is static, so it changes every instance and every later request; setting 20000
     * goes back to the default client. Returns this for chaining.
     */
    public HttpRequestUtil setOutTime(int outTime) {
        connTimeOut = outTime;
        return this;
    }

    public void cancelRequest() {
        // cancelAll cancels every OkGo request, not just those tagged with this instance's
        // context.
        OkGo.getInstance().cancelAll();
    }

    public interface OnIdleCallBack {
        void onIdle();
    }

    public static void setOnIdleCallBack(OnIdleCallBack onIdleCallBack) {
        // There is one static listener; a new call replaces the previous one, and null turns off
        // idle notifications.
        HttpRequestUtil.onIdleCallBack = onIdleCallBack;
    }
}
