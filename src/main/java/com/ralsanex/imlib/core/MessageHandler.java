/*
 * Base for per-type message handlers, holding the Context passed at construction. MessageEngine
 * creates subclasses reflectively through a public (Context) constructor, so each must keep one.
 */
package com.ralsanex.imlib.core;

import android.content.Context;

import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;

public abstract class MessageHandler<T extends MessageContent> {
    private Context context;

    public MessageHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 处理消息
     * @param message
     */
    public abstract void encodeMessage(Message message, OnResultCallback<Message> callback);

    public abstract void decodeMessage(Message message,T messageContent);

}
