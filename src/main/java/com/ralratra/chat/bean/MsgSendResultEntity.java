/*
 * MessageObserver.updateMessageStatus builds one of these for each status change and passes it to
 * observers.
 */
package com.ralratra.chat.bean;

import com.ralratra.chat.utils.EIMMsgStatus;

/**
 * 消息发送结果：msgId 的新状态。
 */
public class MsgSendResultEntity {
    public String msgId;
    public EIMMsgStatus status;

    public MsgSendResultEntity(String msgId, EIMMsgStatus status) {
        this.msgId = msgId;
        this.status = status;
    }
}
