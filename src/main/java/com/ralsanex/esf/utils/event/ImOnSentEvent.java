package com.ralsanex.esf.utils.event;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * IM 消息发送结束(成功时 errorCode 为 null)
 */
public class ImOnSentEvent {
    private final Message message;
    private final RongIMClient.ErrorCode errorCode;

    public ImOnSentEvent(Message message, RongIMClient.ErrorCode errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public Message getMessage() {
        return message;
    }

    public RongIMClient.ErrorCode getErrorCode() {
        return errorCode;
    }
}
