package com.ralsanex.imkit.ui.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import com.ralsanex.imkit.widget.prompt.PromptItem;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public interface IContainerItemProvider {

    View newView(Context context, ViewGroup group);

    class ProviderViewHolder {
        public View itemView;

        public ProviderViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * K is the content type this provider renders. The content passed in must really be a K,
     * because the cast below is unchecked.
     */
    abstract class MessageProvider<K extends MessageContent, V extends ProviderViewHolder> implements IContainerItemProvider, Cloneable {

        public final V bindView(Context context, View view, int position, Message data) {
            // A fresh holder is created on every bind; nothing here reuses one.
            V holder = onCreateViewHolder(view);
            bindView(context, holder, position, (K) data.getContent(), data);
            return holder;
        }

        /**
         * Load ItemView Data
         * @param context Context.
         * @param holder The MessageItem container
         * @param position MessageItem pos
         * @param t MessageItem content
         * @param message MessageItem message
         */
        public abstract void bindView(Context context, V holder, int position, K t, Message message);

        /**
         * Return Message Summary
         * @param t MessageType Content
         * @return Message data snapshot
         */
        public abstract Spannable getContentSummary(K t);

        /**
         * Message click event
         *
         * @param context  Context.
         * @param t  MessageItem content
         * @param holder The MessageItem container
         * @param position MessageItem pos
         * @param message MessageItem message
         */
        public abstract void onItemClick(Context context, V holder, int position, K t, Message message);

        /**
         * By default a long click is not handled, so false is returned.
         */
        public boolean onItemLongClickAction(Context context, View view, int position, Message message) {
            return false;
        }

        /**
         * The default builder offers no prompt items and allows forwarding.
         */
        public OnPromptBuilder builderPrompt(Context context, V holder, K t) {
            return new OnPromptBuilder();
        }

        public abstract V onCreateViewHolder(View itemView);


        /**
         * This is made public so a provider can be copied. Object.clone gives a shallow copy, so
         * fields are shared with the original.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    class OnPromptBuilder {
        public List<PromptItem> getPromptItems() {
            return new ArrayList<>();
        }

        public void onPromptShow() {

        }

        public void onPromptClose() {

        }

        public boolean canUseForward() {
            return true;
        }
    }
}
