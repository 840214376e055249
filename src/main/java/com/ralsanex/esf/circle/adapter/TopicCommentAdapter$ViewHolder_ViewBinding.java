/*
 * Connects the seven view fields of a TopicCommentAdapter.ViewHolder to views in a comment row,
 * and clears them on unbind. Every lookup is required, so a missing id or a wrong view type stops
 * the constructor with an error naming the field. unbind works once: the target is set to null
 * before the fields, so a second call throws IllegalStateException.
 */
package com.ralsanex.esf.circle.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class TopicCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicCommentAdapter.ViewHolder target;

  public TopicCommentAdapter$ViewHolder_ViewBinding(TopicCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.commentIv = Utils.findRequiredViewAsType(source, R.id.comment_iv, "field 'commentIv'", RoundedImageView.class);
    // Field names differ from the ids here, e.g. nameTv comes from comment_name_tv, so renaming an
    // id means changing this lookup as well as the @BindView.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.comment_name_tv, "field 'nameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.comment_date_tv, "field 'dateTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.comment_content_tv, "field 'contentTv'", TextView.class);
    target.thumbTv = Utils.findRequiredViewAsType(source, R.id.comment_thumb_tv, "field 'thumbTv'", TextView.class);
    target.childRv = Utils.findRequiredViewAsType(source, R.id.comment_child_rv, "field 'childRv'", RecyclerView.class);
    target.childMoreTv = Utils.findRequiredViewAsType(source, R.id.comment_more_child_tv, "field 'childMoreTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TopicCommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder keeps no references to the row views, and binding the holder again
    // needs a new binding object.
    target.commentIv = null;
    target.nameTv = null;
    target.dateTv = null;
    target.contentTv = null;
    target.thumbTv = null;
    target.childRv = null;
    target.childMoreTv = null;
  }
}
