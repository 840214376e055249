/*
 * Client for the EIM HTTP API. Most public methods flatten their arguments into alternating name
 * and value pairs and pass them to post, which sends a form POST and turns the JSON reply into
 * ResponseCallback calls on the main thread. getRelation and getHistoryMsg supply their own
 * callbacks that parse the data text; getRelation saves the relation version and seq to eim_sp
 * before notifying MessageObserver. upLoadFile builds its own multipart request and hands the raw
 * OkHttp Callback the result. One shared OkHttpClient serves every request.
 */
package com.ralratra.chat.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralratra.chat.bean.BuildCardEntity;
import com.ralratra.chat.bean.HouseCardEntity;
import com.ralratra.chat.bean.MessageEntity;
import com.ralratra.chat.bean.RelationBodyEntity;
import com.ralratra.chat.bean.RelationListEntity;
import com.ralratra.chat.business.MessageObserver;
import com.ralratra.chat.business.OnResponseListener;
import com.ralratra.chat.prefercene.SharedPrefenceUtil;
import com.ralratra.chat.utils.Constant;
import com.ralratra.chat.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * EIM 的 HTTP 接口（地址见 Constant.getHttpUrl）。应答为 {"code":0,"msg":数据}，code 非 0 时 msg 为错误信息。
 * 请求都带上登录得到的 token。回调在主线程上执行。
 */
public class HttpRequestManager {
    /**
     * One client for all calls, so requests share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Moves every callback from post onto the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * fields alternates names and values: {"uid","42","seq",null} sends only uid=42. A null value
     * drops its pair, and an unpaired trailing name is ignored because the loop needs i + 1 in
     * range.
     */
    private static void post(String path, String[] fields, final ResponseCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                form.add(fields[i], fields[i + 1]);
            }
        }
        // The token header is an empty string until a token has been stored in eim_sp.
        Request request = new Request.Builder()
                .url(Constant.getHttpUrl() + path)
                .header("token", SharedPrefenceUtil.getString("token"))
                .post(form.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Logged even when callback is null; the callback sees network errors as code -1
                // with the exception message.
                LogUtil.e(path + ":" + e);
                if (callback != null) {
                    mainHandler.post(() -> callback.onFailure(-1, e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the null-callback check, so the response is always
                // consumed and its connection released.
                String text = response.body().string();
                JSONObject result;
                // A body that is not a JSON object, such as an HTML error page, leaves result
                // null.
                try {
                    result = JSON.parseObject(text);
                } catch (Exception e) {
                    result = null;
                }
                if (callback == null) {
                    return;
                }
                final JSONObject answer = result;
                // Decided on the main thread. Unparseable text fails with the HTTP status code and
                // the raw body. Code 0 succeeds with msg passed on as raw text. Any other code
                // fails with the server's own code and msg, so {"code":5,"msg":"x"} gives
                // onFailure(5, "x"). A reply with no code at all reads as 0 through getIntValue
                // and counts as success.
                mainHandler.post(() -> {
                    if (answer == null) {
                        callback.onFailure(response.code(), text);
                    } else if (answer.getIntValue("code") == 0) {
                        callback.onSuccess(0, answer.getString("msg"));
                    } else {
                        callback.onFailure(answer.getIntValue("code"), answer.getString("msg"));
                    }
                });
            }
        });
    }

    /**
     * anonymous is sent as decimal text, and post leaves out optional fields such as ext when they
     * are null.
     */
    public static void login(String imId, String appId, int anonymous, String oldUserName, String nickname, String headImg, String ext, ResponseCallback callback) {
        post("user/login", new String[]{"imId", imId, "appId", appId, "anonymous", String.valueOf(anonymous),
                "oldUserName", oldUserName, "nickname", nickname, "headImg", headImg, "ext", ext}, callback);
    }

    /**
     * 关系链（会话列表）：结果经 MessageObserver 以 RelationListEntity 通知。
     */
    public static void getRelation(String uid, String relationVersion, String relationSEQ) {
        // Uses its own callback, so callers get the list only through MessageObserver and see
        // failures only in the log.
        post("relation/list", new String[]{"uid", uid, "version", relationVersion, "seq", relationSEQ}, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                // msg holds the data object as text; its version and seq are saved in eim_sp under
                // relationVersion and relationSEQ before the list is published.
                JSONObject data = JSON.parseObject(msg);
                SharedPrefenceUtil.putString("relationVersion", data.getString("version"));
                SharedPrefenceUtil.putString("relationSEQ", data.getString("seq"));
                // The reply's array key is spelled releationList.
                List<RelationBodyEntity> list = data.getJSONArray("releationList").toJavaList(RelationBodyEntity.class);
                // Going through notifyObservers also stores this list for sumNum.
                MessageObserver.getInstance().notifyObservers(new RelationListEntity(list));
            }

            @Override
            public boolean onFailure(int code, String msg) {
                LogUtil.e("getRelation:" + code + " " + msg);
                return false;
            }
        });
    }

    public static void delRelation(String relationId, String uid, ResponseCallback callback) {
        post("relation/delete", new String[]{"relationId", relationId, "uid", uid}, callback);
    }

    /**
     * listener is a raw OnResponseListener, so success receives the parsed List<MessageEntity> as
     * a plain object; chatType and pageSize are sent as decimal text, and a null seq is left out.
     */
    public static void getHistoryMsg(String uid, String fid, String channelId, int chatType, String seq, int pageSize, final OnResponseListener listener) {
        post("msg/history", new String[]{"uid", uid, "fid", fid, "channelId", channelId, "chatType", String.valueOf(chatType),
                "seq", seq, "pageSize", String.valueOf(pageSize)}, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                if (listener != null) {
                    // parseArray turns msg into MessageEntity objects, so msg must hold a JSON
                    // array of message objects.
                    listener.success(JSON.parseArray(msg, MessageEntity.class));
                }
            }

            @Override
            public boolean onFailure(int code, String msg) {
                if (listener != null) {
                    listener.failure(code, msg);
                }
                return false;
            }
        });
    }

    public static void delMsg(String msgId, ResponseCallback callback) {
        post("msg/delete", new String[]{"msgId", msgId}, callback);
    }

    public static void enableReceivePush(int state, ResponseCallback callback) {
        // state is sent as its decimal text.
        post("push/enable", new String[]{"state", String.valueOf(state)}, callback);
    }

    public static void setReceivePushAcceptTime(String acceptTime, String exceptTime, String acceptDay, String exceptDay, ResponseCallback callback) {
        post("push/accepttime", new String[]{"acceptTime", acceptTime, "exceptTime", exceptTime, "acceptDay", acceptDay, "exceptDay", exceptDay}, callback);
    }

    public static void reportDeviceToken(String appId, String deviceToken, ResponseCallback callback) {
        post("device/token", new String[]{"appId", appId, "deviceToken", deviceToken}, callback);
    }

    /**
     * Sends no fields and passes no callback, so the result is never reported; only network
     * failures show up, in the log.
     */
    public static void unBindDevice() {
        post("device/unbind", new String[]{}, null);
    }

    public static void bindClerk(String houseId, ResponseCallback callback) {
        post("clerk/bind", new String[]{"houseId", houseId}, callback);
    }

    public static void getBuildList(String key, ResponseCallback callback) {
        post("build/list", new String[]{"key", key}, callback);
    }

    public static void sendHouseCard(HouseCardEntity entity, ResponseCallback callback) {
        // fastjson turns the card into one JSON string, sent as a single form field named card.
        post("card/house", new String[]{"card", JSON.toJSONString(entity)}, callback);
    }

    public static void sendBuildCard(BuildCardEntity entity, ResponseCallback callback) {
        post("card/build", new String[]{"card", JSON.toJSONString(entity)}, callback);
    }

    /**
     * 上传本地文件（图片、语音），应答 {"code":0,"msg":{"fname":...,"furl":...}} 原样交给 callback。
     * 文件不在时（如没有录下的语音）不发请求，直接 onFailure：写到一半的正文会留在连接上，下一个请求收到的是它的应答。
     */
    public static void upLoadFile(String path, Callback callback) {
        // The request is built before the file check, but a call that is never enqueued sends
        // nothing.
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder()
                .url(Constant.getHttpUrl() + "file/upload")
                .header("token", SharedPrefenceUtil.getString("token"))
                .post(body)
                .build();
        Call call = client.newCall(request);
        if (!file.isFile()) {
            // This onFailure runs at once on the caller's thread, not through mainHandler, and
            // receives the unsent call.
            callback.onFailure(call, new FileNotFoundException(path));
            return;
        }
        // Unlike post, the reply reaches callback on an OkHttp thread and is not parsed or checked
        // for code 0.
        call.enqueue(callback);
    }
}
