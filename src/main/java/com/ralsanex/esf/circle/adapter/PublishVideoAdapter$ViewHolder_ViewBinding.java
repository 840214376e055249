/*
 * Finds the ten views of a video row by id and stores each one in the matching field of the
 * PublishVideoAdapter holder. The constructor does all the lookups at once. unbind nulls the same
 * ten fields and the stored target, so the holder no longer refers to the row's views.
 */
package com.ralsanex.esf.circle.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class PublishVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PublishVideoAdapter.ViewHolder target;

  public PublishVideoAdapter$ViewHolder_ViewBinding(PublishVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if its id is missing from item_publish_video or its view has another type,
    // so the layout must contain every id with the type shown here.
    target.communityNameTv = Utils.findRequiredViewAsType(source, R.id.community_name_tv, "field 'communityNameTv'", TextView.class);
    target.ivItemVideo = Utils.findRequiredViewAsType(source, R.id.iv_item_video, "field 'ivItemVideo'", ImageView.class);
    target.tvItemVideoUploadTime = Utils.findRequiredViewAsType(source, R.id.tv_item_video_upload_time, "field 'tvItemVideoUploadTime'", TextView.class);
    target.tvVideoTagZhu = Utils.findRequiredViewAsType(source, R.id.tv_video_tag_zhu, "field 'tvVideoTagZhu'", TextView.class);
    target.tvVideoTagJing = Utils.findRequiredViewAsType(source, R.id.tv_video_tag_jing, "field 'tvVideoTagJing'", TextView.class);
    target.layoutImg = Utils.findRequiredViewAsType(source, R.id.layout_img, "field 'layoutImg'", RelativeLayout.class);
    target.videoTitleTv = Utils.findRequiredViewAsType(source, R.id.video_title_tv, "field 'videoTitleTv'", TextView.class);
    target.tv_video_info_time = Utils.findRequiredViewAsType(source, R.id.tv_video_info_time, "field 'tv_video_info_time'", TextView.class);
    target.videoSelectCb = Utils.findRequiredViewAsType(source, R.id.video_select_cb, "field 'videoSelectCb'", CheckBox.class);
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PublishVideoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind call throws at the
    // check above.
    this.target = null;

    target.communityNameTv = null;
    target.ivItemVideo = null;
    target.tvItemVideoUploadTime = null;
    target.tvVideoTagZhu = null;
    target.tvVideoTagJing = null;
    target.layoutImg = null;
    target.videoTitleTv = null;
    target.tv_video_info_time = null;
    target.videoSelectCb = null;
    target.rl_container = null;
  }
}
