// Stand-in for RongCloud IM 2.x (io.rong, not served). RongCloud's servers are not here: a plain
// stand-in that keeps what this process sends in memory (no delivery anywhere): the UI kit's entry: user
// cache, sending (stored locally as sent), latest messages, blacklist, deleting.
package io.rong.imkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMKitAccess;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM instance = new RongIM();
    private final Map<String, UserInfo> users = new HashMap<>();

    public static RongIM getInstance() {
        return instance;
    }

    public synchronized void refreshUserInfoCache(UserInfo info) {
        if (info != null)
            users.put(info.getUserId(), info);
    }

    public synchronized UserInfo getUserInfo(String userId) {
        return users.get(userId);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMKitAccess.answer(callback, RongIMKitAccess.latest(type, targetId, count));
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, final RongIMClient.SendMessageCallback callback,
                            RongIMClient.ResultCallback<Message> resultCallback) {
        // The sender id is stored as null, whereas the RongCloud SDK records the logged-in user's
        // id as the sender of a message it sends.
        Message m = RongIMKitAccess.store(type, targetId, null, content, System.currentTimeMillis());
        RongIMKitAccess.answer(resultCallback, m);
        // pushContent and pushData are ignored here, though the SDK uses them for the offline push
        // notification; the send callback only ever gets onSuccess, posted to the main thread
        // right after storing.
        if (callback != null)
            RongIMKitAccess.post(() -> callback.onSuccess(m.getMessageId()));
    }

    public List<Conversation> getConversationList() {
        return RongIMClient.getInstance().conversations();
    }

    public void getBlacklistStatus(String userId, RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        RongIMKitAccess.answer(callback, RongIMKitAccess.blacklisted(userId)
                ? RongIMClient.BlacklistStatus.IN_BLACK_LIST : RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMKitAccess.blacklist(userId, true);
        RongIMKitAccess.answer(callback);
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMKitAccess.blacklist(userId, false);
        RongIMKitAccess.answer(callback);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMKitAccess.answer(callback, RongIMKitAccess.delete(messageIds));
    }

    /** Stores a message in a conversation as the given sender, at the given time. */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderId, MessageContent content,
                              long sentTime, RongIMClient.ResultCallback<Message> callback) {
        RongIMKitAccess.answer(callback, RongIMKitAccess.store(type, targetId, senderId, content, sentTime));
    }
}
