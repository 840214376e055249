// Stand-in for RongCloud IM 2.x (io.rong, not served). RongCloud's servers are not here: a plain
// stand-in that keeps what this process sends in memory (no delivery anywhere): the client: the local
// message store, the blacklist and the conversation list; callbacks come on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    /**
     * Only three codes here, while the SDK's ErrorCode has many more; answer in this class only
     * ever calls onSuccess, so no callback from it sees an error.
     */
    public enum ErrorCode {
        UNKNOWN(-1), PARAMETER_ERROR(33003), NOT_IN_DISCUSSION(21406);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST, NOT_IN_BLACK_LIST
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    private static final RongIMClient instance = new RongIMClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    private final Set<String> blacklist = new HashSet<>();
    private int nextId = 1;

    public static RongIMClient getInstance() {
        return instance;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + ":" + targetId;
    }

    <T> void answer(final ResultCallback<T> callback, final T value) {
        if (callback != null)
            main.post(() -> callback.onSuccess(value));
    }

    void answer(final OperationCallback callback) {
        if (callback != null)
            main.post(callback::onSuccess);
    }

    synchronized Message store(Conversation.ConversationType type, String targetId, String senderId, MessageContent content, long sentTime) {
        Message m = Message.obtain(targetId, type, content);
        m.setMessageId(nextId++);
        m.setSenderUserId(senderId);
        m.setSentTime(sentTime);
        m.setSentStatus(Message.SentStatus.SENT);
        List<Message> list = messages.get(key(type, targetId));
        if (list == null)
            messages.put(key(type, targetId), list = new ArrayList<>());
        list.add(m);
        return m;
    }

    /** The newest count messages, newest first. */
    synchronized List<Message> latest(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = messages.get(key(type, targetId));
        List<Message> out = new ArrayList<>();
        if (list != null)
            for (int i = list.size() - 1; i >= 0 && out.size() < count; i--)
                out.add(list.get(i));
        return out;
    }

    synchronized boolean delete(int[] ids) {
        Set<Integer> gone = new HashSet<>();
        for (int id : ids)
            gone.add(id);
        boolean any = false;
        for (List<Message> list : messages.values())
            for (int i = list.size() - 1; i >= 0; i--)
                if (gone.contains(list.get(i).getMessageId())) {
                    list.remove(i);
                    any = true;
                }
        return any;
    }

    /** Conversations with a message, the latest first. */
    public synchronized List<Conversation> conversations() {
        List<Message> last = new ArrayList<>();
        for (List<Message> list : messages.values())
            if (!list.isEmpty())
                last.add(list.get(list.size() - 1));
        Collections.sort(last, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        List<Conversation> out = new ArrayList<>();
        for (Message m : last)
            out.add(new Conversation(m.getConversationType(), m.getTargetId()));
        return out;
    }

    synchronized boolean blacklisted(String userId) {
        return blacklist.contains(userId);
    }

    synchronized void blacklist(String userId, boolean in) {
        if (in)
            blacklist.add(userId);
        else
            blacklist.remove(userId);
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        answer(callback, conversations());
    }
}
