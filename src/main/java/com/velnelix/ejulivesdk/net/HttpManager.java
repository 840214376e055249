/*
 * Enum singleton that sends short-connection HTTP requests through the shared WeimiInstance. Each
 * public method builds a form-style parameter string such as "liveId=abc" and passes it to
 * shortConnectRequest. That method picks the base URL from the current test-environment flag, adds
 * a fresh random request id, wraps the callback in a RequestCallbackAdapter and passes a timeout
 * of 60. Exceptions are printed and not rethrown.
 */
package com.velnelix.ejulivesdk.net;

import com.velnelix.ejulivesdk.VelneLixManager;
import com.velnelix.ejulivesdk.callback.RequestCallback;
import com.velnelix.ejulivesdk.util.VelneLixException;
import com.zalvilix.wchat.RequestType;
import com.zalvilix.wchat.ServerType;
import com.zalvilix.wchat.WeimiInstance;
import com.zalvilix.wchat.util.RsaTool;

import java.util.UUID;

import org.json.JSONObject;

public enum HttpManager {

    INSTANCE;

    /**
     * Captured once, when the enum is first loaded; VelneLixManager must already hold its instance
     * then, and a later replacement is not picked up.
     */
    private final WeimiInstance weimiInstance = VelneLixManager.getInstance().getWeimiInstance();

    public <T> void shortConnectRequest(String path, String params, RequestType requestType, RequestCallback cb) {
        // A new UUID per call gives each request its own id, even when the same path is sent
        // twice.
        String requestId = UUID.randomUUID().toString();
        try {
            // The environment flag is read on every call, so switching it affects the next
            // request, while weimiInstance stays the one captured at class load.
            weimiInstance.commonInterface(getApiUrl(VelneLixManager.getInstance().isTestEnv()) + path, params, requestType, ServerType.weimiPlatform, null, null, requestId, new RequestCallbackAdapter(this, cb), 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushHeartBeat(String liveId, RequestCallback cb) {
        String params = "liveId=" + liveId;
        try {
            shortConnectRequest("/live/push/heartBeat", params, RequestType.POST, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取VisitorToken
     */
    public void getVisitorToken(String password, RequestCallback cb) throws VelneLixException {
        try {
            // The password is sent only in RSA-encrypted form, as the encryption parameter.
            shortConnectRequest("/v1/user/getVisitorToken", "encryption=" + RsaTool.encryptPassword(password), RequestType.POST, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addChatRoom(String roomId, RequestCallback requestCallback) {
        String params = "roomId=" + roomId;
        try {
            shortConnectRequest("/live/client/addRoom", params, RequestType.POST, requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getApiUrl(boolean isTestEnv) {
        // true selects the test host, false the production host, and the path is appended to the
        // result.
        return isTestEnv ? "https://test.api.streaming.example" : "https://api.streaming.example";
    }

    public void startLive(RequestCallback cb, String liveId) {
        try {
            shortConnectRequest("/live/start", "liveId=" + liveId, RequestType.POST, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createLiveNew(RequestCallback cb) {
        try {
            // The live details are built as a JSON object, then sent as one liveJsonStr form
            // parameter holding its string form.
            JSONObject object = new JSONObject();
            object.put("uid", VelneLixManager.getInstance().getUid());
            object.put("title", "啊哈哈");
            object.put("imgUrl", "64-48-7d5cff3fd903371c4034337ea5eb52ff");
            shortConnectRequest("/live/createLive", "liveJsonStr=" + object.toString(), RequestType.POST, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
