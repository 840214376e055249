/*
 * Maps a chat conversation to and from a flat row of primitives and strings for database storage.
 * The constructor copies a Conversation into fields, and parse() rebuilds a new Conversation from
 * them, so the two must stay in step field by field. Enums become their numeric values, an absent
 * received or sent status becomes -1, and booleans become 1 or 0. parse() reverses each of these
 * encodings.
 */
package com.ralsanex.imlib.db.model;

import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.Message;

/**
 * 会话数据库实体
 */
public class DbConversation{

    private String targetId;
    private int conversationType;
    private String conversationTitle;
    private int unreadMessageCount;
    /**
     * Holds the received status flag, or -1 when the conversation had no received status.
     */
    private int receivedStatus;
    /**
     * Holds the sent status value, or -1 when the conversation had no sent status.
     */
    private int sentStatus;
    private long time;
    private String summary;
    private String userName;
    private String portraitUrl;
    private long version;
    private long readVersion;
    private String draft;
    /**
     * Stored as 1 for pinned and 0 otherwise; parse() reads only the exact value 1 as true.
     */
    private int isTop;
    private String defContent;
    /**
     * Same 1/0 encoding as isTop; any other stored value reads back as false.
     */
    private int isLocal;
    private String groupId;

    public DbConversation() {
    }

    /**
     * Requires a non-null conversation with a non-null type, since both are dereferenced directly.
     * Nullable status objects are guarded; the other fields are copied as they are.
     */
    public DbConversation(Conversation conversation) {
        targetId = conversation.getTargetId();
        conversationType = conversation.getConversationType().getValue();
        unreadMessageCount = conversation.getUnreadMessageCount();
        // The -1 sentinel lets a missing status survive the round trip. For example, a null
        // received status is stored as -1, and parse() then skips setReceivedStatus instead of
        // building a status from a meaningless flag.
        receivedStatus = conversation.getReceivedStatus() != null ?
                conversation.getReceivedStatus().getFlag() : -1;
        sentStatus = conversation.getSentStatus() != null ?
                conversation.getSentStatus().getValue() : -1;
        time = conversation.getTime();
        summary = conversation.getSummary();
        userName = conversation.getUserName();
        portraitUrl = conversation.getPortraitUrl();
        version = conversation.getVersion();
        readVersion = conversation.getReadVersion();
        draft = conversation.getDraft();
        // Booleans are flattened to ints so the row holds only numbers and strings.
        isTop = conversation.isTop() ? 1 : 0;
        defContent = conversation.getDefContent();
        isLocal = conversation.isLocal() ? 1 : 0;
        groupId = conversation.getGroupId();
    }

    /**
     * Starts from Conversation.obtain with type, target and user name, then overlays every other
     * stored field. The type is rebuilt from the stored number through ConversationType.parse.
     */
    public Conversation parse() {
        Conversation conversation = Conversation.obtain(ConversationType.parse(conversationType),
                targetId, userName);
        conversation.setUnreadMessageCount(unreadMessageCount);
        // Skipping on -1 leaves the status as obtain created it rather than wrapping the sentinel
        // in a status object.
        if (receivedStatus != -1) {
            conversation.setReceivedStatus(new Message.ReceivedStatus(receivedStatus));
        }
        if (sentStatus != -1) {
            conversation.setSentStatus(Message.SentStatus.parseValue(sentStatus));
        }
        conversation.setTime(time);
        conversation.setSummary(summary);
        conversation.setUserName(userName);
        conversation.setPortraitUrl(portraitUrl);
        conversation.setVersion(version);
        conversation.setReadVersion(readVersion);
        conversation.setDraft(draft);
        // Converts the int back to a boolean. For example, a stored 1 gives true, while 0 or 2
        // give false.
        conversation.setTop(isTop == 1);
        conversation.setDefContent(defContent);
        conversation.setLocal(isLocal == 1);
        conversation.setGroupId(groupId);
        return conversation;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getReadVersion() {
        return readVersion;
    }

    public void setReadVersion(long readVersion) {
        this.readVersion = readVersion;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getDefContent() {
        return defContent;
    }

    public void setDefContent(String defContent) {
        this.defContent = defContent;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
