/*
 * Renders `CommunityApplyMessage` in the chat list as a single text line. The same text, the
 * message's `content` or a fixed label when that is empty, is used both for the bubble and for the
 * conversation summary. Taps do nothing.
 */
package com.ralsanex.esf.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;

/**
 * 申请小区评测报告
 */

@ProviderTag(messageContent = CommunityApplyMessage.class, showSummaryWithName = false)
public class CommunityApplyMessageProvider extends IContainerItemProvider.MessageProvider<CommunityApplyMessage, CommunityApplyMessageProvider.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, CommunityApplyMessage content, Message message) {
        // The bubble and `getContentSummary` share `getContent`, so they always show the same
        // text.
        holder.titleTv.setText(getContent(content));
    }

    @Override
    public Spannable getContentSummary(CommunityApplyMessage content) {
        return new SpannableString(getContent(content));
    }

    /**
     * Null or empty `content` falls back to the label; for example, `content` "" displays as
     * "申请小区评测报告".
     */
    private String getContent(CommunityApplyMessage content){
        return TextUtils.isEmpty(content.getContent()) ? "申请小区评测报告" : content.getContent();
    }

    /**
     * Tapping the message has no effect.
     */
    @Override
    public void onItemClick(Context context, ViewHolder holder, int position, CommunityApplyMessage content, Message message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflating with a null parent means the root's layout params from the XML are not
        // applied.
        return LayoutInflater.from(context).inflate(R.layout.im_item_community_apply_message, null);
    }

    /**
     * Caches the single `TextView` so `bindView` skips the lookup.
     */
    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {

        TextView titleTv;

        public ViewHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.im_community_apply_message_tv);
        }
    }
}
