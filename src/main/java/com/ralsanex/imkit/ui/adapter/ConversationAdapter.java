/*
 * Binds chat messages to rows of a RecyclerView through BaseQuickAdapter. For each message,
 * convert picks a side from its direction and its provider tag: sent messages use the right-hand
 * portrait, status and progress views, and received messages use the left-hand ones. It then fills
 * the content area through ImMessageViewUtils, or shows a one-line summary instead.
 * bindViewClickEvent routes taps and long presses first to the message provider, then to the
 * global conversation click listener, and otherwise opens a prompt menu. The adapter reads the
 * same message list it was built with, both for the time rules and for the version, time and
 * position queries.
 */
package com.ralsanex.imkit.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.ConversationFragment;
import com.ralsanex.imkit.ui.MessageUiParamsManager;
import com.ralsanex.imkit.ui.ProviderContainerView;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imkit.utils.ImMessageViewUtils;
import com.ralsanex.imkit.widget.prompt.PromptItem;
import com.ralsanex.imkit.widget.prompt.PromptLocation;
import com.ralsanex.imkit.widget.prompt.PromptProperty;
import com.ralsanex.imkit.widget.prompt.PromptViewHelper;
import com.ralsanex.imkit.widget.prompt.PromptViewManager;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.IMLog;
import com.ralsanex.imlib.core.ImContext;
import com.ralsanex.imlib.core.ImDataManager;
import com.ralsanex.imlib.core.OnSuccessListener;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;
import com.ralsanex.imlib.model.UserInfo;
import com.ralsanex.imlib.utils.StringUtils;
import com.ralsanex.imlib.utils.Utils;

import java.util.List;

public class ConversationAdapter extends BaseQuickAdapter<Message, ConversationAdapter.ViewHolder> implements LifecycleObserver {
    private final Context context;
    private final String targetId;
    /**
     * Same list object handed to the base adapter, so the query methods below and the neighbour
     * lookups in convert see exactly the rows being displayed.
     */
    private final List<Message> messageList;
    private final ConversationFragment conversationFragment;
    private final RecyclerView rv;

    public ConversationAdapter(ConversationFragment conversationFragment, String targetId, List<Message> messageList, RecyclerView rv) {
        super(R.layout.im_item_conversation, messageList);
        this.messageList = messageList;
        this.context = conversationFragment.requireContext();
        this.targetId = targetId;
        this.conversationFragment = conversationFragment;
        this.rv = rv;

        // Registration and the ON_DESTROY unregistration only happen when the fragment's context
        // is a LifecycleOwner; otherwise the adapter is never added to MessageUiParamsManager.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
            MessageUiParamsManager.registerAdapter(this, rv);
        }

    }

    @Override
    protected void convert(ViewHolder helper, Message message) {
        boolean showLeft;
        boolean showRight;
        boolean showTopTime = false;
        // The first row waits 500 ms before re-checking its sending progress, while all other rows
        // re-check on the next handler turn.
        boolean startCheckLoading = helper.getAdapterPosition() == 0;
        int position = helper.getAdapterPosition();
        ProviderTag tag = ImCore.getInstance().getMessageEngine().getMessageProviderTag(message.getContent().getClass());
        helper.imTopTimeTv.setText(StringUtils.dateFormat(message.getSentTime()));
        // The time header appears when the next list entry was sent more than five minutes before
        // this one. For example, 10:20 against 10:10 differs by 600000 ms, which exceeds 300000,
        // so the header shows. The final entry has no neighbour and always shows it.
        if (position + 1 < messageList.size()) {
            Message after = messageList.get(position + 1);
            if (message.getSentTime() - after.getSentTime() > 5 * 60 * 1000) {
                showTopTime = true;
            }
        } else {
            showTopTime = true;
        }
        helper.imTopTimeTv.setVisibility(showTopTime ? View.VISIBLE : View.GONE);
        // Both flags are false when the tag hides portraits, so neither side's portrait, status or
        // layout is shown for such messages.
        showRight = message.getMessageDirection() == Message.MessageDirection.SEND && tag.showPortrait();
        showLeft = message.getMessageDirection() == Message.MessageDirection.RECEIVE && tag.showPortrait();
        helper.imRightIv.setVisibility(showRight ? View.VISIBLE : View.GONE);
        helper.imRightStateIv.setVisibility(showRight ? View.VISIBLE : View.GONE);
        helper.imRightLay.setVisibility(showRight ? View.VISIBLE : View.GONE);
        helper.imRightNameTv.setVisibility(View.GONE);
        // The progress bar is only considered for messages still SENDING whose tag asks for
        // progress, and the delayed check repeats that test before showing it.
        if (showRight && message.getSentStatus() == Message.SentStatus.SENDING && tag.showProgress()) {
            checkLoadingDelayed(message, helper.imRightLoadingPb, tag, startCheckLoading);
        } else
            helper.imRightLoadingPb.setVisibility(View.GONE);

        if (showLeft && message.getSentStatus() == Message.SentStatus.SENDING && tag.showProgress()) {
            checkLoadingDelayed(message, helper.imLeftLoadingPb, tag, startCheckLoading);
        } else
            helper.imLeftLoadingPb.setVisibility(View.GONE);

        helper.imLeftIv.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        helper.imLeftStateIv.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        helper.imLeftLay.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        helper.imLeftNameTv.setVisibility(View.GONE);
        // A tag that hides the background always gets the transparent drawable. Otherwise the
        // bubble depends on side, and falls back to transparent when no portrait side is shown.
        helper.imContentLay.setBackgroundResource(tag.hideBackground() ? R.drawable.im_chat_trans : (showLeft ? R.drawable.im_chat_from_bg : showRight ? R.drawable.im_chat_to_bg : R.drawable.im_chat_trans));
        // The user lookup reports through a callback. The side is taken from the captured
        // showLeft, so a row with neither side shown writes into the right-hand views.
        ImCore.getUserInfo(context, message.getSenderUserId(), new OnSuccessListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                (showLeft ? helper.imLeftNameTv : helper.imRightNameTv).setText(userInfo.getName());
                String portrait = userInfo.getPortraitUri();
                if (!TextUtils.isEmpty(portrait)) {
                    // Protocol-relative portrait addresses starting with "//" are given an http:
                    // scheme before loading. Empty ones use the default avatar resource.
                    if (portrait.startsWith("//")) portrait = "http:" + portrait;
                    ImCore.getImageLoader().loadCircleCropImage(ConversationAdapter.this.context, portrait, showLeft ? helper.imLeftIv : helper.imRightIv, R.mipmap.def_user);
                } else {
                    (showLeft ? helper.imLeftIv : helper.imRightIv).setImageResource(R.mipmap.def_user);
                }
            }
        });
        // For FAILED messages, one state icon is shown with the failure drawable and the other is
        // hidden. Both icons share one listener that asks for confirmation and then calls
        // ImCore.reSendSendingMessage.
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            (showRight ? helper.imLeftStateIv : helper.imRightStateIv).setImageResource(R.drawable.im_msg_send_failure);
            (showRight ? helper.imLeftStateIv : helper.imRightStateIv).setVisibility(View.VISIBLE);
            (showRight ? helper.imRightStateIv : helper.imLeftStateIv).setVisibility(View.GONE);

            View.OnClickListener listener = v -> new AlertDialog.Builder(context)
                    .setTitle("是否重发这条消息？")
                    .setPositiveButton("确定", (d, i) -> ImCore.reSendSendingMessage(message))
                    .setNegativeButton("取消", (d, i) -> d.dismiss())
                    .show();
            helper.imLeftStateIv.setOnClickListener(listener);
            helper.imRightStateIv.setOnClickListener(listener);
        } else {
            helper.imLeftStateIv.setVisibility(View.GONE);
            helper.imRightStateIv.setVisibility(View.GONE);
        }

        // Only real, non-recalled messages get a provider-rendered body. All others collapse to
        // the summary text, and that line is hidden when the summary is empty.
        if (message.isReal() && !message.isRecalled()) {
            helper.imTopStateTv.setVisibility(View.GONE);
            helper.imAllContent.setVisibility(View.VISIBLE);
            // The callback runs with the provider and its holder once the content view is bound,
            // so the click handlers can act on the freshly inflated view.
            ImMessageViewUtils.bindMessageView(context, message, position, helper.imContentLay, helper.imLayout, tag.centerInHorizontal(), (provider, holder) -> bindViewClickEvent(helper, holder, position, message, provider, tag));
        } else {
            helper.imAllContent.setVisibility(View.GONE);
            helper.imTopTimeTv.setVisibility(View.GONE);
            String summary = ImCore.getInstance().getMessageSummary(message);
            helper.imTopStateTv.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
            helper.imTopStateTv.setText(summary);
        }

        IMLog.d("ConversationAdapter", "onImBindViewHolder" + position);
    }

    /**
     * Wires the inflated content view and both portraits for one bound row. The content view's
     * click calls the provider's onItemClick first and then the global onMessageClick, when a
     * global listener is set.
     */
    private void bindViewClickEvent(ViewHolder helper, IContainerItemProvider.ProviderViewHolder holder, int position, Message message, IContainerItemProvider.MessageProvider provider, ProviderTag tag) {
        View itemView = helper.imContentLay.getCurrentInflateView();
        itemView.setOnClickListener(view -> {
            provider.onItemClick(context, holder, position, message.getContent(), message);
            if (ImContext.getInstance().getConversationClickListener() != null) {
                ImContext.getInstance().getConversationClickListener().onMessageClick(context, itemView, message);
            }
        });

        // Long press has a fixed order: the provider may consume it, then the global listener, and
        // only then is a prompt menu built. It returns false when the provider gives no builder.
        itemView.setOnLongClickListener(v -> {
            if (provider.onItemLongClickAction(context, itemView, position, message)) {
                return true;
            }
            if (ImContext.getInstance().getConversationClickListener() != null) {
                if (ImContext.getInstance().getConversationClickListener().onMessageLongClick(context, itemView, message)) {
                    return true;
                }
            }

            IContainerItemProvider.OnPromptBuilder builder = provider.builderPrompt(context, holder, message.getContent());
            if (builder != null) {
                // With a hidden background, the prompt anchors to the inflated content itself;
                // otherwise it anchors to the container, whose 8 dp bubble margin is passed as the
                // message margin.
                View targetView = tag.hideBackground() ? helper.imContentLay.getCurrentInflateView() : helper.imContentLay;
                PromptViewHelper pvHelper = new PromptViewHelper((Activity) context, builder);
                boolean showLocationSend = message.getMessageDirection() == Message.MessageDirection.SEND;
                PromptProperty property = new PromptProperty();

                property.setMessageDirection(message.getMessageDirection());
                property.setMessageMargin(tag.hideBackground() ? 0 : Utils.dp2px(context, 8));
                property.setSrcViewWidth(targetView.getMeasuredWidth());

                int[] location = new int[2];
                targetView.getLocationInWindow(location);

                // A view whose top is within 150 dp of the window top gets its prompt below
                // instead of above. For example, at density 3, 150 dp is 450 px, so a top at 100
                // px gives BOTTOM_RIGHT for a sent message.
                boolean promptShowInTop = location[1] < Utils.dp2px(context, 150);
                property.setPromptLocation(showLocationSend ? promptShowInTop ? PromptLocation.BOTTOM_RIGHT : PromptLocation.TOP_RIGHT : promptShowInTop ? PromptLocation.BOTTOM_LEFT : PromptLocation.TOP_LEFT);

                // Forward and delete entries are appended to the builder's own item list before it
                // is handed to PromptViewManager. Delete is offered for any message not yet SENT.
                List<PromptItem> items = builder.getPromptItems();
                if (builder.canUseForward()) {
                    items.add(new PromptItem("转发", view -> conversationFragment.forwardMessage(message.getContent())));
                }
                if (message.getSentStatus() != Message.SentStatus.SENT) {
                    items.add(new PromptItem("删除", view -> ImDataManager.deleteMessage(message)));
                }

                pvHelper.setPromptViewManager(new PromptViewManager((Activity) context, items, property));
                pvHelper.showPrompt(targetView);

                // One-shot listener: the first scroll after the prompt opens dismisses it and
                // removes the listener, so listeners do not pile up across long presses.
                rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        pvHelper.dismiss();
                        rv.removeOnScrollListener(this);
                    }
                });
                return true;
            }
            return false;
        });

        // Portrait taps and long presses are forwarded to the global listener with the content's
        // user info. With no listener set, taps do nothing and long presses return false, so they
        // are not consumed.
        View.OnClickListener portraitClickListener = v -> {
            if (ImContext.getInstance().getConversationClickListener() != null) {
                ImContext.getInstance().getConversationClickListener().onUserPortraitClick(context, message.getConversationType(), message.getContent().getUserInfo());
            }
        };

        helper.imLeftIv.setOnClickListener(portraitClickListener);
        helper.imRightIv.setOnClickListener(portraitClickListener);

        View.OnLongClickListener portraitLongClickListener = v -> {
            if (ImContext.getInstance().getConversationClickListener() != null) {
                return ImContext.getInstance().getConversationClickListener().onUserPortraitLongClick(context, message.getConversationType(), message.getContent().getUserInfo());
            }
            return false;
        };

        helper.imLeftIv.setOnLongClickListener(portraitLongClickListener);
        helper.imRightIv.setOnLongClickListener(portraitLongClickListener);

    }

    /**
     * Scans every message and keeps the highest version among those sent by targetId. It returns 0
     * for an empty list or when none match. Each message needs a non-null sender id, because
     * equals is called on it.
     */
    public Long getTargetSendMaxVersion() {
        long version = 0;
        for (Message message : messageList) {
            if (message.getSenderUserId().equals(targetId)) {
                version = Math.max(version, message.getVersion());
            }
        }
        return version;
    }

    /**
     * Highest version across all messages, or 0 for an empty list.
     */
    public Long getMaxVersion() {
        long version = 0;
        for (Message message : messageList) {
            version = Math.max(version, message.getVersion());
        }
        return version;
    }

    /**
     * Latest sent time in the list, independent of list order, or 0 when empty.
     */
    public Long getLastTime() {
        long time = 0;
        for (Message message : messageList) {
            time = Math.max(time, message.getSentTime());
        }
        return time;
    }

    /**
     * Re-reads the message status when the posted task runs, so a message that finished sending
     * during the delay hides the bar instead of showing it. Nothing runs once the activity is
     * finishing.
     */
    private void checkLoadingDelayed(Message message, ProgressBar pb, ProviderTag tag, boolean start) {
        new Handler().postDelayed(() -> {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            if (message != null && message.getSentStatus() == Message.SentStatus.SENDING && tag.showProgress()) {
                pb.setVisibility(View.VISIBLE);
            } else {
                pb.setVisibility(View.GONE);
            }
        }, start ? 500 : 0);
    }

    /**
     * Called by the lifecycle owner registered in the constructor, undoing the
     * MessageUiParamsManager registration made there.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        MessageUiParamsManager.unRegisterAdapter(this);
    }

    /**
     * Linear search by message id returning the list index. It returns 0 when no message has that
     * id.
     */
    public int getMessagePosition(int messageId) {
        for (int i = 0; i < messageList.size(); i++) {
            Message message = messageList.get(i);
            if (message.getId() == messageId) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Holds direct references to every part of the im_item_conversation row, so convert sets
     * visibility and content without repeated lookups.
     */
    public static class ViewHolder extends BaseViewHolder {
        TextView imTopTimeTv;
        TextView imTopStateTv;
        ImageView imLeftIv;
        ImageView imLeftStateIv;
        LinearLayout imLeftLay;
        ProgressBar imLeftLoadingPb;
        TextView imLeftNameTv;
        ProviderContainerView imContentLay;
        ProgressBar imRightLoadingPb;
        ImageView imRightIv;
        ImageView imRightStateIv;
        LinearLayout imRightLay;
        TextView imRightNameTv;
        LinearLayout imLayout;
        RelativeLayout imAllContent;

        public ProviderContainerView getImContentLay() {
            return imContentLay;
        }

        /**
         * Each view is looked up once, by id from the row layout, when the holder is created.
         */
        ViewHolder(View itemView) {
            super(itemView);
            imTopTimeTv = itemView.findViewById(R.id.im_top_time_tv);
            imTopStateTv = itemView.findViewById(R.id.im_top_state_tv);
            imLeftIv = itemView.findViewById(R.id.im_left_iv);
            imLeftStateIv = itemView.findViewById(R.id.im_left_state_iv);
            imLeftLay = itemView.findViewById(R.id.im_left_lay);
            imLeftLoadingPb = itemView.findViewById(R.id.im_left_loading_pb);
            imLeftNameTv = itemView.findViewById(R.id.im_left_name_tv);
            imContentLay = itemView.findViewById(R.id.im_content_lay);
            imRightLoadingPb = itemView.findViewById(R.id.im_right_loading_pb);
            imRightIv = itemView.findViewById(R.id.im_right_iv);
            imRightStateIv = itemView.findViewById(R.id.im_right_state_iv);
            imRightLay = itemView.findViewById(R.id.im_right_lay);
            imRightNameTv = itemView.findViewById(R.id.im_right_name_tv);
            imLayout = itemView.findViewById(R.id.im_layout);
            imAllContent = itemView.findViewById(R.id.im_all_content_lay);
        }
    }
}
