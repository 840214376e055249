// Stand-in for Tencent IM (com.tencent.imsdk; the served imsdk 5.1.62 needs its native library and
// Tencent's servers: TIMManager.init answers false under Robolectric): a small working replacement inside this
// process. init, then login(identifier, sig) starts the session (any non-empty sig is accepted:
// no sign-in service here); applyJoinGroup/quitGroup keep the session's groups; a message sent to
// a group the session has joined is stamped (sender, time, id) and delivered to every message
// listener of this process, the sender's own included; a C2C message reaches them when it is
// addressed to the logged-in user. postGroupMessage hands in a message from another member (for
// the live-room stand-ins and tests). Callbacks and deliveries come on the main thread.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    public static final int TIM_STATUS_LOGINED = 1;
    public static final int TIM_STATUS_LOGINING = 2;
    public static final int TIM_STATUS_LOGOUT = 3;
    static final int ERR_NOT_INIT = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static final TIMManager instance = new TIMManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> groups = Collections.synchronizedSet(new HashSet<String>());
    private TIMUserConfig userConfig = new TIMUserConfig();
    private boolean initialized;
    private String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        initialized = context != null && config != null;
        return initialized;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config != null ? config : new TIMUserConfig();
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized void login(final String identifier, String userSig, final TIMCallBack callback) {
        if (!initialized) {
            fail(callback, ERR_NOT_INIT, "sdk not initialized");
            return;
        }
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            fail(callback, ERR_INVALID_PARAMETERS, "invalid identifier or userSig");
            return;
        }
        loginUser = identifier;
        final TIMConnListener conn = userConfig.connectionListener;
        main.post(() -> {
            if (conn != null)
                conn.onConnected();
            if (callback != null)
                callback.onSuccess();
        });
    }

    public synchronized void logout(final TIMCallBack callback) {
        loginUser = "";
        groups.clear();
        main.post(() -> {
            if (callback != null)
                callback.onSuccess();
        });
    }

    public synchronized int getLoginStatus() {
        return loginUser.isEmpty() ? TIM_STATUS_LOGOUT : TIM_STATUS_LOGINED;
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer == null ? "" : peer);
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callback) {
        if (getLoginStatus() != TIM_STATUS_LOGINED) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        main.post(() -> {
            if (callback != null)
                callback.onSuccess();
        });
    }

    synchronized void join(final String groupId, TIMCallBack callback) {
        if (getLoginStatus() != TIM_STATUS_LOGINED) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            fail(callback, ERR_INVALID_PARAMETERS, "invalid group id");
            return;
        }
        groups.add(groupId);
        tips(TIMGroupTipsType.Join, groupId, callback);
    }

    synchronized void quit(String groupId, TIMCallBack callback) {
        if (getLoginStatus() != TIM_STATUS_LOGINED) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (!groups.remove(groupId)) {
            fail(callback, ERR_NOT_GROUP_MEMBER, "not a group member");
            return;
        }
        tips(TIMGroupTipsType.Quit, groupId, callback);
    }

    private void tips(TIMGroupTipsType type, String groupId, final TIMCallBack callback) {
        final TIMGroupTipsElem elem = new TIMGroupTipsElem(type);
        final TIMGroupEventListener l = userConfig.groupEventListener;
        main.post(() -> {
            if (callback != null)
                callback.onSuccess();
            if (l != null)
                l.onGroupTipsEvent(elem);
        });
    }

    synchronized void send(TIMConversation conversation, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        if (getLoginStatus() != TIM_STATUS_LOGINED) {
            failValue(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (msg == null || msg.getElementCount() == 0) {
            failValue(callback, ERR_INVALID_PARAMETERS, "empty message");
            return;
        }
        boolean group = conversation.getType() == TIMConversationType.Group;
        if (group && !groups.contains(conversation.getPeer())) {
            failValue(callback, ERR_NOT_GROUP_MEMBER, "not a group member");
            return;
        }
        msg.sender = loginUser;
        msg.timestamp = System.currentTimeMillis() / 1000;
        // what the receivers see: the group, or for C2C the sender as the peer
        msg.conversation = group ? conversation : new TIMConversation(TIMConversationType.C2C, loginUser);
        final boolean deliver = group || conversation.getPeer().equals(loginUser);
        main.post(() -> {
            if (callback != null)
                callback.onSuccess(msg);
            if (deliver)
                deliver(msg);
        });
    }

    /** Hands in a message that another member sent to a group; false when the session is not in it. */
    public synchronized boolean postGroupMessage(String groupId, String sender, final TIMMessage msg) {
        if (!groups.contains(groupId))
            return false;
        msg.sender = sender;
        msg.conversation = new TIMConversation(TIMConversationType.Group, groupId);
        main.post(() -> deliver(msg));
        return true;
    }

    private void deliver(TIMMessage msg) {
        List<TIMMessage> one = new ArrayList<>(Collections.singletonList(msg));
        for (TIMMessageListener l : listeners)
            if (l.onNewMessages(one))
                break;
    }

    private void fail(final TIMCallBack callback, final int code, final String desc) {
        main.post(() -> {
            if (callback != null)
                callback.onError(code, desc);
        });
    }

    private void failValue(final TIMValueCallBack<TIMMessage> callback, final int code, final String desc) {
        main.post(() -> {
            if (callback != null)
                callback.onError(code, desc);
        });
    }
}
