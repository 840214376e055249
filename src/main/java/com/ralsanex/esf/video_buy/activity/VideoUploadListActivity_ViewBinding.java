/*
 * Connects VideoUploadListActivity's list view and empty-layout fields to their views by id, and
 * clears them again on unbind.
 */
package com.ralsanex.esf.video_buy.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;
import com.ralsanex.esf.views.swipelistview.SwipeMenuListView;

public class VideoUploadListActivity_ViewBinding implements Unbinder {
  private VideoUploadListActivity target;

  public VideoUploadListActivity_ViewBinding(VideoUploadListActivity target) {
    // Without an explicit source view, the views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VideoUploadListActivity_ViewBinding(VideoUploadListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.lvVideoUpload = Utils.findRequiredViewAsType(source, R.id.lv_video_upload, "field 'lvVideoUpload'", SwipeMenuListView.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_video_upload_empty, "field 'layEmpty'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoUploadListActivity target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvVideoUpload = null;
    target.layEmpty = null;
  }
}
