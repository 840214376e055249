/*
 * Connects the views of one auction list row to the holder's fields and later clears them. The
 * constructor looks up each view by id in the row's root view, and unbind sets the same fields
 * back to null.
 */
package com.ralsanex.esf.house.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HouseAuctionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HouseAuctionAdapter.ViewHolder target;

  /**
   * Every lookup is required: the quoted field name goes into the error raised when an id is
   * missing from the row or its view has another type, so a layout that drops one of these ids
   * fails here.
   */
  public HouseAuctionAdapter$ViewHolder_ViewBinding(HouseAuctionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.item_auction_title_tv, "field 'titleTv'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.item_auction_iv, "field 'iv'", RoundedImageView.class);
    target.stateIv = Utils.findRequiredViewAsType(source, R.id.item_auction_state_iv, "field 'stateIv'", ImageView.class);
    target.topStateIv = Utils.findRequiredViewAsType(source, R.id.item_auction_top_state_iv, "field 'topStateIv'", ImageView.class);
    target.ivLay = Utils.findRequiredViewAsType(source, R.id.item_auction_iv_lay, "field 'ivLay'", RelativeLayout.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.item_auction_address_tv, "field 'addressTv'", TextView.class);
    target.paramsTv = Utils.findRequiredViewAsType(source, R.id.item_auction_params_tv, "field 'paramsTv'", TextView.class);
    target.courtTv = Utils.findRequiredViewAsType(source, R.id.item_auction_court_tv, "field 'courtTv'", TextView.class);
    target.marketPriceTv = Utils.findRequiredViewAsType(source, R.id.item_auction_market_price_tv, "field 'marketPriceTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.item_auction_price_tv, "field 'priceTv'", TextView.class);
    target.priceUnitTv = Utils.findRequiredViewAsType(source, R.id.item_auction_price_unit_tv, "field 'priceUnitTv'", TextView.class);
    target.shareTv = Utils.findRequiredViewAsType(source, R.id.item_auction_share_tv, "field 'shareTv'", TextView.class);
  }

  /**
   * Runs once per binding. The target is cleared before the fields, so a second call finds it null
   * and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    HouseAuctionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.iv = null;
    target.stateIv = null;
    target.topStateIv = null;
    target.ivLay = null;
    target.addressTv = null;
    target.paramsTv = null;
    target.courtTv = null;
    target.marketPriceTv = null;
    target.priceTv = null;
    target.priceUnitTv = null;
    target.shareTv = null;
  }
}
