/*
 * Looks up the three text views of a promotion-coin row in the given root view and stores them in
 * the holder's fields. unbind later clears those fields and the stored target.
 */
package com.ralsanex.esf.circle.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class PromotionCoinAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PromotionCoinAdapter.ViewHolder target;

  public PromotionCoinAdapter$ViewHolder_ViewBinding(PromotionCoinAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent from the row layout, so
    // item_promotion_coin must contain all three ids.
    target.tv_coin_title = Utils.findRequiredViewAsType(source, R.id.tv_coin_title, "field 'tv_coin_title'", TextView.class);
    target.tv_coin_time = Utils.findRequiredViewAsType(source, R.id.tv_coin_time, "field 'tv_coin_time'", TextView.class);
    target.tv_coin_detail = Utils.findRequiredViewAsType(source, R.id.tv_coin_detail, "field 'tv_coin_detail'", TextView.class);
  }

  @Override
  public void unbind() {
    PromotionCoinAdapter.ViewHolder target = this.target;
    // target is set to null on the first call, so a second unbind call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_coin_title = null;
    target.tv_coin_time = null;
    target.tv_coin_detail = null;
  }
}
