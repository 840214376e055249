/*
 * Displays NotificationMessage items as one line of plain text. newView inflates the row, the
 * ViewHolder finds the TextView once, and bindView copies getContent into it on every bind.
 * getContentSummary wraps the same string for previews, and onItemClick does nothing.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;

@ProviderTag(messageContent = NotificationMessage.class, showPortrait = false, hideBackground = true)
public class NotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<NotificationMessage,
        NotificationMessageItemProvider.ViewHolder> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // With a null parent the row is inflated unattached, so the root's layout attributes are
        // not applied against a parent at this point.
        return LayoutInflater.from(context).inflate(R.layout.im_item_notification_message, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(Context context, ViewHolder viewHolder, int position, NotificationMessage content, Message message) {
        viewHolder.contentTv.setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(NotificationMessage data) {
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(Context context, ViewHolder viewHolder, int position, NotificationMessage content, Message message) {

    }

    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {
        TextView contentTv;

        private ViewHolder(View view) {
            super(view);
            // The view is looked up once per holder, so each later bind reuses it without a new
            // search.
            contentTv = (TextView) view.findViewById(R.id.notification_message_tv);
        }
    }
}
