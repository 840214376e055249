/*
 * Handles VoiceMessage content for the message pipeline without altering it. encodeMessage reports
 * the message back as a success at once, and decodeMessage does nothing.
 */
package com.ralsanex.imkit.message;

import android.content.Context;

import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.MessageHandler;
import com.ralsanex.imlib.model.Message;

public class VoiceMessageHandler extends MessageHandler<VoiceMessage> {

    public VoiceMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void encodeMessage(Message message, OnResultCallback<Message> callback) {
        callback.onSuccess(message);
    }

    @Override
    public void decodeMessage(Message message, VoiceMessage model) {

    }
}
