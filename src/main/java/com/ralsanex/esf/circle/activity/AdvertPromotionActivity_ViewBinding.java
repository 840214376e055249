/*
 * Binds the activity's annotated view fields by looking each id up under a root view and assigning
 * the result, then clears them again. The one-argument constructor uses the window's decor view as
 * the root, and the two-argument form does the lookups. unbind nulls the same fields and may run
 * only once per binding.
 */
package com.ralsanex.esf.circle.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class AdvertPromotionActivity_ViewBinding implements Unbinder {
  private AdvertPromotionActivity target;

  @UiThread
  public AdvertPromotionActivity_ViewBinding(AdvertPromotionActivity target) {
    // The decor view covers the whole window, so every bound id can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertPromotionActivity_ViewBinding(AdvertPromotionActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the root or the
    // view has another type.
    target.tv_click_number = Utils.findRequiredViewAsType(source, R.id.tv_click_number, "field 'tv_click_number'", TextView.class);
    target.tv_total_number = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'tv_total_number'", TextView.class);
    target.tv_cost_coin = Utils.findRequiredViewAsType(source, R.id.tv_cost_coin, "field 'tv_cost_coin'", TextView.class);
    target.tv_remain_coin = Utils.findRequiredViewAsType(source, R.id.tv_remain_coin, "field 'tv_remain_coin'", TextView.class);
    target.no_empty_view = Utils.findRequiredViewAsType(source, R.id.no_empty_view, "field 'no_empty_view'", LinearLayout.class);
    target.rv_advert = Utils.findRequiredViewAsType(source, R.id.rv_advert, "field 'rv_advert'", RecyclerView.class);
    target.tv_advert = Utils.findRequiredViewAsType(source, R.id.tv_advert, "field 'tv_advert'", TextView.class);
    target.layout_number = Utils.findRequiredViewAsType(source, R.id.layout_number, "field 'layout_number'", LinearLayout.class);
    target.tv_type_number = Utils.findRequiredViewAsType(source, R.id.tv_type_number, "field 'tv_type_number'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    // The plain View field needs no cast, so only presence is checked.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertPromotionActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before the fields are nulled.
    this.target = null;

    target.tv_click_number = null;
    target.tv_total_number = null;
    target.tv_cost_coin = null;
    target.tv_remain_coin = null;
    target.no_empty_view = null;
    target.rv_advert = null;
    target.tv_advert = null;
    target.layout_number = null;
    target.tv_type_number = null;
    target.scrollview = null;
    target.view = null;
  }
}
