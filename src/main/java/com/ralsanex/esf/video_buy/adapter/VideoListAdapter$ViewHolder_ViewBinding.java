/*
 * Looks up the ten child views of an inflated video row and stores them in the fields of a
 * VideoListAdapter.ViewHolder, then nulls those same fields when unbind is called. The constructor
 * does every lookup at once, so a row layout that lacks any of these ids, or holds one with a
 * different view type, fails when the holder is built rather than later during binding. unbind
 * works only once, because it clears the saved target before clearing the fields.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class VideoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private VideoListAdapter.ViewHolder target;

  public VideoListAdapter$ViewHolder_ViewBinding(VideoListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches only under source, the row root, and throws if the id is absent or not
    // of the given class; the quoted text names the field in that error.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_item_video_upload, "field 'iv'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_video_upload_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_item_video_upload_time, "field 'tvTime'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_video_upload_date, "field 'tvDate'", TextView.class);
    target.tv_video_status = Utils.findRequiredViewAsType(source, R.id.tv_video_status, "field 'tv_video_status'", TextView.class);
    target.tv_cause_text = Utils.findRequiredViewAsType(source, R.id.tv_cause_text, "field 'tv_cause_text'", TextView.class);
    target.tv_cause = Utils.findRequiredViewAsType(source, R.id.tv_cause, "field 'tv_cause'", TextView.class);
    target.tv_item_video_btn = Utils.findRequiredViewAsType(source, R.id.tv_item_video_btn, "field 'tv_item_video_btn'", TextView.class);
    target.tv_video_tag_zhu = Utils.findRequiredViewAsType(source, R.id.tv_video_tag_zhu, "field 'tv_video_tag_zhu'", TextView.class);
    target.tv_video_tag_jing = Utils.findRequiredViewAsType(source, R.id.tv_video_tag_jing, "field 'tv_video_tag_jing'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoListAdapter.ViewHolder target = this.target;
    // A repeated unbind call fails here instead of silently touching a holder that was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvDate = null;
    target.tv_video_status = null;
    target.tv_cause_text = null;
    target.tv_cause = null;
    target.tv_item_video_btn = null;
    target.tv_video_tag_zhu = null;
    target.tv_video_tag_jing = null;
  }
}
