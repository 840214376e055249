/*
 * Binds the text_img_item_iv ImageView of an ImageAdapter.ImageViewHolder on construction and
 * clears that reference on unbind.
 */
package com.ralsanex.esf.circle.baseData.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class ImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private ImageAdapter.ImageViewHolder target;

  public ImageAdapter$ImageViewHolder_ViewBinding(ImageAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    // Throws if the item layout lacks text_img_item_iv or that view is not an ImageView.
    target.itemIv = Utils.findRequiredViewAsType(source, R.id.text_img_item_iv, "field 'itemIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageAdapter.ImageViewHolder target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIv = null;
  }
}
