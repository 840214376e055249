/*
 * Finds the picture and delete-icon image views of an image row and stores them in the holder's
 * picIv and delIv fields. unbind clears both fields and the stored target, and throws
 * IllegalStateException if it is called a second time.
 */
package com.ralsanex.esf.circle.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class PublishImgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PublishImgAdapter.ViewHolder target;

  public PublishImgAdapter$ViewHolder_ViewBinding(PublishImgAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.picIv = Utils.findRequiredViewAsType(source, R.id.item_publish_iv, "field 'picIv'", ImageView.class);
    target.delIv = Utils.findRequiredViewAsType(source, R.id.item_publish_del_iv, "field 'delIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    PublishImgAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picIv = null;
    target.delIv = null;
  }
}
