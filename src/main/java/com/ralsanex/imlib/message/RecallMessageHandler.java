/*
 * Handles an incoming recall message by finding the local message in the same target that has the
 * given recall version and recalling it. It only acts if that message is not already recalled.
 * Outgoing recall messages pass through unchanged.
 */
package com.ralsanex.imlib.message;

import android.content.Context;

import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.ImDataManager;
import com.ralsanex.imlib.core.MessageHandler;
import com.ralsanex.imlib.model.Message;

public class RecallMessageHandler extends MessageHandler<RecallMessage> {

    public RecallMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void decodeMessage(Message message, RecallMessage content) {
        ImDataManager.updateLocalMessage(message.getTargetId(), content.getRecallVersion(), localMessage -> {
            // The callback returns true only when it performs the recall, so a repeated recall
            // message for an already recalled message does nothing.
            if (!localMessage.isRecalled()) {
                ImDataManager.recallMessage(localMessage);
                return true;
            }
            return false;
        });
    }

    @Override
    public void encodeMessage(Message message, OnResultCallback<Message> callback) {
        // Recall messages need no encoding work, so the message is handed back as it is.
        callback.onSuccess(message);
    }

}
