/*
 * Shows a payment screen for a coin top-up. It displays the amount from the starting intent and
 * the current user's name, and keeps two payment-method check boxes mutually exclusive. Closing is
 * intercepted by finish, which asks for confirmation before the activity really closes.
 */
package com.ralsanex.esf.order.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;

public class RechargePayActivity extends TitleActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_recharge_number)
    TextView tvNumber;
    @BindView(R.id.tv_recharge_price)
    TextView tvPrice;
    @BindView(R.id.cbo_order_pay_method_wechat)
    CheckBox cboWechat;
    @BindView(R.id.layout_wechat_pay)
    LinearLayout layoutWechatPay;
    @BindView(R.id.cbo_order_pay_method_alipay)
    CheckBox cboAlipay;
    @BindView(R.id.layout_alipay_pay)
    LinearLayout layAlipayPay;
    @BindView(R.id.tv_order_pay_method_pay)
    TextView tvPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_recharge_pay);
        ButterKnife.bind(this);
        setTitle("金币充值");

        initView();
    }

    protected void initView() {
        // The amount defaults to 0 when the intent has no "price" extra; for example, price 30
        // shows "¥30" and a pay button text ending in "30元".
        int price = getIntent().getIntExtra("price", 0);
        String recommendId = getIntent().getStringExtra("recommendId");

        // AppContext.userbean must already be set, or this line throws a NullPointerException.
        tvNumber.setText(AppContext.userbean.getUsername());
        tvPrice.setText("¥" + price);
        tvPay.setText("确认支付  " + price + "元");

        cboWechat.setOnCheckedChangeListener(this);
        cboAlipay.setOnCheckedChangeListener(this);
    }

    @Override
    public void finish() {
        // Every call to finish shows this dialog instead of closing; only the cancel button
        // reaches super.finish, so the ok button keeps the user on the page.
        alertUtils.buildCancelDialog("确定要离开吗？")
                .setSubMessage("超过24小时后订单将被取消，请三思而后行")
                .setCancelClickListener((dialog, which) -> {
                    super.finish();
                }).setOkBtnText("继续支付")
                .setCancelBtnText("离开")
                .show();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box unchecks the other, and unchecking one checks the other. The nested
        // setChecked fires this listener again, but it then sets the first box to the state it
        // already has, so the chain stops after one round.
        if(buttonView == cboAlipay){
            cboWechat.setChecked(!isChecked);
        }else {
            cboAlipay.setChecked(!isChecked);
        }
    }
}
