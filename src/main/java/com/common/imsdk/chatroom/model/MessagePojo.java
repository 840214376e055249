/*
 * Serializable raw message envelope with a numeric type, live id, sender, receiver and data
 * string.
 */
package com.common.imsdk.chatroom.model;

import java.io.Serializable;

public class MessagePojo implements Serializable {
    public int msgType;
    public String liveId;
    public UserPojo from;
    public UserPojo to;
    public String data;
    /**
     * desc and msgSource start as "" rather than null, so they can be used as strings before they
     * are assigned.
     */
    public String desc = "";
    public String msgSource = "";// 自定义消息 扩展字段

    @Override
    public String toString() {
        return "MessagePojo{" +
                "msgType=" + msgType +
                ", liveId='" + liveId + '\'' +
                ", from=" + from +
                ", to=" + to +
                ", data='" + data + '\'' +
                ", desc='" + desc + '\'' +
                ", msgSource='" + msgSource + '\'' +
                '}';
    }
}
