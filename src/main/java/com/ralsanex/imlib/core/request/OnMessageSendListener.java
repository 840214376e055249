package com.ralsanex.imlib.core.request;

import com.ralsanex.imlib.model.Message;

/**
 * 消息发送监听
 */
public interface OnMessageSendListener {

    /**
     * 发送成功
     * @param message
     */
    void onSendSuccess(Message message);


    /**
     * 发送失败
     * @param error
     * @param tips
     */
    void onSendError(int error, String tips);

}
