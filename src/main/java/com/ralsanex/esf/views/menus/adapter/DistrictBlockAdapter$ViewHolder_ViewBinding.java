/*
 * Links DistrictBlockAdapter.ViewHolder's text field to its view by id when constructed. Unbind
 * clears that field and throws if it is called a second time.
 */
package com.ralsanex.esf.views.menus.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class DistrictBlockAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DistrictBlockAdapter.ViewHolder target;

  public DistrictBlockAdapter$ViewHolder_ViewBinding(DistrictBlockAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws with a message naming the field when the source has no view with that id or the view
    // is not a TextView.
    target.itemMenuSingleTv = Utils.findRequiredViewAsType(source, R.id.item_menu_single_tv, "field 'itemMenuSingleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DistrictBlockAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMenuSingleTv = null;
  }
}
