/*
 * Flattens a Message into strings, numbers and booleans for database storage. The content object
 * is stored three ways: as a class tag, as a content JSON string, and as a separate send body.
 * Conversation type is stored by name, and the extra and local extra JSON objects are stored as
 * strings. Unlike DbConversation, the constructor does not null-check the statuses, content or
 * extras.
 */
package com.ralsanex.imlib.db.model;

import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.utils.ParseUtils;

/**
 * 消息数据库实体
 */
public class DbMessage {

    /**
     * Boxed Long so the row id can be null; the other numeric fields are primitives.
     */
    private Long id;
    private long version;
    private String targetId;
    private String senderId;
    private long time;
    private String tag;
    private String content;
    private String body;
    private String uuid;
    /**
     * Holds the conversation type name, not the numeric value that DbConversation stores.
     */
    private String conversation_type;
    private boolean isRecalled;
    private boolean isReal;
    private int sentStatus;
    private int receivedStatus;
    private String extra;
    private String localExtra;
    private boolean isLocal;

    /**
     * The message, its content, conversation type, both statuses and both extra objects must all
     * be non-null, or this throws NullPointerException.
     */
    public DbMessage(Message message) {
        id = message.getDbId();
        version = message.getVersion();
        targetId = message.getTargetId();
        senderId = message.getSenderUserId();
        time = message.getSentTime();
        // The tag comes from the content's runtime class, so each content subclass records its own
        // tag.
        tag = ParseUtils.getMsgClassTag(message.getContent().getClass());
        content = message.getContent().buildContentJson(true);
        // For RecallMessage, SilenceMessage and UnknownMessage, buildSendBody returns null, so
        // body is null for those messages.
        body = message.getContent().buildSendBody();
        uuid = message.getUuid();
        // getName() is used here, so readers of this row must map the name back rather than a
        // number.
        conversation_type = message.getConversationType().getName();
        isRecalled = message.isRecalled();
        isReal = message.isReal();

        sentStatus = message.getSentStatus().getValue();
        receivedStatus = message.getReceivedStatus().getFlag();
        // Both extras are serialized to JSON text. RecallMessage's getLocalExtra adds its
        // recallVersion, so a stored recall message carries that number in localExtra.
        extra = message.getContent().getExtra().toJSONString();

        localExtra = message.getContent().getLocalExtra().toJSONString();
        isLocal = message.isLocal();
    }

    public DbMessage() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getConversation_type() {
        return conversation_type;
    }

    public void setConversation_type(String conversation_type) {
        this.conversation_type = conversation_type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getLocalExtra() {
        return localExtra;
    }

    public void setLocalExtra(String localExtra) {
        this.localExtra = localExtra;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isRecalled() {
        return isRecalled;
    }

    public void setRecalled(boolean recalled) {
        isRecalled = recalled;
    }

    public boolean isReal() {
        return isReal;
    }

    public void setReal(boolean real) {
        isReal = real;
    }

    public int getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(int receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public int getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(int sentStatus) {
        this.sentStatus = sentStatus;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Includes every field, so row contents, including both JSON strings, can be logged for
     * inspection.
     */
    @Override
    public String toString() {
        return "Message{" +
                "id='" + id + '\'' +
                ", version='" + version + '\'' +
                ", targetId='" + targetId + '\'' +
                ", senderId='" + senderId + '\'' +
                ", content='" + this.content + '\'' +
                ", uuid='" + this.uuid + '\'' +
                ", tag='" + this.tag + '\'' +
                ", conversation_type='" + this.conversation_type + '\'' +
                ", isRecalled='" + this.isRecalled + '\'' +
                ", isReal='" + this.isReal + '\'' +
                ", receivedStatus='" + this.receivedStatus + '\'' +
                ", sentStatus='" + this.sentStatus + '\'' +
                ", extra='" + this.extra + '\'' +
                ", local_extra='" + this.localExtra + '\'' +
                ", is_local='" + this.isLocal + '\'' +
                ", body='" + this.body + '\'' +
                '}';
    }
}
