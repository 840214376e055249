/*
 * Binds the three view fields of PromotionCoinActivity by resource id and later clears them. The
 * single-argument constructor searches the activity's decor view. unbind may run once: it drops
 * the target first, so a second call throws, and then nulls each field.
 */
package com.ralsanex.esf.circle.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class PromotionCoinActivity_ViewBinding implements Unbinder {
  private PromotionCoinActivity target;

  public PromotionCoinActivity_ViewBinding(PromotionCoinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception if the id is missing or the view has another type, so the
   * layout must contain all three ids.
   */
  public PromotionCoinActivity_ViewBinding(PromotionCoinActivity target, View source) {
    this.target = target;

    target.tv_coin_number = Utils.findRequiredViewAsType(source, R.id.tv_coin_number, "field 'tv_coin_number'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.rv_coin = Utils.findRequiredViewAsType(source, R.id.rv_coin, "field 'rv_coin'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PromotionCoinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated unbind hits the guard
    // above instead of touching the activity again.
    this.target = null;

    target.tv_coin_number = null;
    target.refresh = null;
    target.rv_coin = null;
  }
}
