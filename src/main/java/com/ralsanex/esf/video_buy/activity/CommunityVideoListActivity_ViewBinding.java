/*
 * Binds the header widgets of CommunityVideoListActivity by view id and clears them again on
 * unbind. The one-argument constructor searches the activity's window. The two-argument
 * constructor searches a given root, which lets ButterKnife.bind(this, view) in the activity reach
 * the header's children.
 */
package com.ralsanex.esf.video_buy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class CommunityVideoListActivity_ViewBinding implements Unbinder {
  private CommunityVideoListActivity target;

  /**
   * Uses the window's decor view as the search root, so every id must exist in the activity's own
   * layout.
   */
  public CommunityVideoListActivity_ViewBinding(CommunityVideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommunityVideoListActivity_ViewBinding(CommunityVideoListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type; the
    // quoted text names the field in that error.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_item_video_upload, "field 'iv_header'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_video_upload_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_item_video_upload_time, "field 'tvTime'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_video_upload_date, "field 'tvDate'", TextView.class);
    target.tv_video_status = Utils.findRequiredViewAsType(source, R.id.tv_video_status, "field 'tv_video_status'", TextView.class);
    target.tv_cause_text = Utils.findRequiredViewAsType(source, R.id.tv_cause_text, "field 'tv_cause_text'", TextView.class);
    target.tv_cause = Utils.findRequiredViewAsType(source, R.id.tv_cause, "field 'tv_cause'", TextView.class);
    target.tv_item_video_btn = Utils.findRequiredViewAsType(source, R.id.tv_item_video_btn, "field 'tv_item_video_btn'", TextView.class);
    target.tv_video_tag_zhu = Utils.findRequiredViewAsType(source, R.id.tv_video_tag_zhu, "field 'tv_video_tag_zhu'", TextView.class);
    target.tv_video_tag_jing = Utils.findRequiredViewAsType(source, R.id.tv_video_tag_jing, "field 'tv_video_tag_jing'", TextView.class);
    // top_tips is looked up without a type argument because the field is a plain View.
    target.top_tips = Utils.findRequiredView(source, R.id.top_tips, "field 'top_tips'");
  }

  @Override
  public void unbind() {
    CommunityVideoListActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvDate = null;
    target.tv_video_status = null;
    target.tv_cause_text = null;
    target.tv_cause = null;
    target.tv_item_video_btn = null;
    target.tv_video_tag_zhu = null;
    target.tv_video_tag_jing = null;
    target.top_tips = null;
  }
}
