/*
 * Holds one application-wide Context wrapper together with a conversation click listener that the
 * UI layer can set. init creates it only on the first call, later calls keep the first context,
 * and getInstance returns null until init has run.
 */
package com.ralsanex.imlib.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.UserInfo;

/**
 * Extends ContextWrapper, so every Context call is forwarded to the base context given to init.
 */
public class ImContext extends ContextWrapper {
    private static ImContext sContext;
    /**
     * Holds a single listener; setting a new one replaces the previous one, and the getter returns
     * null until one is set.
     */
    private ConversationClickListener conversationClickListener;

    public static void init(Context context) {
      if (sContext == null) sContext = new ImContext(context);
    }

    protected ImContext(Context base) {
        super(base);
    }

    public static ImContext getInstance() {
        return sContext;
    }

    public ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public void setConversationClickListener(ConversationClickListener conversationClickListener) {
        this.conversationClickListener = conversationClickListener;
    }

    /**
     * Each hook receives the context and the clicked user, message, view or link, and returns a
     * boolean to its caller.
     */
    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View messageView, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View messageView, Message message);
    }
}
