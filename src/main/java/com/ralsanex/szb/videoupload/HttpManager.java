/*
 * Obtains an upload signature from the server and then uploads a local picture with it, handing
 * the resulting picture URL back to the caller. getPicSign is the entry point: its GET response
 * supplies sign and pid, which updatePic uses to post the file. The upload response's
 * data.source_url is then rewritten and delivered. Every outcome of getPicSign reaches the
 * caller's listener through the one shared Handler, so success and errors arrive on that handler's
 * thread.
 */
package com.ralsanex.szb.videoupload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralsanex.szb.Constant;
import com.ralsanex.szb.push.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Description: 网络访问的连接管理器 */
public enum HttpManager {
    /**
     * Enum singleton, created once by the JVM on first use.
     */
    INSTANCE;
    /**
     * Bound to the looper of the thread that first touches INSTANCE; every result getPicSign
     * delivers is posted to it.
     */
    private Handler mHandler = new Handler(Looper.myLooper());

    /**
     * 图片上传
     * @param pid         签名接口返回的pid
     * @param sign        签名
     * @param filePath    图片上传的本地地址
     * @param connectListener    连接回调
     */
    public void updatePic(String pid, String sign, String filePath, final HttpUtil.ConnectListener connectListener){
        // The map has the single entry op=upload, and the upload URL is UPDATE_IMAGE with pid
        // appended.
        Map<String,String> map=new HashMap<>();
        map.put("op","upload");
        // The listener goes to HttpUtil unwrapped, so a direct caller of updatePic gets callbacks
        // on whatever thread HttpUtil uses; getPicSign adds the Handler posts itself.
        HttpUtil.upLoadFile(Constant.UPDATE_IMAGE +pid,sign,filePath, connectListener,map);

    }

    /**
     * 获取图片上传的签名
     * @param filePath
     * @param connectListener
     */
    public void getPicSign(final String filePath, final HttpUtil.ConnectListener connectListener){
        HttpUtil.sendGet(Constant.HttpUrl.GET_PICSIGN, "", new HttpUtil.ConnectListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Any apistatus other than 1, including a missing one for which optInt yields
                    // 0, ends in error 100003 without uploading.
                    if (jsonObject.optInt("apistatus") == 1) {
                        JSONObject jsonObject_result = jsonObject.optJSONObject("result");
                        String sign = jsonObject_result.optString("sign");
                        String pid = jsonObject_result.optString("pid");
                        updatePic(pid, sign, filePath, new HttpUtil.ConnectListener() {
                            @Override
                            public void onSuccess(final String data) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if(!TextUtils.isEmpty(data)){
                                                // Reads data.source_url and replaces each "cosgz" in
                                                // it with "picgz" before delivery; a missing data
                                                // object makes getJSONObject throw, which is
                                                // reported as 10086.
                                                String url=new JSONObject(data).getJSONObject("data").optString("source_url").replace("cosgz", "picgz");
                                                connectListener.onSuccess(url);
                                            }else{
                                                // An empty upload response is reported with the same
                                                // 10086 code as a parse failure.
                                                connectListener.onError(10086, "json  resolution Exception! ");
                                            }
                                        }catch (JSONException e){
                                            connectListener.onError(10086,e.getMessage());
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(final int code,final String msg) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectListener.onError(code,msg);
                                    }
                                });

                            }
                        });

                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                connectListener.onError(100003, "请求服务器失败");
                            }
                        });
                    }
                } catch (JSONException e) {
                    // The message is held in a final local so that the posted Runnable, which runs
                    // later, can reach it.
                    final String errMsg = e.getMessage();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            connectListener.onError(10086, errMsg);
                        }
                    });
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(final int code, final String msg) {
                // Transport errors from the sign request pass their code and message through
                // unchanged, only moved onto the handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        connectListener.onError(code, msg);
                    }
                });
            }
        });
    }

}
