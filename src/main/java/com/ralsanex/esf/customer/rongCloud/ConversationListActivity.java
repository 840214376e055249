/*
 * Reads a chat target id and title, then either sends a logged-out user to the welcome screen or
 * shows a conversation list fragment inside this titled activity. Both values come from the
 * launching intent's data URI query parameters when a URI is present, and from intent extras
 * otherwise. When no one is logged in they are left on ImManager's pending fields so they can be
 * picked up after login. A connected IM session is needed to show the list; without one the
 * activity just closes.
 */
package com.ralsanex.esf.customer.rongCloud;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.customer.fragment.ConversationFragment2;
import com.ralsanex.esf.home.activity.WelcomeActivity;

import io.rong.imlib.model.Conversation;

public class ConversationListActivity extends TitleActivity{
	private String title;
	private String targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a data URI is present its query parameter wins outright, so a URI without
		// "targetId" yields null rather than falling back to the extra.
		targetId = (getIntent().getData() == null ? getIntent().getStringExtra("targetId") : getIntent().getData().getQueryParameter("targetId"));
		title = (getIntent().getData() == null ? getIntent().getStringExtra("title") : getIntent().getData().getQueryParameter("title"));
		// The values read above must be set before this call, because the redirect stores them on
		// ImManager.
		if(redirectIfNotLoggedIn()){
			finish();
		}else{
			View view=View.inflate(this,R.layout.conversationlist, null);

			addView(view);

			// If IM is not connected, the activity finishes without adding any fragment.
			if(ImManager.isConnected()){
				showConversationList();
			}else{
				finish();
			}
			// A null or empty title falls back to "聊天".
			setTitleText(TextUtils.isEmpty(title)?"聊天":title);
		}
	}

	private void showConversationList() {
		((FrameLayout)findViewById(R.id.layout_customer_im)).removeAllViews();
		ConversationFragment2 fragment = (ConversationFragment2) ConversationFragment2.instantiate(this,ConversationFragment2.class.getCanonicalName());
		// The fragment is configured through a URI with one query parameter per conversation type
		// name, where only the group type is set to "true" and private, discussion and system are
		// "false".
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
				.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false").build();
		fragment.setUri(uri);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.layout_customer_im, fragment);
		// Allowing state loss lets the replace go through even after the activity state has been
		// saved, at the cost of the change possibly not being restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 判断是否需要返回重登
	 */
	private boolean redirectIfNotLoggedIn(){

		// Missing app user info or a missing IM current user each count as not logged in.
		if(AppContext.userInfo == null || ImManager.getCurrentUser() == null){

			startActivity(new Intent(this,WelcomeActivity.class));
			ImManager.pendingTargetId=targetId;
			ImManager.pendingTitle=title;
			return true;
		}
		return false;
	}
}
