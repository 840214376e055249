/*
 * Bean for one entry of the relation list. fastjson's toJavaList fills it through its setters from
 * the relation/list reply, and getUnreadNum supplies the counts that MessageObserver.sumNum adds
 * up.
 */
package com.ralratra.chat.bean;

/**
 * 关系链（会话）中的一项：与 msgTo 的最后一条消息和未读数。
 */
public class RelationBodyEntity {
    /**
     * fastjson fills each private field through its setter from the matching JSON key.
     */
    private String msgTo;
    private String nickName;
    private String headImg;
    private String lastChatBody;
    /**
     * Kept as a string; nothing here parses it into a time.
     */
    private String lastChatTime;
    private String bodyType;
    private String groupUid;
    /**
     * Stays 0 when the reply has no unread count, so such an entry adds nothing to sumNum's total:
     * unread 2, a missing count and 3 give 5.
     */
    private int unreadNum;

    public String getMsgTo() {
        return msgTo;
    }

    public void setMsgTo(String msgTo) {
        this.msgTo = msgTo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getLastChatBody() {
        return lastChatBody;
    }

    public void setLastChatBody(String lastChatBody) {
        this.lastChatBody = lastChatBody;
    }

    public String getLastChatTime() {
        return lastChatTime;
    }

    public void setLastChatTime(String lastChatTime) {
        this.lastChatTime = lastChatTime;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getGroupUid() {
        return groupUid;
    }

    public void setGroupUid(String groupUid) {
        this.groupUid = groupUid;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
