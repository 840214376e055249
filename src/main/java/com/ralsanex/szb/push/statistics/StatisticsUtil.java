/*
 * Reports push events to POST_REPORT through one shared instance. initUpLoadPushInfo stores a room
 * id that every later report includes, so it should be called first; until then roomId is null.
 * Each report builds a JSON object and posts it as a JSON body on a new HttpUtil thread. That
 * object holds partnerId from Constant, type "push", roomId, a status code and an ext object. The
 * result is only logged.
 */
package com.ralsanex.szb.push.statistics;

import android.content.Context;
import android.util.Log;

import com.ralsanex.szb.Constant;
import com.ralsanex.szb.push.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推流埋点: 推流过程中的操作与状态上报到 POST_REPORT
 * 状态码: 0 推流事件, 1 切换摄像头, 2 进入后台, 3 回到前台, 4/5 镜像开/关, 6/7 美颜开/关, 8 网络状态
 */
public class StatisticsUtil {

    private static final StatisticsUtil INSTANCE = new StatisticsUtil();

    private String roomId;

    public static StatisticsUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void initUpLoadPushInfo(String roomId) {
        this.roomId = roomId;
    }

    /**
     * @param status    状态码
     * @param keyValues 附加信息, 按 key, value 成对给出
     */
    public void upLoadStatusCallBack(int status, String... keyValues) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("partnerId", Constant.PARTNER_ID);
            jsonObj.put("type", "push");
            jsonObj.put("roomId", roomId);
            jsonObj.put("status", status);
            JSONObject ext = new JSONObject();
            // Arguments are read as key and value pairs, and an odd final key is dropped. For
            // example, ("net", "wifi", "x") gives ext {"net":"wifi"}.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                ext.put(keyValues[i], keyValues[i + 1]);
            }
            jsonObj.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON cannot be built, no request is sent.
            return;
        }
        // Type 1 makes HttpUtil send this as application/json. Both callbacks run on HttpUtil's
        // worker thread and only write to the log.
        HttpUtil.sendPost(Constant.HttpUrl.POST_REPORT, 1, jsonObj.toString(), new HttpUtil.ConnectListener() {
            @Override
            public void onSuccess(String result) {
                Log.d("pushStatistics", result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.d("pushStatistics", "code:" + errorCode + "msg:" + errorMsg);
            }
        });
    }
}
