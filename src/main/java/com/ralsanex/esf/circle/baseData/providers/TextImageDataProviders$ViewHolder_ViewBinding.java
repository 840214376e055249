/*
 * Binds the text_img_item_rv RecyclerView into TextImageDataProviders.ViewHolder on construction
 * and clears that reference on unbind.
 */
package com.ralsanex.esf.circle.baseData.providers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class TextImageDataProviders$ViewHolder_ViewBinding implements Unbinder {
  private TextImageDataProviders.ViewHolder target;

  public TextImageDataProviders$ViewHolder_ViewBinding(TextImageDataProviders.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout lacks text_img_item_rv or that view is not a RecyclerView.
    target.itemRv = Utils.findRequiredViewAsType(source, R.id.text_img_item_rv, "field 'itemRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TextImageDataProviders.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemRv = null;
  }
}
