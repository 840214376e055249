/*
 * Binds the house_tag_tv TextView of a HouseTagAdapter.ViewHolder on construction and clears that
 * reference again on unbind.
 */
package com.ralsanex.esf.circle.baseData.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class HouseTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HouseTagAdapter.ViewHolder target;

  public HouseTagAdapter$ViewHolder_ViewBinding(HouseTagAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks house_tag_tv or that view is not a TextView.
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.house_tag_tv, "field 'tagTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HouseTagAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagTv = null;
  }
}
