/*
 * Screen shown when a payment went through but the server has not yet confirmed it. onCreate reads
 * the bid, order number, amount and pay type from the launching intent. The refresh button sends
 * the order number and pay type to pay/checkpay. A state of "0" forwards to the success screen
 * with the order data and a recommendation flag parsed from the response, posts refresh events and
 * closes this screen. Any other state shows the server's message and keeps the user here to retry.
 * The other button opens the order list instead.
 */
package com.ralsanex.esf.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.event.MemberRefreshEvent;
import com.ralsanex.esf.utils.event.OrderStateChangedEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付确认
 */
public class OrderPayLoadingActivity extends TitleActivity {
    private String bid;
    private String orderNum;
    private String amount;
    private String buytype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_order_pay_loading, null));
        setTitle("支付");

        // Listeners are attached before the extras are read; this works because the handlers read
        // the fields only when clicked, after onCreate has returned.
        setListener();
        bid = getIntent().getStringExtra("bid");
        orderNum = getIntent().getStringExtra("orderNum");
        amount = getIntent().getStringExtra("amount");
        // buytype arrives as a string (OrderPayMethodActivity fills it with String.valueOf of the
        // event's pay type) and is sent unchanged as the checkpay buytype.
        buytype = getIntent().getStringExtra("buytype");
    }

    private void setListener() {
        findViewById(R.id.tv_order_pay_loading_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(OrderPayLoadingActivity.this, "chakanwodedingdankey");

                Intent mIntent = new Intent(OrderPayLoadingActivity.this, OrderManageActivity.class);
                startActivity(mIntent);
                finish();
            }
        });

        findViewById(R.id.tv_order_pay_loading_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpRequestUtil mHttpRequestUtil = new HttpRequestUtil(OrderPayLoadingActivity.this);
                RequestParams params = new RequestParams();
                params.put("orderno", orderNum);
                params.put("buytype", buytype);
                mHttpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("pay/checkpay"), params, new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String msg, String state, String msgInfo) {
                        if ("0".equals(state)) {
                            //支付成功
                            Intent mIntent = new Intent(OrderPayLoadingActivity.this, OrderPaySuccessActivity.class);
                            mIntent.putExtra("bid", bid);
                            mIntent.putExtra("orderNum", orderNum);
                            mIntent.putExtra("amount", amount);
                            try {
                                JSONObject object = new JSONObject(msg);
                                // optString gives an empty string when the key is absent, so the
                                // success screen hides its partner section, which it shows only
                                // for "1"; if msg is not valid JSON the extra is left out,
                                // getStringExtra returns null there, and the section is hidden the
                                // same way.
                                mIntent.putExtra("is_recommen", object.optString("is_recommen"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            startActivity(mIntent);
                            // 刷新房源管理、我的页面
                            EventBus.getDefault().post(new MemberRefreshEvent());
                            EventBus.getDefault().post(new OrderStateChangedEvent());
                            finish();
                        } else {
                            // Not confirmed yet: the server's message is shown and the screen
                            // stays open so refresh can be tapped again.
                            showToast(msgInfo);
                        }
                    }

                    @Override
                    public void requestFailure(int requestState, String msg) {
                        showToast("支付结果审核失败");
                    }
                }, true);
            }
        });
    }
}
