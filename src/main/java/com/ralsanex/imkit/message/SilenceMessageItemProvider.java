/*
 * Displays SilenceMessage items in an AutoLinkTextView. newView inflates the row, the ViewHolder
 * caches the text view, and bindView passes the content through AndroidEmoji.ensure before setting
 * it. getContentSummary wraps the raw content without that step, so previews get the raw string
 * while the row gets the processed one. Taps do nothing.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.emoticon.AndroidEmoji;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imkit.widget.AutoLinkTextView;
import com.ralsanex.imlib.message.SilenceMessage;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;

@ProviderTag(messageContent = SilenceMessage.class)
public class SilenceMessageItemProvider extends IContainerItemProvider.MessageProvider<SilenceMessage,
        SilenceMessageItemProvider.ViewHolder> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // A null parent means the row is inflated unattached, and its root layout attributes are
        // not resolved against a parent here.
        return LayoutInflater.from(context).inflate(R.layout.im_item_silence_message, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(Context context, ViewHolder viewHolder, int position, SilenceMessage content, Message message) {
        viewHolder.textView.setText(AndroidEmoji.ensure(content.getContent()));
    }

    @Override
    public Spannable getContentSummary(SilenceMessage data) {
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(Context context, ViewHolder viewHolder, int position, SilenceMessage content, Message message) {

    }

    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {

        AutoLinkTextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast expects the view with this id in the silence layout to be an
            // AutoLinkTextView. It runs once per holder.
            textView = (AutoLinkTextView) itemView.findViewById(R.id.silence_message_tv);
        }
    }
}
