/*
 * Fills the seven view fields of a RechargePayActivity by id from a view tree and clears them
 * again on unbind. Either constructor looks up all views immediately. unbind nulls the stored
 * target first, so calling it twice throws IllegalStateException.
 */
package com.ralsanex.esf.order.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class RechargePayActivity_ViewBinding implements Unbinder {
    private RechargePayActivity target;

    public RechargePayActivity_ViewBinding(RechargePayActivity target) {
        // Without an explicit root, the activity window's decor view is searched, so the
        // activity's layout must already be added.
        this(target, target.getWindow().getDecorView());
    }

    public RechargePayActivity_ViewBinding(RechargePayActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has the wrong class; these ids must
        // match the activity's BindView annotations.
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_recharge_number, "field 'tvNumber'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_recharge_price, "field 'tvPrice'", TextView.class);
        target.cboWechat = Utils.findRequiredViewAsType(source, R.id.cbo_order_pay_method_wechat, "field 'cboWechat'", CheckBox.class);
        target.layoutWechatPay = Utils.findRequiredViewAsType(source, R.id.layout_wechat_pay, "field 'layoutWechatPay'", LinearLayout.class);
        target.cboAlipay = Utils.findRequiredViewAsType(source, R.id.cbo_order_pay_method_alipay, "field 'cboAlipay'", CheckBox.class);
        target.layAlipayPay = Utils.findRequiredViewAsType(source, R.id.layout_alipay_pay, "field 'layAlipayPay'", LinearLayout.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_method_pay, "field 'tvPay'", TextView.class);
    }

    @Override
    public void unbind() {
        RechargePayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the references the activity held to its views.
        target.tvNumber = null;
        target.tvPrice = null;
        target.cboWechat = null;
        target.layoutWechatPay = null;
        target.cboAlipay = null;
        target.layAlipayPay = null;
        target.tvPay = null;
    }
}
