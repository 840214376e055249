/*
 * Serializable push message with public fields, of which only imId has a getter. timeToLive is
 * kept as a string, while createTime, pushMsgType and notifyForeground are numeric and stay 0 when
 * not set.
 */
package com.ralratra.chat.bean;

import java.io.Serializable;

/**
 * 服务端推送消息（pushMsg），随广播和通知 "data" 传递。
 */
public class PushMessageEntity implements Serializable {
    public String msgId;
    public String fromId;
    public String toId;
    public String alias;
    public String appId;
    public String bodyType;
    public String category;
    public String content;
    public String description;
    public String ext;
    public String imId;
    public String regId;
    public String subtype;
    public String title;
    public String topic;
    public String userAccount;
    public String passThrough;
    public String notifyId;
    public String timeToLive;
    public long createTime;
    public int pushMsgType;
    public int notifyForeground;

    public String getImId() {
        return imId;
    }
}
