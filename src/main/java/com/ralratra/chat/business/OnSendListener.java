/*
 * Send result callback: a message id on success, or an error code and text.
 */
package com.ralratra.chat.business;

public interface OnSendListener {
    void success(String msgId);

    void failed(int errCode, String errMsg);
}
