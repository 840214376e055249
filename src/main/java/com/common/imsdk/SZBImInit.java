/*
 * Sets up the chat room side of the IM SDK in stages. initImSdk stores the application context and
 * client id and rebuilds the HTTP URLs. initIm then hands that stored context to Tim.init, so
 * initImSdk must run first. initImListener installs a TIMUserConfig on TIMManager whose listeners
 * forward force-offline, signature-expiry and connection events to the caller's handlers, and it
 * also obtains the DispatchMessagePresenter instance. setOfflinePushToken reports a push token for
 * a business id directly through TIMManager.
 */
package com.common.imsdk;

import android.content.Context;

import com.common.imsdk.chatroom.presenter.DispatchMessagePresenter;
import com.common.imsdk.impl.IMConnListenerImpl;
import com.common.imsdk.impl.IMLoginStatusChangeImpl;
import com.common.imsdk.utils.Tim;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;

/**
 * 直播聊天室 IM SDK 初始化
 */
public class SZBImInit {

    /**
     * 接入方 client id, 每个请求的 X-Client-ID
     */
    public static String APP_ID;

    /**
     * 测试环境开关
     */
    public static boolean IS_DEBUG;

    /**
     * Set by initImSdk and read by initIm; it stays null until initImSdk has run.
     */
    private static Context sContext;

    /**
     * 应用启动时调用; IM SDK 本身在登录时(initIm)初始化, 且只在主进程
     *
     * @param context  上下文
     * @param clientId 接入方 client id
     * @param mainProcessOnly 只在主进程初始化(initIm 经 Tim.init 总是如此)
     */
    public static void initImSdk(Context context, String clientId, boolean mainProcessOnly) {
        // Storing the application context rather than the one passed in keeps a static field from
        // holding an Activity.
        sContext = context.getApplicationContext();
        APP_ID = clientId;
        // Rebuilding here lets an esf.api.url property set after Constant was loaded take effect.
        Constant.HttpUrls.init();
    }

    /**
     * 初始化 IM SDK, 登录前调用
     */
    public static void initIm(int appId) {
        Tim.init(sContext, appId);
    }

    /**
     * 初始化连接与登录状态监听, 登录前调用; 聊天室消息从此分发(DispatchMessagePresenter)
     */
    public static void initImListener(String uid, final IMConnListenerImpl imConnListener,
                                      final IMLoginStatusChangeImpl imLoginStuatsChange) {
        // Every callback checks its handler for null, so either handler may be null and its events
        // are then dropped.
        TIMUserConfig userConfig = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        if (imLoginStuatsChange != null) {
                            imLoginStuatsChange.onForceOffline();
                        }
                    }

                    @Override
                    public void onUserSigExpired() {
                        if (imLoginStuatsChange != null) {
                            imLoginStuatsChange.onUserSigExpired();
                        }
                    }
                })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        if (imConnListener != null) {
                            imConnListener.onConnected();
                        }
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        if (imConnListener != null) {
                            imConnListener.onDisConnected(code, desc);
                        }
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        if (imConnListener != null) {
                            imConnListener.onWifiNeedAuth(name);
                        }
                    }
                });
        TIMManager.getInstance().setUserConfig(userConfig);
        // The returned instance is not used; the call only makes sure the presenter exists before
        // login.
        DispatchMessagePresenter.getInstance();
    }

    /**
     * 上报离线推送 token
     */
    public static void setOfflinePushToken(int busiId, String token, TIMCallBack callBack) {
        // busiId and token are wrapped in a TIMOfflinePushToken, and callBack receives the SDK's
        // result.
        TIMManager.getInstance().setOfflinePushToken(new TIMOfflinePushToken(busiId, token), callBack);
    }
}
