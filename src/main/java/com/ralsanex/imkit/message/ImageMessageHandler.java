/*
 * Send handler for image messages that does no upload or change: `encodeMessage` hands the message
 * straight to success, and `decodeMessage` leaves received content as is.
 */
package com.ralsanex.imkit.message;

import android.content.Context;

import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.MessageHandler;
import com.ralsanex.imlib.model.Message;

public class ImageMessageHandler extends MessageHandler<ImageMessage> {

    public ImageMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void encodeMessage(Message message, OnResultCallback<Message> callback) {
        callback.onSuccess(message);
    }

    @Override
    public void decodeMessage(Message message, ImageMessage messageContent) {

    }
}
