/*
 * Shows one chat, with the partner's id taken from the `targetId` intent extra. The title starts
 * as the partner's name from `ImManager.getUserInfo`, or the raw id if that lookup fails. The chat
 * itself lives in a `ConversationFragment` built for the same id. On the "huawei" channel a report
 * button is added to the title bar.
 */
package com.ralsanex.esf.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.AndroidBug5497Workaround;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.ui.ConversationFragment;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.model.UserInfo;

public class LjConversationActivity extends TitleActivity {

    public static String TAG = "LjConversationActivity";
    private String targetId;

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        // Applied before the layout is added, with a 25 dp offset converted to pixels.
        AndroidBug5497Workaround.assistActivity(this, Utils.dp2px(this, 25));
        addView(R.layout.activity_lj_conversation);
        ButterKnife.bind(this);

        Intent intent = getIntent();

        // With no intent, `targetId` stays null, and the fragment below is still created with that
        // null id.
        if (intent != null) {
            targetId = intent.getStringExtra("targetId");
            // The title is filled in asynchronously; on error it falls back to the bare id, for
            // example "12345" instead of a name.
            ImManager.getUserInfo(this, targetId, new OnResultCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    setTitle(userInfo.getName());
                }

                @Override
                public void onError(ImError imError) {
                    setTitle(targetId);
                }
            });
        } else {
            setTitle("消息");
        }

        // 加载会话界面
        getSupportFragmentManager().beginTransaction().replace(R.id.conversation_lay,
                ConversationFragment.newInstance(targetId)).commitAllowingStateLoss();

        String channel = com.ralsanex.library.utils.Utils.getAppMetaData(this, "UMENG_CHANNEL");

        // Reads the `UMENG_CHANNEL` manifest metadata; the button only appears when that value is
        // exactly "huawei".
        if (channel != null && "huawei".equals(channel)) {
            setTitleRight("举报", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the button only shows a toast; no request is sent.
                    showToast("举报成功");
                }
            });
        }
    }
}
