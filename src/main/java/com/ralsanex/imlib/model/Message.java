/*
 * Models one chat message as a mutable bean. obtain fills the target, sender, conversation type
 * and content, and the setters add the database id, uuid, version, times and statuses later. Each
 * instance also gets a process-wide id when it is constructed. The send status starts as SENDING
 * and the receive flags start at 0. getMessageDirection compares the sender with ImCore.getUid()
 * each time it is called, so the same message can report a different direction after the logged-in
 * user changes.
 */
package com.ralsanex.imlib.model;

import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ConversationType;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 会话中的一条消息：内容、收发双方、状态、时间和版本（服务器的消息时间，秒）。
 */
public class Message {
    /**
     * Shared by all instances; getAndIncrement is atomic, so messages built on different threads
     * still get distinct ids, starting at 1 in each process.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final int id = nextId.getAndIncrement();
    /**
     * Boxed so it stays null until setDbId is called; it is separate from the in-memory id above,
     * which restarts with the process.
     */
    private Long dbId;
    private String targetId;
    private String senderUserId;
    private ConversationType conversationType;
    private MessageContent content;
    private String uuid;
    private long version;
    private long sentTime;
    private long receivedTime;
    /**
     * New messages count as SENDING until a caller sets FAILED or SENT.
     */
    private SentStatus sentStatus = SentStatus.SENDING;
    /**
     * Flag 0 means no receive bits are set, so isListened starts as false.
     */
    private ReceivedStatus receivedStatus = new ReceivedStatus(0);
    private boolean recalled;
    private boolean local;

    /**
     * Only these four fields are set; every other field keeps its default, including a zero
     * version and zero times.
     */
    public static Message obtain(String targetId, String senderId, ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.senderUserId = senderId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    /**
     * tag 为内容的类型名，已由内容的 MessageTag 决定。
     */
    public static Message obtain(String targetId, String senderId, ConversationType type, MessageContent content, String tag) {
        return obtain(targetId, senderId, type, content);
    }

    /**
     * 本进程内唯一的编号。
     */
    public int getId() {
        return id;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public boolean isRecalled() {
        return recalled;
    }

    public void setRecalled(boolean recalled) {
        this.recalled = recalled;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    /**
     * 内容会在会话中显示的消息（撤回指令等不显示的内容不算）。
     */
    public boolean isReal() {
        // Null content counts as not real, so callers need not check it first.
        return content != null && content.isShow();
    }

    /**
     * 发送者是当前登录用户时为 SEND。
     */
    public MessageDirection getMessageDirection() {
        // A null sender gives RECEIVE; the current user is read at call time, not when the message
        // was built.
        return senderUserId != null && senderUserId.equals(ImCore.getUid()) ? MessageDirection.SEND : MessageDirection.RECEIVE;
    }

    public enum MessageDirection {
        SEND, RECEIVE
    }

    public enum SentStatus {
        /**
         * The numbers, not the ordinals, are the stored form: getValue produces them and
         * parseValue reads them back.
         */
        SENDING(10), FAILED(20), SENT(30);

        private final int value;

        SentStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * 未知的值按 SENT。
         */
        public static SentStatus parseValue(int value) {
            // Linear scan over the three constants; for example 20 gives FAILED, while 0 or 99
            // fall through to SENT.
            for (SentStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return SENT;
        }
    }

    /**
     * 接收状态的标志位；语音消息听过后带上 LISTENED。
     */
    public static class ReceivedStatus {
        /**
         * Bit value 2 of the flag; setListened leaves the other bits as they are.
         */
        private static final int LISTENED = 0x2;
        private int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        public boolean isListened() {
            return (flag & LISTENED) != 0;
        }

        public void setListened() {
            // OR keeps the existing bits, so a flag of 1 becomes 3. getReceivedStatus returns this
            // same stored object, so calling this on it changes the message's state directly.
            flag |= LISTENED;
        }
    }
}
