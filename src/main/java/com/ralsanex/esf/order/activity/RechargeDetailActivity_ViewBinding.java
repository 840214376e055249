/*
 * Connects the view fields of a RechargeDetailActivity to views found by id in a view tree, and
 * later releases them. Construction does every lookup at once, from either the activity's window
 * decor view or a root the caller passes in. unbind then nulls each field and the stored target,
 * so a second unbind fails. The constructor must run after the activity's layout is in place,
 * because each of the twenty lookups is required.
 */
package com.ralsanex.esf.order.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class RechargeDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private RechargeDetailActivity target;

    /**
     * Uses the window's decor view as the search root, so ids anywhere in the activity's content
     * can be found.
     */
    public RechargeDetailActivity_ViewBinding(RechargeDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RechargeDetailActivity_ViewBinding(RechargeDetailActivity target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field if the id is absent from
        // source or the view is not a TextView, so the layout and these ids must stay in step.
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvPayState = Utils.findRequiredViewAsType(source, R.id.tv_pay_state, "field 'tvPayState'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
        target.tvAccountPrice = Utils.findRequiredViewAsType(source, R.id.tv_account_price, "field 'tvAccountPrice'", TextView.class);
        target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
        target.tvPayPriceText = Utils.findRequiredViewAsType(source, R.id.tv_pay_price_text, "field 'tvPayPriceText'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
        target.tvPayDate = Utils.findRequiredViewAsType(source, R.id.tv_pay_date, "field 'tvPayDate'", TextView.class);
        // The lay_ fields are cast to LinearLayout, so changing those containers to another layout
        // class breaks binding at runtime.
        target.layPayDate = Utils.findRequiredViewAsType(source, R.id.lay_pay_date, "field 'layPayDate'", LinearLayout.class);
        target.tvCancelDate = Utils.findRequiredViewAsType(source, R.id.tv_cancel_date, "field 'tvCancelDate'", TextView.class);
        target.layCancelDate = Utils.findRequiredViewAsType(source, R.id.lay_cancel_date, "field 'layCancelDate'", LinearLayout.class);
        target.tvCancelReason = Utils.findRequiredViewAsType(source, R.id.tv_cancel_reason, "field 'tvCancelReason'", TextView.class);
        target.layCancelReason = Utils.findRequiredViewAsType(source, R.id.lay_cancel_reason, "field 'layCancelReason'", LinearLayout.class);
        // These two are bound as plain View with no cast, so any view class may carry these ids.
        target.layoutRecommend = Utils.findRequiredView(source, R.id.layout_recommend, "field 'layoutRecommend'");
        target.lineRecommend = Utils.findRequiredView(source, R.id.line_recommend, "field 'lineRecommend'");
    }

    @Override
    public void unbind() {
        RechargeDetailActivity target = this.target;
        // Clearing the target before the fields marks this binding as spent, so any later unbind
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once it is torn down.
        target.tvNumber = null;
        target.tvPayState = null;
        target.tvDate = null;
        target.tvAccount = null;
        target.tvPrice = null;
        target.tvRecommend = null;
        target.tvAccountPrice = null;
        target.tvPayPrice = null;
        target.tvPayPriceText = null;
        target.tvCancel = null;
        target.tvPay = null;
        target.tvDel = null;
        target.tvPayDate = null;
        target.layPayDate = null;
        target.tvCancelDate = null;
        target.layCancelDate = null;
        target.tvCancelReason = null;
        target.layCancelReason = null;
        target.layoutRecommend = null;
        target.lineRecommend = null;
    }
}
