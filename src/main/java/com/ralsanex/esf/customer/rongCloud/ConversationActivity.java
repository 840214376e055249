/*
 * Opens a RongIM chat for a target id taken from intent extras, the intent's data query, or a push
 * notification's options JSON. onCreate reads the id and finishes early if the user is not logged
 * in, if the id is empty, or if the id is the question target. Otherwise it builds the
 * conversation, loads the blacklist state and syncs via ImManager. The right title button toggles
 * blacklisting, and a popup sends canned auto-replies. For ordinary chats, the latest 20 messages
 * either trigger the auto-reply popup (if empty) or are scanned for text warnings. Matched texts
 * get WarnMessages inserted, and the fragment is rebuilt to show them. EventBus delivers send
 * results, and failed sends in this chat raise an alert.
 */
package com.ralsanex.esf.customer.rongCloud;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.customer.activity.AutoResponseActivity;
import com.ralsanex.esf.customer.rongCloud.adapter.AutoResponseAdapter;
import com.ralsanex.esf.customer.rongCloud.bean.ImGetUserInfoBean;
import com.ralsanex.esf.customer.rongCloud.bean.ImUserInfoBean;
import com.ralsanex.esf.customer.rongCloud.message.WarnMessage;
import com.ralsanex.esf.home.activity.WelcomeActivity;
import com.ralsanex.esf.mine.activity.QuestionAnswersActivity;
import com.ralsanex.esf.utils.DensityUtils;
import com.ralsanex.esf.utils.StatisticsUtils;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.utils.event.ImOnSentEvent;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话界面.
 */
public class ConversationActivity extends TitleActivity {

    /**
     * Set by readIntentExtras: "" when absent from extras and data. It can become null only
     * through the notification fallback, which redirectIfNotLoggedIn treats as empty.
     */
    private String targetId;
    /**
     * May stay "" here and be filled later from cached or fetched user info.
     */
    private String title;
    private ConversationMenu conversationMenu;
    /**
     * Anchor view for the auto-reply popup.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any early finish. onDestroy, which still runs after finish,
        // unregisters it on every path.
        EventBus.getDefault().register(this);
        if (getIntent() == null) {
            finish();
        }
        readIntentExtras();

        // Returns true both when logged out (after opening the welcome screen) and when logged in
        // without a target id.
        if (redirectIfNotLoggedIn()) {
            finish();
            return;
        }
        // This reserved target id opens a separate question-and-answer screen instead of a chat.
        if (ImManager.QUESTION_TARGET_ID.equals(targetId)) {
            startActivity(new Intent(this, QuestionAnswersActivity.class));
            finish();
            return;
        }
        rootView = View.inflate(this, R.layout.conversation, null);
        addView(rootView);
        initConversation();
        loadBlacklistStatus();
        ImManager.getInstance().syncConversation(targetId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initConversation() {

        // Title source order: the intent title, then the cached ImManager user info, then an
        // asynchronous fetch that sets the title bar when it returns.
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        } else {

            ImUserInfoBean info = ImManager.getInstance().getUserInfo(targetId);
            if (info != null) {
                title = info.getName();
                setTitleText(title);
            } else {
                ImUserInfoFetcher.fetchUserInfo(this, targetId, new ImUserInfoFetcher.UserInfoCallback() {
                    @Override
                    public void onUserInfo(ImGetUserInfoBean user) {
                        title = user.getSname();
                        setTitleText(title);
                    }
                });
            }
        }

        initTitleBar();

        initFragment();

        // Pushes the cached name and avatar into RongIM's user cache so the fragment can show
        // them. A missing portrait becomes an empty Uri.
        final ImUserInfoBean info = ImManager.getInstance().getUserInfo(targetId);
        if (info != null) {
            RongIM.getInstance().refreshUserInfoCache(
                    new UserInfo(info.getRongId(), info.getName(), Uri.parse(
                            TextUtils.isEmpty(info.getPortraitUri()) ? "" : info.getPortraitUri()
                    )));
        }

        // 延迟绑定自动回复按钮: 先收起插件面板和表情面板, 再弹出自动回复
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.rc_ic_input_auto).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The two hide methods are looked up by name through reflection. If
                            // either is missing or throws, the exception is swallowed and the
                            // popup still opens.
                            RongExtension extension = (RongExtension) findViewById(R.id.rc_extension);
                            if (extension != null) {
                                Method method = extension.getClass().getDeclaredMethod("hidePluginBoard");
                                method.setAccessible(true);
                                method.invoke(extension);

                                method = extension.getClass().getDeclaredMethod("hideEmoticonBoard");
                                method.setAccessible(true);
                                method.invoke(extension);
                            }
                        } catch (Exception e) {

                        }
                        showAutoResponsePopup();
                    }
                });
            }
        }, 200);

        // Long-pressing the title shows the raw target id in a toast. Returning false leaves the
        // event unconsumed.
        findViewById(R.id.title_textview).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showToast(targetId);
                return false;
            }
        });

        conversationMenu = new ConversationMenu(ConversationActivity.this);

        // System and notice conversations skip both the auto-reply prompt and the warning scan.
        if (!ImManager.SYSTEM_TARGET_ID.equals(targetId) && !ImManager.NOTICE_TARGET_ID.equals(targetId))
            RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, 20, new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    onLatestMessages((List) o);
                }

                public void onLatestMessages(List<Message> list) {
                    // An empty conversation opens the auto-reply popup after 400 ms, unless the
                    // screen is finishing or gone by then. Otherwise the messages are scanned for
                    // warnings.
                    if (list == null || list.size() == 0) {
                        new Handler().postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          if (!isFinishing() && !isDestroyed()) {
                                                              showAutoResponsePopup();
                                                          }
                                                      }
                                                  }
                                , 400);
                    } else {
                        sendWarnMessages(list);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
    }

    public void initFragment() {

        // Each call replaces the fragment in frm_conversation. sendWarnMessages calls it again so
        // inserted warnings appear.
        ConversationFragment fragment = (ConversationFragment) ConversationFragment.instantiate(ConversationActivity.this, ConversationFragment.class.getCanonicalName());

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(getConversationType(targetId).getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();

        fragment.setUri(uri);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frm_conversation, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state. This can happen when an insert callback triggers a rebuild while the screen
        // is in the background.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns the type of the first conversation in RongIM's list whose target id matches. Falls
     * back to PRIVATE when the list is null or has no match.
     */
    public Conversation.ConversationType getConversationType(String targetId2) {
        List<Conversation> list = RongIM.getInstance().getConversationList();
        if (list != null) {
            for (Conversation conversation : list) {
                if (conversation.getTargetId().equals(targetId2)) {
                    return conversation.getConversationType();
                }
            }
        }

        return Conversation.ConversationType.PRIVATE;
    }

    /**
     * 显示自动回复
     */
    private void showAutoResponsePopup() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_im_auto_response, null);
        // Entries come from StringUtils.getAutoResponses. Tapping one sends it as a TextMessage.
        final List<String> list = StringUtils.getAutoResponses(this);
        final ListView lv = (ListView) layout.findViewById(R.id.lv_auto_response);

        lv.setAdapter(new AutoResponseAdapter(this, list));

        // The popup takes focus and has a transparent background drawable, which lets touches
        // outside it dismiss it.
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        layout.findViewById(R.id.tv_auto_response_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(ConversationActivity.this, "IM-zidingyihuifu");
                ConversationActivity.this.startActivity(new Intent(ConversationActivity.this, AutoResponseActivity.class));
                popupWindow.dismiss();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The reply is always sent as a PRIVATE message, whatever getConversationType
                // would return. Null push content and callbacks are passed.
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, new TextMessage(list.get(position)), null, null, null, null);
                popupWindow.dismiss();
            }
        });

        // Anchored at the bottom centre, lifted 50 dp (converted to pixels) so it sits above the
        // input bar.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                DensityUtils.dp2px(this, 50));
    }

    /**
     * 若未登录, 返回true, 并跳转首页.
     */
    public boolean redirectIfNotLoggedIn() {
        // Logged in means app user info exists, ImManager is available and a current IM user id is
        // set.
        if (AppContext.userInfo == null || ImManager.getInstance() == null || TextUtils.isEmpty(ImUserInfoFetcher.currentUserId)) {
            startActivity(new Intent(this, WelcomeActivity.class));

            // The requested chat is kept in ImManager's static fields while the welcome screen
            // opens.
            ImManager.pendingTargetId = targetId;
            ImManager.pendingTitle = title;
            //非登录状态
            return true;
        }
        return TextUtils.isEmpty(targetId);
    }

    /**
     * Swaps the right button to match the status. Any other status leaves the current button as it
     * is. Each success branch calls this method again with the opposite status, so the button
     * flips after every change.
     */
    public void updateBlacklistMenu(RongIMClient.BlacklistStatus blacklistStatus) {
        if (RongIMClient.BlacklistStatus.IN_BLACK_LIST.equals(blacklistStatus)) {
            // 将用户从黑名单移除.
            setRightButton("取消屏蔽", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertUtils.showConfirm("取消后将收到他发来的消息", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading("设置中,请稍后");
                            RongIM.getInstance().removeFromBlacklist(targetId, new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    updateBlacklistMenu(RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST);

                                    // After unblocking, the server side is told with flag 0 and
                                    // the conversation is re-synced through the unblock path.
                                    // Blocking uses flag 1.
                                    ImUserInfoFetcher.syncBlacklist(ConversationActivity.this, targetId, 0, null);
                                    ImManager.getInstance().syncUnblockedConversation(targetId);
                                    dismissLoading();
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    dismissLoading();
                                }
                            });
                        }
                    });

                }
            });
        } else if (RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST.equals(blacklistStatus)) {
            // 将用户加入黑名单
            setRightButton("屏蔽此人", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertUtils.showConfirm("确定屏蔽此人的所有消息吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading("设置中,请稍后");
                            RongIM.getInstance().addToBlacklist(targetId, new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    updateBlacklistMenu(RongIMClient.BlacklistStatus.IN_BLACK_LIST);

                                    ImUserInfoFetcher.syncBlacklist(ConversationActivity.this, targetId, 1, null);
                                    ImManager.getInstance().syncConversation(targetId);
                                    dismissLoading();
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    dismissLoading();
                                }
                            });
                        }
                    });
                }
            });
        }

    }

    public void loadBlacklistStatus() {

        // Notice and system conversations get no blacklist button.
        if (ImManager.NOTICE_TARGET_ID.equals(targetId) || ImManager.SYSTEM_TARGET_ID.equals(targetId))
            return;

        RongIM.getInstance().getBlacklistStatus(targetId, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                onBlacklistStatus((RongIMClient.BlacklistStatus) o);
            }

            public void onBlacklistStatus(RongIMClient.BlacklistStatus blacklistStatus) {
                updateBlacklistMenu(blacklistStatus);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void readIntentExtras() {
        targetId = getIntentExtra("targetId");
        title = getIntentExtra("title");

        // 从通知进入时, 从通知参数中读取targetId
        if (TextUtils.isEmpty(targetId)) {
            // Fallback for opening from a notification. For options {"rc":{"fromUserId":"u1"}},
            // targetId becomes "u1".
            JSONObject ntf = JSON.parseObject(getIntent().getStringExtra("options"));
            if (ntf != null && ntf.containsKey("rc"))
                targetId = ntf.getJSONObject("rc").getString("fromUserId");
        }
    }

    /**
     * Checks the string extra first, then the same key in the intent data's query. Returns "" when
     * both are empty, never null.
     */
    public String getIntentExtra(String key) {
        String value = getIntent().getStringExtra(key);
        if (TextUtils.isEmpty(value) && getIntent().getData() != null) {
            value = getIntent().getData().getQueryParameter(key);
        }

        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * 会话中已有自己发出的消息或已有预警消息时，不发预警消息
     *
     * @param msgList
     */
    public void sendWarnMessages(List<Message> msgList) {
        // Scan state: a match list of warning-worthy texts, plus any notification messages
        // directly before them, which are collected for deletion.
        boolean hasWarnMsg = false;
        boolean hasOwnMsg = false;

        Message lastOwnMsg = null;

        final List<Message> warnMsgList = new ArrayList<Message>();
        List<Integer> informationNotificationMsgIds = new ArrayList<Integer>();
        for (int i = 0; i < msgList.size(); i++) {
            Message msg = msgList.get(i);
            // A text message counts as a match when TextWarnMatcher finds at least one match for
            // its content with argument 1.
            if (msg.getContent() instanceof TextMessage && TextWarnMatcher.findMatches(((TextMessage) msg.getContent()).getContent(), 1).size() > 0) {
                warnMsgList.add(msg);

                // When the message just before a match in the list is an information notification,
                // its id is queued for deletion.
                if (i > 0 && msgList.size() > i && msgList.get(i - 1).getContent() instanceof InformationNotificationMessage) {
                    informationNotificationMsgIds.add(msgList.get(i - 1).getMessageId());
                }
            }

            // Any message sent by the current user stops warnings for the whole conversation.
            if (ImUserInfoFetcher.currentUserId.equals(msg.getSenderUserId())) {
                hasOwnMsg = true;
            }

            if (msg.getContent() instanceof WarnMessage) {
                hasWarnMsg = true;
            }

            if (lastOwnMsg == null && !(msg.getContent() instanceof WarnMessage) && !(msg.getContent() instanceof InformationNotificationMessage)) {
                lastOwnMsg = msg;
            }
        }

        // Warnings are added only when the user has not written in this chat, no WarnMessage
        // exists yet, and at least one text matched. Example: three incoming messages, one
        // matching and preceded by a notification. The notification is deleted and one WarnMessage
        // is inserted.
        if (!hasOwnMsg && !hasWarnMsg && warnMsgList.size() > 0) {

            if (informationNotificationMsgIds.size() > 0) {
                int[] ids = new int[informationNotificationMsgIds.size()];
                for (int i = 0; i < informationNotificationMsgIds.size(); i++) {
                    ids[i] = informationNotificationMsgIds.get(i);
                }
                RongIM.getInstance().deleteMessages(ids, null);
            }

            for (int i = 0; i < warnMsgList.size(); i++) {
                final Message msg = warnMsgList.get(i);
                String msgTxt = "";

                if (msg.getContent() instanceof TextMessage) {
                    msgTxt = ((TextMessage) msg.getContent()).getContent();
                }

                final int index = i;
                // Inserted as sent by the target, timestamped 10 ms after the matched message so
                // it sorts right after it. Only the callback for the last list index rebuilds the
                // fragment. If that insert fails, no rebuild happens.
                ImManager.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, new WarnMessage(msg.getMessageId(), msgTxt, WarnCodes.TEXT_MATCHED), 10 + msg.getSentTime(), new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onSentMessage((Message) o);
                    }

                    public void onSentMessage(Message m) {
                        if (index == warnMsgList.size() - 1)
                            initFragment();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
        }

    }

    /**
     * Delivered by EventBus on the main thread. Only failed sends in this chat raise an alert.
     * When still connected, the alert adds the error code, e.g. value 5 gives "(code:5)".
     */
    public void onEventMainThread(ImOnSentEvent event) {
        if (event.getMessage().getTargetId().equals(targetId)) {
            if (event.getMessage().getSentStatus() == Message.SentStatus.FAILED) {
                if (!ImManager.isConnected()) {
                    alertUtils.showAlert("网络连接已断开，消息发送失败");
                } else {
                    String info = event.getErrorCode() != null ? "(code:" + event.getErrorCode().getValue() + ")" : "";
                    alertUtils.showAlert("消息发送失败" + info);
                }
            }
        }
    }

    /**
     * Exposes the resolved target id, "" when none was given.
     */
    public String getTargetId2() {
        return targetId;
    }
}
