/*
 * Registers a chat item view for CommunityInviteMessage that shows only its static layout.
 * bindView and onItemClick are empty, so no message field reaches the screen and a tap does
 * nothing. The conversation summary is a fixed string that does not depend on the message.
 */
package com.ralsanex.esf.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsanex.esf.R;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;

/**
 * 邀请申请小区评测报告特殊处理事件
 */
@ProviderTag(messageContent = CommunityInviteMessage.class, showSummaryWithName = false)
public class CommunityInviteMessageProvider extends IContainerItemProvider.MessageProvider<CommunityInviteMessage,
        CommunityInviteMessageProvider.ViewHolder> {
    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new CommunityInviteMessageProvider.ViewHolder(view);
    }

    /**
     * Left empty, so the item shows the inflated layout's own contents unchanged for every invite.
     */
    @Override
    public void bindView(Context context, ViewHolder viewHolder, int i, CommunityInviteMessage communityInviteMessage, Message message) {

    }

    @Override
    public Spannable getContentSummary(CommunityInviteMessage communityInviteMessage) {
        // This string is the same for every invite, since the message argument is not read.
        return new SpannableString("邀请申请小区评测报告");
    }


    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated without a parent, so the root's layout attributes are not applied against a
        // container here.
        return LayoutInflater.from(context).inflate(R.layout.im_item_community_invite_message, null);
    }

    @Override
    public void onItemClick(Context context, ViewHolder viewHolder, int i, CommunityInviteMessage messageContent, Message message) {

    }

    /**
     * Holds no child views, because bindView has nothing to fill in.
     */
    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }
}
