/*
 * Sends statistics reports and forgets them. Each report method builds a JSONObject payload, posts
 * it with HttpUtil.sendPost to an endpoint from Constant.HttpUrl, and only logs the response or
 * the error code. Calls share no state and nothing is returned to callers. Exceptions thrown while
 * building or sending are caught and printed, so a report can be lost without the caller knowing.
 * The play-related reports share an identity block of unique ID, channel type and partner ID,
 * while getJsonStr only serializes a retCode and descMsg pair.
 */
package com.ralsanex.szb.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ralsanex.szb.Constant;
import com.ralsanex.szb.push.utils.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtil {

    /**
     * 错误日志上传
     */
    public static void upLoadSatisticsEvent(String ext, String data) {
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("partnerId", Constant.PARTNER_ID);
            jsonObj.put("biz", Constant.BIZ_SHORTVIDEO);
            jsonObj.put("type", "error");

            jsonObj.put("ext", ext);
            jsonObj.put("data", data);

            // Success and failure are only logged; the caller is never told whether the upload
            // reached the server.
            HttpUtil.sendPost(Constant.HttpUrl.POST_REPORT, 1, jsonObj.toString(), new HttpUtil.ConnectListener() {
                @Override
                public void onSuccess(String result) {
                    Log.e("connectListener", result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Log.e("connectListener", "code:" + errorCode + "msg:" + errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports one video play as a single-element JSON array, for example [{videoId, videoUrl,
     * playType}], whereas the other reports post a bare object.
     */
    public static void videoReport(String videoId, String videoUrl, int playType) {
        JSONObject jsonObj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            jsonObj.put("videoId",videoId);
            jsonObj.put("videoUrl",videoUrl);
            jsonObj.put("playType",playType);

            array.put(jsonObj);
            HttpUtil.sendPost(Constant.HttpUrl.GET_VIDEO_STATISTICS_REPORT, 1, array.toString(), new HttpUtil.ConnectListener() {
                @Override
                public void onSuccess(String result) {
                    Log.e("connectListener", result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Log.e("connectListener", "code:" + errorCode + "msg:" + errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a two-key JSON string. JSONObject.put removes the key when the value is null, so a
     * null descMsg yields only retCode. If put throws, the string holds whatever keys were added
     * before the failure.
     */
    public static String getJsonStr(String retCode, String descMsg) {
        JSONObject jsonStr = new JSONObject();
        try {
            jsonStr.put("retCode", retCode);
            jsonStr.put("descMsg", descMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr.toString();
    }

    /**
     * 上报 SDK 版本及设备信息
     */
    public static void reportSDKEvent(int scene, String sourceId) {
        // Besides the shared identity fields, this report also sends the app version name, the
        // Android API level, the device model and a fixed SDK version string.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uniqueId", Constant.getUniqueId());
            jsonObj.put("channelType", "android");
            jsonObj.put("partnerId", Constant.APPID);
            jsonObj.put("scene", scene);
            // sourceId is optional: the key is left out entirely rather than sent empty, and the
            // click and play reports follow the same rule.
            if (!TextUtils.isEmpty(sourceId)) {
                jsonObj.put("sourceId", sourceId);
            }
            jsonObj.put("sddVersion", "4.4.3774_3");
            jsonObj.put("appVersion", Constant.getVersionName());
            // Build.VERSION.SDK is the API level as a string, for example "28".
            jsonObj.put("osVersion", Build.VERSION.SDK);
            jsonObj.put("deviceModel", Build.MODEL);

            HttpUtil.sendPost(Constant.HttpUrl.POST_STATISTICS_PLAY_SDK, 1, jsonObj.toString(), new HttpUtil.ConnectListener() {
                @Override
                public void onSuccess(String result) {
                    Log.e("reportPlayEvent", result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Log.e("reportPlayEvent", "code:" + errorCode + "msg:" + errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报播放操作状态
     */
    public static void reportClickEvent(int scene, String sourceId, int state) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uniqueId", Constant.getUniqueId());
            jsonObj.put("channelType", "android");
            jsonObj.put("partnerId", Constant.APPID);
            // state and scene are sent as given, with no range checks.
            jsonObj.put("state", state);
            jsonObj.put("scene", scene);
            if (!TextUtils.isEmpty(sourceId)) {
                jsonObj.put("sourceId", sourceId);
            }

            HttpUtil.sendPost(Constant.HttpUrl.POST_STATISTICS_PLAY_ACTION, 1, jsonObj.toString(), new HttpUtil.ConnectListener() {
                @Override
                public void onSuccess(String result) {
                    Log.e("reportPlayEvent", result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Log.e("reportPlayEvent", "code:" + errorCode + "msg:" + errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报播放数据
     */
    public static void reportPlayEvent(int scene, String sourceId, int state, String ip, int flag) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uniqueId", Constant.getUniqueId());
            jsonObj.put("channelType", "android");
            jsonObj.put("partnerId", Constant.APPID);
            jsonObj.put("scene", scene);
            if (!TextUtils.isEmpty(sourceId)) {
                jsonObj.put("sourceId", sourceId);
            }
            jsonObj.put("state", state);
            // ip is optional like sourceId and is omitted when null or empty, while flag is always
            // sent.
            if (!TextUtils.isEmpty(ip)) {
                jsonObj.put("ip", ip);
            }
            jsonObj.put("flag", flag);


            HttpUtil.sendPost(Constant.HttpUrl.POST_STATISTICS_PLAY_DATA, 1, jsonObj.toString(), new HttpUtil.ConnectListener() {
                @Override
                public void onSuccess(String result) {
                    Log.e("reportPlayEvent", result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Log.e("reportPlayEvent", "code:" + errorCode + "msg:" + errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
