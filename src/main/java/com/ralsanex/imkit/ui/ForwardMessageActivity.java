/*
 * Lets the user pick a conversation to forward a message to and hands the choice back to the
 * caller. The message arrives as the parcelable extra "message". Tapping a row returns RESULT_OK
 * with that row's target id under "targetId" and the same message content, then finishes. The
 * toolbar back arrow finishes without setting a result, so the caller receives RESULT_CANCELED;
 * callers therefore have to start this activity for a result.
 */
package com.ralsanex.imkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.adapter.ForwardAdapter;
import com.ralsanex.imkit.widget.RecycleViewDivider;
import com.ralsanex.imlib.core.ImDataManager;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.MessageContent;

import java.util.List;

public class ForwardMessageActivity extends AppCompatActivity {
    private List<Conversation> conversationList;
    private ForwardAdapter conversationListAdapter;
    private RecyclerView conversationRv;

    private MessageContent messageContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_message);
        messageContent = getIntent().getParcelableExtra("message");
        initView();
    }

    protected void initView() {
        Toolbar toolbar = findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);
        //设置向左的箭头
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //去掉原来默认的标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Reads the same ImDataManager list that ConversationListFragment shows; nothing here asks
        // the server for a fresh copy.
        conversationList = ImDataManager.getConversationList();
        conversationRv = findViewById(R.id.forward_con_rv);
        conversationListAdapter = new ForwardAdapter(this, conversationList);
        conversationRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        conversationRv.setAdapter(conversationListAdapter);
        conversationRv.setItemAnimator(new DefaultItemAnimator());
        conversationRv.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL));
        conversationListAdapter.setItemClickListener(new ForwardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Conversation conversation) {
                Intent intent = new Intent();
                intent.putExtra("targetId", conversation.getTargetId());
                // The message goes back unchanged, so the caller gets both what to send and where
                // to send it without keeping its own state.
                intent.putExtra("message", messageContent);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

}
