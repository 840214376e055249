/*
 * Renders InfoNotifyMessage items in the conversation list as a single line of text. newView
 * inflates the row layout, onCreateViewHolder caches its TextView once, and bindView then only
 * copies the message text into that cached view on each bind. getContentSummary returns the same
 * text, unstyled, for previews, and taps do nothing.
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

@ProviderTag(messageContent = InfoNotifyMessage.class, showPortrait = false, hideBackground = true)
public class InfoNotifyMessageItemProvider extends IContainerItemProvider.MessageProvider<InfoNotifyMessage, InfoNotifyMessageItemProvider.ViewHolder> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // A null parent leaves the row unattached here, so layout attributes on the layout's root
        // are not resolved against any parent at this point.
        return LayoutInflater.from(context).inflate(R.layout.im_item_infontf_message, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(Context context, ViewHolder viewHolder, int position, InfoNotifyMessage content, Message message) {
        viewHolder.msgTv.setText(content.getMessage());
    }

    @Override
    public Spannable getContentSummary(InfoNotifyMessage data) {
        return new SpannableString(data.getMessage());
    }

    @Override
    public void onItemClick(Context context, ViewHolder viewHolder, int position, InfoNotifyMessage content, Message message) {

    }

    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {
        TextView msgTv;

        private ViewHolder(View view) {
            super(view);
            // The lookup runs once per holder, so later binds reuse the found view instead of
            // searching the tree again.
            msgTv = (TextView) view.findViewById(R.id.im_info_ntf_msg_tv);
        }
    }
}
