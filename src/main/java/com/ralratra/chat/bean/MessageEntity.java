/*
 * Serializable message holder with public fields. Getters cover only some of them, so seq,
 * oldFrom, groups and the four int type codes are read as fields directly.
 */
package com.ralratra.chat.bean;

import java.io.Serializable;

/**
 * 一条 EIM 消息（聊天、在线状态或关系同步），随广播 "data" 交给 MessageObserver。
 */
public class MessageEntity implements Serializable {
    public String msgId;
    public String fromId;
    public String toId;
    public String oldFrom;
    public String body;
    public String bodyType;
    public String ext;
    public String groups;
    /**
     * seq and createTime are longs and stay 0 when the source data has no value for them.
     */
    public long seq;
    public long createTime;
    public int msgType;
    public int chatType;
    public int presenceType;
    public int relationSyncType;

    public String getMsgId() {
        return msgId;
    }

    public String getFromId() {
        return fromId;
    }

    public String getToId() {
        return toId;
    }

    public String getBody() {
        return body;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getExt() {
        return ext;
    }

    public long getCreateTime() {
        return createTime;
    }
}
