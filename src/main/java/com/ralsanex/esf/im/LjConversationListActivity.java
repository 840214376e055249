/*
 * Lists the user's conversations in a `ConversationListFragment` under the title "聊天列表". A tap on
 * a conversation opens `LjConversationActivity` with that conversation's target id under the
 * `targetId` extra, which is the extra that activity reads. Portrait taps and long presses do
 * nothing.
 */
package com.ralsanex.esf.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.imkit.common.OnConversationListClickListener;
import com.ralsanex.imkit.ui.ConversationListFragment;
import com.ralsanex.imlib.model.Conversation;

public class LjConversationListActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_lj_conversation_list);
        setTitle("聊天列表");
        // A new fragment is created on each `onCreate` and replaces whatever occupies
        // `con_list_lay`.
        ConversationListFragment f = new ConversationListFragment();
        f.setOnConversationListClickListener(new OnConversationListClickListener() {
            @Override
            public void onConversationClick(Context context, Conversation conversation) {
                // Uses the activity rather than the callback's `context`, so no new-task flag is
                // needed.
                Intent intent = new Intent(LjConversationListActivity.this, LjConversationActivity.class);
                intent.putExtra("targetId", conversation.getTargetId());
                startActivity(intent);
            }

            // Portrait clicks and all long presses are ignored.
            @Override
            public void onConversationPortraitClick(Context context, Conversation conversation) {

            }

            @Override
            public void onConversationPortraitLongClick(Context context, Conversation conversation) {

            }

            @Override
            public void onConversationLongClick(Context context, Conversation conversation) {

            }
        });
        // `commitAllowingStateLoss` lets the commit go through even after state has been saved, at
        // the cost of the transaction possibly not being restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.con_list_lay, f).commitAllowingStateLoss();
    }
}
