/*
 * Finds the price, address and title TextViews and the image and tag RecyclerViews of a house row
 * and stores them in HouseDataProviders.ViewHolder. unbind clears all five references.
 */
package com.ralsanex.esf.circle.baseData.providers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class HouseDataProviders$ViewHolder_ViewBinding implements Unbinder {
  private HouseDataProviders.ViewHolder target;

  public HouseDataProviders$ViewHolder_ViewBinding(HouseDataProviders.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, so the house item
    // layout must contain all five views.
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.house_item_price_tv, "field 'priceTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.house_item_address_tv, "field 'addressTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.house_item_title_tv, "field 'titleTv'", TextView.class);
    target.itemRv = Utils.findRequiredViewAsType(source, R.id.house_item_rv, "field 'itemRv'", RecyclerView.class);
    target.tagRv = Utils.findRequiredViewAsType(source, R.id.house_tag_rv, "field 'tagRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HouseDataProviders.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceTv = null;
    target.addressTv = null;
    target.titleTv = null;
    target.itemRv = null;
    target.tagRv = null;
  }
}
