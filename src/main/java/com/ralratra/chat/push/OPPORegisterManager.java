/*
 * Registers with the Heytap push SDK and reports the returned registration id to the EIM server as
 * the device token under EIMManager.appId. The flow is asynchronous: registOppoPush returns at
 * once, the SDK later calls onRegister, and that callback starts the HTTP report, whose result is
 * only logged.
 */
package com.ralratra.chat.push;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.ralratra.chat.EIMManager;
import com.ralratra.chat.http.HttpRequestManager;
import com.ralratra.chat.http.ResponseCallback;
import com.ralratra.chat.utils.LogUtil;

/**
 * OPPO 推送注册：注册成功后把 registerID 作为设备 token 报给 EIM 服务器。
 */
public class OPPORegisterManager {
    /**
     * Single instance created when the class loads; it holds no fields.
     */
    private static final OPPORegisterManager instance = new OPPORegisterManager();

    public static OPPORegisterManager getInstance() {
        return instance;
    }

    public void registOppoPush(Context context, String appKey, String appSecret) {
        HeytapPushManager.register(context, appKey, appSecret, new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String registerID) {
                LogUtil.i("OPPO push register:" + responseCode);
                // Only responseCode 0 with a non-empty registerID is reported; any other result is
                // only logged.
                if (responseCode == 0 && !TextUtils.isEmpty(registerID)) {
                    // EIMManager.appId is read when the callback fires, not when registOppoPush
                    // was called.
                    HttpRequestManager.reportDeviceToken(EIMManager.appId, registerID, new ResponseCallback() {
                        @Override
                        public void onSuccess(int code, String msg) {
                            LogUtil.i("OppoPush reportDeviceToken :success");
                        }

                        @Override
                        public boolean onFailure(int code, String msg) {
                            LogUtil.i("OppoPush reportDeviceToken :Failure");
                            return false;
                        }
                    });
                }
            }
        });
    }
}
