/*
 * Shows one chat conversation: onCreate reads the conversation id from the launching intent,
 * titles the screen, hosts the conversation fragment and adds a title-bar button that blocks or
 * unblocks the peer. refreshBlacklistButton sets that button's label and its captured state. It
 * runs at start, whenever the connection status turns connected, and after each successful
 * blacklist update, so the state a click sends matches the last refresh.
 */
package com.ralsanex.esf.customer.lejuIm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.ScreenUtils;
import com.ralsanex.esf.utils.StatusBarUtils;
import com.ralsanex.imkit.ImKit;
import com.ralsanex.imkit.message.TextMessage;
import com.ralsanex.imkit.ui.ConversationFragment;
import com.ralsanex.imlib.ImClient;
import com.ralsanex.imlib.common.ConnectionStatus;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.ResultCallback;
import com.ralsanex.imlib.model.UserInfo;

import java.util.Random;

public class ChatActivity extends TitleActivity {
    /**
     * Stays null when the activity starts without an intent, and is then passed on as null to the
     * fragment and the blacklist calls.
     */
    private String conversationId;
    public static String TAG = ChatActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, ScreenUtils.dpToPx(this, 25));
        setContentLayout(R.layout.activity_chat);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            conversationId = intent.getStringExtra("conversation_id");
            UserInfo userInfo = ImClient.getUserInfo(conversationId);
            // Uses the peer's name when user info is found, otherwise the raw conversation id.
            setTitleText(userInfo != null ? userInfo.getName() : conversationId);
        } else {
            setTitleText("消息");
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.conversation_lay, ConversationFragment.newInstance(conversationId)).commitAllowingStateLoss();

        refreshBlacklistButton();

        ImClient.getConnectionStatus().observe(this, status -> {
            onConnectionChanged(status);
        });
    }

    private void onConnectionChanged(ConnectionStatus connectionState) {
        // Compares status codes, not objects; any other status leaves the button as it is.
        if (connectionState.getCode() == ConnectionStatus.CONNECTED.getCode()) {
            refreshBlacklistButton();
        }
    }

    /**
     * 黑名单操作
     *
     * @param blockedState 操作前的状态
     * @param button       点击的按钮
     */
    private void toggleBlacklist(boolean blockedState, View button) {
        // On success the button is rebuilt, so the next click captures the new state; on failure
        // only the error text is shown and the old button stays.
        ImKit.getInstance().updateBlacklist(conversationId, blockedState, new ResultCallback<JSONObject>() {
            @Override
            public void onError(ImError error) {
                showToast(error.getErrorMessage());
            }

            @Override
            public void onSuccess(JSONObject object) {
                refreshBlacklistButton();
            }
        });
    }

    private void sendMessagesRepeatedly(int count) {
        // Each call sends one text message whose body is a random number from 0 to 49.
        ImClient.sendMessage(conversationId, TextMessage.create(String.valueOf(new Random().nextInt(50))));

        // Waits a random 100 to 699 ms before deciding whether to send the next one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new limit from 5 to 44 is drawn at every step, and the run ends at the first
                // step whose count is not below it. For example, count 7 against limit 30 sends
                // again, while count 7 against limit 6 stops and reports 6.
                int times = new Random().nextInt(40) + 5;
                if (count < times) {
                    sendMessagesRepeatedly(count + 1);
                } else {
                    promptHelper.showMessage("发了" + times + "条");
                }
            }
        }, new Random().nextInt(600) + 100);

    }

    /**
     * 刷新黑名单按钮文案
     */
    private void refreshBlacklistButton() {
        boolean blackState = ImKit.getInstance().isInBlacklist(conversationId);
        // blackState is captured when the button is built, so a click toggles against the state
        // seen at the last refresh.
        setRightButton(blackState ? "解除拉黑" : "拉黑", v -> toggleBlacklist(blackState, v));
    }
}
