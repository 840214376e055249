package com.ralsanex.imkit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.imkit.R;
import com.ralsanex.imkit.common.OnConversationListClickListener;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.utils.StringUtils;

import java.util.List;

public class ConversationListAdapter extends BaseQuickAdapter<Conversation, ConversationListAdapter.ViewHolder> {

    private Context context;
    private OnConversationListClickListener onConversationListClickListener;

    public ConversationListAdapter(Context context, List<Conversation> conversationList) {
        super(R.layout.im_item_conversation_list, conversationList);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder helper, final Conversation con) {
        // Conversations pinned to top get the gray selector background.
        helper.itemLay.setBackground(ContextCompat.getDrawable(context, con.isTop() ? R.drawable.im_selector_gray_list_item : R.drawable.im_selector_list_item));
        // Falls back to the target id when the conversation has no user name.
        if (!TextUtils.isEmpty(con.getUserName())) {
            helper.nameTv.setText(con.getUserName());
        } else {
            helper.nameTv.setText(con.getTargetId());
        }
        // A non-positive time leaves the time text empty.
        helper.timeTv.setText(con.getTime() > 0 ? StringUtils.dateFormat(con.getTime()) : "");
        if (!TextUtils.isEmpty(con.getPortraitUrl())) {
            ImCore.getImageLoader().loadCircleCropImage(context, con.getPortraitUrl(), helper.conIv, R.mipmap.def_user);
        } else {
            helper.conIv.setImageResource(R.mipmap.def_user);
        }

        helper.unreadIv.setVisibility(con.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        helper.unreadTv.setVisibility(con.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        // Counts of 100 or more are shown as "99+", so 99 shows "99" and 150 shows "99+". The
        // badge views are hidden when the count is 0 or less.
        helper.unreadTv.setText((con.getUnreadMessageCount() < 100) ? String.valueOf(con.getUnreadMessageCount()) : "99+");
        // A non-empty draft takes precedence over the summary and hides the send-state icon.
        if (TextUtils.isEmpty(con.getDraft())) {
            helper.draftTv.setVisibility(View.GONE);
            if (TextUtils.isEmpty(con.getSummary())) {
                // With no summary, the default content is shown and the time is cleared.
                helper.messageTv.setText(con.getDefContent());
                helper.timeTv.setText("");
            } else {
                helper.messageTv.setText(con.getSummary());
            }
            if (con.getSentStatus() == Message.SentStatus.SENDING) {
                helper.stateIv.setImageResource(R.drawable.im_msg_sending);
                helper.stateIv.setVisibility(View.VISIBLE);
                // While sending, the status text replaces the time.
                helper.timeTv.setText("正在发送中");
            } else if (con.getSentStatus() == Message.SentStatus.FAILED) {
                helper.stateIv.setImageResource(R.drawable.im_msg_send_failure);
                helper.stateIv.setVisibility(View.VISIBLE);
            } else {
                helper.stateIv.setVisibility(View.GONE);
            }
        } else {
            helper.draftTv.setVisibility(View.VISIBLE);
            helper.stateIv.setVisibility(View.GONE);
            helper.messageTv.setText(con.getDraft());
        }

        helper.itemView.setOnClickListener(v -> {
            if (onConversationListClickListener != null) {
                onConversationListClickListener.onConversationClick(context, con);
            }
        });

        helper.itemView.setOnLongClickListener(v -> {
            if (onConversationListClickListener != null) {
                onConversationListClickListener.onConversationLongClick(context, con);
            }
            // Returning false leaves the long press unconsumed, so the framework can still deliver
            // a click on release.
            return false;
        });
    }

    public void setOnConversationListClickListener(OnConversationListClickListener onConversationListClickListener) {
        this.onConversationListClickListener = onConversationListClickListener;
    }

    public static class ViewHolder extends BaseViewHolder {
        TextView nameTv;
        TextView timeTv;
        TextView messageTv;
        ImageView conIv;
        ImageView unreadIv;
        TextView unreadTv;
        ImageView stateIv;
        TextView draftTv;
        View itemLay;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.con_name_tv);
            timeTv = itemView.findViewById(R.id.con_time_tv);
            messageTv = itemView.findViewById(R.id.con_message_tv);
            conIv = itemView.findViewById(R.id.con_iv);
            unreadIv = itemView.findViewById(R.id.im_unread_iv);
            unreadTv = itemView.findViewById(R.id.con_unread_tv);
            stateIv = itemView.findViewById(R.id.con_state_iv);
            draftTv = itemView.findViewById(R.id.con_draft_tv);
            itemLay = itemView.findViewById(R.id.con_view_lay);
        }
    }
}
