// Stand-in for RongCloud IM 2.x (io.rong, not served). RongCloud's servers are not here: a plain
// stand-in that keeps what this process sends in memory (no delivery anywhere): the kit's access to the
// client's store (one package apart in the SDK as well).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class RongIMKitAccess {
    private static final Handler main = new Handler(Looper.getMainLooper());

    private RongIMKitAccess() {
    }

    public static <T> void answer(RongIMClient.ResultCallback<T> callback, T value) {
        RongIMClient.getInstance().answer(callback, value);
    }

    public static void answer(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().answer(callback);
    }

    public static void post(Runnable r) {
        main.post(r);
    }

    public static Message store(Conversation.ConversationType type, String targetId, String senderId, MessageContent content, long time) {
        return RongIMClient.getInstance().store(type, targetId, senderId, content, time);
    }

    public static List<Message> latest(Conversation.ConversationType type, String targetId, int count) {
        return RongIMClient.getInstance().latest(type, targetId, count);
    }

    public static boolean delete(int[] ids) {
        return RongIMClient.getInstance().delete(ids);
    }

    public static boolean blacklisted(String userId) {
        return RongIMClient.getInstance().blacklisted(userId);
    }

    public static void blacklist(String userId, boolean in) {
        RongIMClient.getInstance().blacklist(userId, in);
    }
}
