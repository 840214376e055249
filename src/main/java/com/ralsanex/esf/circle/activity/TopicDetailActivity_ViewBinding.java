/*
 * Assigns TopicDetailActivity's five annotated view fields by looking up their ids in a root view,
 * the window decor view by default, and sets them back to null on unbind.
 */
package com.ralsanex.esf.circle.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class TopicDetailActivity_ViewBinding implements Unbinder {
    private TopicDetailActivity target;

    public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
        // Uses the whole window as the lookup root, so the views must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view is of
        // another type.
        target.commentRv = Utils.findRequiredViewAsType(source, R.id.topic_comment_rv, "field 'commentRv'", RecyclerView.class);
        target.topicBgLay = Utils.findRequiredViewAsType(source, R.id.topic_comment_bg_lay, "field 'topicBgLay'", FrameLayout.class);
        target.commentEt = Utils.findRequiredViewAsType(source, R.id.topic_comment_et, "field 'commentEt'", EditText.class);
        target.commitTv = Utils.findRequiredViewAsType(source, R.id.topic_comment_commit_tv, "field 'commitTv'", TextView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.topic_detail_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TopicDetailActivity target = this.target;
        // A second unbind throws, since target is nulled after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commentRv = null;
        target.topicBgLay = null;
        target.commentEt = null;
        target.commitTv = null;
        target.refresh = null;
    }
}
