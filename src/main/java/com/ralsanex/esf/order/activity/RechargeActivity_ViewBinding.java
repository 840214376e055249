/*
 * Wires each bound view field of RechargeActivity to the view with its id under a source view, and
 * clears all of them again on unbind.
 */
package com.ralsanex.esf.order.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Without an explicit source, the activity's decor view is searched, so the layout must
    // already be added to the window.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type; the field text
    // only serves to name the field in that error.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
    target.rvRecharge = Utils.findRequiredViewAsType(source, R.id.rv_recharge, "field 'rvRecharge'", RecyclerView.class);
    target.layRecommended = Utils.findRequiredViewAsType(source, R.id.lay_recommended, "field 'layRecommended'", LinearLayout.class);
    target.recommendTv = Utils.findRequiredViewAsType(source, R.id.recharge_recommend_tv, "field 'recommendTv'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    target.etRecharge = Utils.findRequiredViewAsType(source, R.id.et_recharge, "field 'etRecharge'", EditText.class);
    target.layoutRecharge = Utils.findRequiredViewAsType(source, R.id.layout_recharge, "field 'layoutRecharge'", RelativeLayout.class);
    target.tvRechargeUnit = Utils.findRequiredViewAsType(source, R.id.tv_recharge_unit, "field 'tvRechargeUnit'", TextView.class);
    target.customSaleTv = Utils.findRequiredViewAsType(source, R.id.custom_sale_tv, "field 'customSaleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind fails at once, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views after unbinding.
    target.tvAccount = null;
    target.tvGold = null;
    target.rvRecharge = null;
    target.layRecommended = null;
    target.recommendTv = null;
    target.tvPay = null;
    target.tvDiscount = null;
    target.tvRecharge = null;
    target.etRecharge = null;
    target.layoutRecharge = null;
    target.tvRechargeUnit = null;
    target.customSaleTv = null;
  }
}
