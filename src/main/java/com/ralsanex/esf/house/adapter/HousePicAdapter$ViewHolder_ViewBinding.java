/*
 * Binds the five view fields of HousePicAdapter.ViewHolder by looking each id up under the row
 * root, and clears them again on unbind. findRequiredView and findRequiredViewAsType fail when a
 * view is missing or has another type, naming the quoted field, so the item layout must contain
 * all five ids.
 */
package com.ralsanex.esf.house.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HousePicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HousePicAdapter.ViewHolder target;

  public HousePicAdapter$ViewHolder_ViewBinding(HousePicAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", RoundedImageView.class);
    target.ivAddPic = Utils.findRequiredViewAsType(source, R.id.iv_add_pic, "field 'ivAddPic'", ImageView.class);
    target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
    target.tvVideoStatus = Utils.findRequiredViewAsType(source, R.id.tv_video_status, "field 'tvVideoStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    HousePicAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.ivImage = null;
    target.ivAddPic = null;
    target.tvCover = null;
    target.tvVideoStatus = null;
  }
}
