/*
 * Holds the state of one chat session for a list row: its type and target, unread count and pin
 * flag, details of the last message, draft, display name and portrait, version counters and a
 * group id. It is a mutable bean that can be passed between Android components as a Parcelable.
 * obtain builds a minimal instance. writeToParcel and the Parcel constructor form a matched pair.
 * A parcel carries values only, with no field names, so both must keep the same order.
 */
package com.ralsanex.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.utils.ParcelUtils;

public class Conversation implements Parcelable {
    private static final String TAG = "Conversation";

    /**
     * 创建指定类型、目标id及名称的会话实例。
     */
    public static Conversation obtain(ConversationType type, String target, String name) {
        Conversation conver = new Conversation();
        conver.setConversationType(type);
        conver.setTargetId(target);
        conver.setUserName(name);
        return conver;
    }

    /**
     * 会话类型
     */
    private ConversationType conversationType;
    /**
     * 目标会话id
     */
    private String targetId;
    /**
     * 未读消息数量
     */
    private int unreadMessageCount;
    /**
     * 是否置顶
     */
    private boolean isTop;
    /**
     * 会话最后一条消息的接收状态
     */
    private Message.ReceivedStatus receivedStatus;
    /**
     * 会话最后一条消息的发送状态
     */
    private Message.SentStatus sentStatus;
    /**
     * 会话最后一条消息的时间
     */
    private long time;
    /**
     * 草稿
     */
    private String draft;
    /**
     * 最后一条消息
     */
    private String summary;
    /**
     * 名称
     */
    private String userName;
    /**
     * 头像url
     */
    private String portraitUrl;
    /**
     * 当前会话消息版本
     */
    private long version;
    /**
     * 用户当前已读消息版本
     */
    private long readVersion;
    /**
     * 默认内容
     */
    private String defContent;
    /**
     * 是否为本地发起
     */
    private boolean isLocal;
    /**
     * 组ID
     */
    private String groupId;

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType type) {
        this.conversationType = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int count) {
        this.unreadMessageCount = count;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public Message.ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(Message.ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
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

    public void setUserName(String name) {
        this.userName = name;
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

    public String getDefContent() {
        return defContent;
    }

    public void setDefContent(String defContent) {
        this.defContent = defContent;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    // ------------- Parcel  ----------- //

    public static final Parcelable.Creator<Conversation> CREATOR = new Parcelable.Creator<Conversation>() {

        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    /**
     * Empty constructor used by obtain; every field starts at its Java default.
     */
    public Conversation() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Ints, longs and strings share
     * one stream, so adding, dropping or reordering a read shifts every later value. A new field
     * needs a write appended at the end of writeToParcel and a read at the same point here.
     */
    public Conversation(Parcel in) {
        setConversationType(ConversationType.parse(ParcelUtils.readIntFromParcel(in)));// 会话类型
        setTargetId(ParcelUtils.readFromParcel(in)); // 目标id
        setUnreadMessageCount(ParcelUtils.readIntFromParcel(in)); // 未读消息数
        // Booleans travel as ints, and only 1 reads back as true; any other value gives false.
        setTop(ParcelUtils.readIntFromParcel(in) == 1); // 是否置顶
        // A ReceivedStatus object is always created here. A sender whose status was null wrote
        // flag 0, so the receiver gets a ReceivedStatus built from 0 rather than null.
        setReceivedStatus(new Message.ReceivedStatus(ParcelUtils.readIntFromParcel(in))); // 接收状态
        setSentStatus(Message.SentStatus.parseValue(ParcelUtils.readIntFromParcel(in))); // 发送状态
        setTime(ParcelUtils.readLongFromParcel(in)); // 消息时间
        setUserName(ParcelUtils.readFromParcel(in)); // 用户姓名
        setSummary(ParcelUtils.readFromParcel(in)); // 消息简介
        setDraft(ParcelUtils.readFromParcel(in)); // 草稿
        setPortraitUrl(ParcelUtils.readFromParcel(in)); //头像

        setVersion(ParcelUtils.readLongFromParcel(in)); //消息版本
        setReadVersion(ParcelUtils.readLongFromParcel(in)); //已读消息版本
        // The draft has a second slot in the stream, matching the second getDraft write. This read
        // replaces the draft set above with the same string, and it keeps the reads for default
        // content, local flag and group id aligned.
        setDraft(ParcelUtils.readFromParcel(in)); //草稿消息
        setDefContent(ParcelUtils.readFromParcel(in)); //默认内容
        setLocal(ParcelUtils.readIntFromParcel(in) == 1); //是否本地发起
        setGroupId(ParcelUtils.readFromParcel(in)); //组ID
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // conversationType is used here with no null check, so it must hold a non-null type before
        // the object is parceled.
        ParcelUtils.writeToParcel(dest, getConversationType().getValue()); // 会话类型
        ParcelUtils.writeToParcel(dest, getTargetId()); // 目标id
        ParcelUtils.writeToParcel(dest, getUnreadMessageCount()); // 未读消息数
        ParcelUtils.writeToParcel(dest, isTop() ? 1 : 0); // 是否置顶
        // A null status is written as 0 so that the int slot is always present and later fields
        // keep their positions.
        ParcelUtils.writeToParcel(dest, getReceivedStatus() == null ? 0 : getReceivedStatus().getFlag()); // 接收状态
        ParcelUtils.writeToParcel(dest, getSentStatus() != null ? getSentStatus().getValue() : 0); // 发送状态
        ParcelUtils.writeToParcel(dest, getTime()); // 消息时间
        ParcelUtils.writeToParcel(dest, getUserName());// 用户姓名
        ParcelUtils.writeToParcel(dest, getSummary()); // 消息简介
        ParcelUtils.writeToParcel(dest, getDraft()); // 草稿
        ParcelUtils.writeToParcel(dest, getPortraitUrl()); // 头像

        ParcelUtils.writeToParcel(dest, getVersion()); //消息版本
        ParcelUtils.writeToParcel(dest, getReadVersion()); //已读消息版本
        // This second draft write fills the slot read at the matching point in the Parcel
        // constructor; removing it would shift the fields that follow.
        ParcelUtils.writeToParcel(dest, getDraft()); //草稿消息
        ParcelUtils.writeToParcel(dest, getDefContent()); //默认内容
        // Written as 1 or 0 to match the == 1 test in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, isLocal() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getGroupId());
    }
}
