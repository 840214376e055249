/*
 * Base for message types that take a row in the list but show nothing. Every subclass inflates the
 * same hide-tag layout, binds no data, ignores clicks and reports an empty summary. Subclasses
 * only fix the content type T, and the shared ViewHolder keeps no view references.
 */
package com.ralsanex.imkit.message.base;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;

/**
 * 不显示的消息
 */
public abstract class HideTagMessageItemProvider<T extends MessageContent> extends IContainerItemProvider.MessageProvider<T, HideTagMessageItemProvider.ViewHolder> {

    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_hide_tag_message,null);
    }

    @Override
    public ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, T data, Message message) {

    }

    @Override
    public Spannable getContentSummary(T data) {
        // An empty summary, so these messages add no text wherever summaries appear.
        return new SpannableString("");
    }

    @Override
    public void onItemClick(Context context, ViewHolder holder, int position, T data, Message message) {

    }
}
