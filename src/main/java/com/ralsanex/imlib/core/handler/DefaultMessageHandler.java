/*
 * Fallback handler used for unregistered or untagged types: encoding hands the message back
 * unchanged and decoding does nothing.
 */
package com.ralsanex.imlib.core.handler;

import android.content.Context;

import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.MessageHandler;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;

public class DefaultMessageHandler extends MessageHandler<MessageContent> {

    public DefaultMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void encodeMessage(Message message, OnResultCallback<Message> callback) {
        // A null callback is allowed; the message is then simply not reported.
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    @Override
    public void decodeMessage(Message message, MessageContent messageContent) {

    }

}
