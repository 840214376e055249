/*
 * ButterKnife binding for LongPicShareAdapter.ViewHolder: the constructor finds the picture and
 * delete views in the row and stores them in the holder's fields, and unbind clears those fields
 * again.
 */
package com.ralsanex.esf.image_tools.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class LongPicShareAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LongPicShareAdapter.ViewHolder target;

  public LongPicShareAdapter$ViewHolder_ViewBinding(LongPicShareAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of another type; the quoted field name
    // goes into that error message.
    target.iv_longpic_share = Utils.findRequiredViewAsType(source, R.id.iv_longpic_share, "field 'iv_longpic_share'", RoundedImageView.class);
    target.iv_longpic_delect = Utils.findRequiredViewAsType(source, R.id.iv_longpic_delect, "field 'iv_longpic_delect'", ImageView.class);
  }

  @Override
  public void unbind() {
    LongPicShareAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_longpic_share = null;
    target.iv_longpic_delect = null;
  }
}
