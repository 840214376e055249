/*
 * Shown after a failed payment, it offers three ways out: pay again, view the order list, or
 * close. Each of them finishes this screen.
 */
package com.ralsanex.esf.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.MobclickAgent;

/**
 * @Description: 支付失败页面
 */

public class OrderPayFailActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_order_pay_failed, null));
        setTitle("支付");
        setListener();
    }

    protected void setListener() {
        findViewById(R.id.tv_order_pay_fail_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(OrderPayFailActivity.this, "chongxinzhifukey");
                Intent mIntent = new Intent(OrderPayFailActivity.this, OrderPayMethodActivity.class);
                // Forwards the bid this screen received but sets no "from" extra, unlike the
                // launch from OrderDetailActivity.
                mIntent.putExtra("bid", getIntent().getStringExtra("bid"));
                startActivity(mIntent);
                finish();
            }
        });
        findViewById(R.id.tv_order_pay_fail_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(OrderPayFailActivity.this, "chakanwodedingdankey");
        		// Opens the order list and drops this screen from the back stack.
        		startActivity(new Intent(OrderPayFailActivity.this, OrderManageActivity.class));
                finish();
            }
        });
        // The right-hand title action closes the screen with no further step.
        setTitleRight("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
