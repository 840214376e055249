/*
 * Provides static wrappers around the IM SDK singletons. init configures the SDK only in the app's
 * main process, with log printing at level 3 into a folder on external storage. initTimListener
 * installs a user config with status, connection, group and refresh listeners that only log. That
 * config also disables local storage and turns on read receipts. The other helpers forward message
 * listeners, join requests and logout to TIMManager or TIMGroupManager.
 */
package com.common.imsdk.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.session.SessionWrapper;

import java.util.List;

public class Tim {
    public static String tag = "Tim";

    /**
     * 初始化 im sdk
     */
    public static void init(Context context,int sdkAppid) {

        /**
         * 初始化im sdk
         * 进程判断
         */
        if (SessionWrapper.isMainProcess(context)) {
            // Other processes of the app skip SDK initialization entirely.
            TIMSdkConfig config = new TIMSdkConfig(sdkAppid)
                    .enableLogPrint(true)
                    .setLogLevel(3)
                    .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/");
            TIMManager.getInstance().init(context, config);
        }
    }

    public static void initTimListener() {
        // Every listener here only writes to the log. A forced offline, an expired userSig or a
        // disconnect therefore triggers no further action.
        TIMUserConfig userConfig = new TIMUserConfig()
                /**
                 * 用户状态监听器
                 */
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        Log.i(tag, "onForceOffline");
                    }

                    @Override
                    public void onUserSigExpired() {
                        Log.i(tag, "onUserSigExpired");
                    }
                })
                /**
                 * 连接状态监听器
                 */
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        Log.i(tag, "onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        Log.i(tag, "onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        Log.i(tag, "onWifiNeedAuth");
                    }
                })
                /**
                 * 群组监听器
                 */
                .setGroupEventListener(new TIMGroupEventListener() {
                    @Override
                    public void onGroupTipsEvent(TIMGroupTipsElem transparentMsg) {
                        // transparentMsg is read without a null check.
                        Log.i(tag, "onGroupTipsEvent, type: " + transparentMsg.getTipsType());
                    }
                })
                /**
                 * 设置会话刷新监听
                 */
                .setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.i(tag, "onRefresh");
                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> conversations) {
                        Log.i(tag, "onRefreshConversation, conversation size: " + conversations.size());
                    }
                });
        //禁用存储
        userConfig.disableStorage();

        //开启消息已读回执
        userConfig.enableReadReceipt(true);
        // The config takes effect only once it is handed to the manager here; building it alone
        // changes nothing.
        TIMManager.getInstance().setUserConfig(userConfig);
    }

    public static void addMessageListener(TIMMessageListener listener) {
        TIMManager.getInstance().addMessageListener(listener);
    }

    public static void applyJoinGroup(String groupId, TIMCallBack back){
        // The join request carries an empty reason string, as in GroupManagerPresenter.joinGroup.
        TIMGroupManager.getInstance().applyJoinGroup(groupId,"", back);
    }

    public static void logout(TIMCallBack back) {
        // The logout result arrives through the given callback.
        TIMManager.getInstance().logout(back);
    }
}
