/*
 * Callbacks for conversation-list gestures: subclasses must handle a plain click, while portrait
 * clicks, portrait long clicks and item long clicks do nothing by default.
 */
package com.ralsanex.imkit.common;

import android.content.Context;

import com.ralsanex.imlib.model.Conversation;

public abstract class OnConversationListClickListener {

    public abstract void onConversationClick(Context context, Conversation conversation);

    public void onConversationPortraitLongClick(Context context, Conversation conversation) {}

    public void onConversationPortraitClick(Context context, Conversation conversation) {}

    public void onConversationLongClick(Context context, Conversation conversation) {}
}
