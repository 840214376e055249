/*
 * Payment success screen that shows the paid amount and, when the is_recommen extra is "1", a
 * section for naming a partner by username. Submitting a name first calls pay/checkpartner to
 * resolve it to an id, then posts that id with the bid to pay/recommen, and locks the input on
 * success. Leaving by the title arrow or the system back key runs back, which sets RESULT_OK,
 * posts refresh events for the goods detail and house manager views, and finishes.
 */
package com.ralsanex.esf.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.event.GoodsDetailRefreshEvent;
import com.ralsanex.esf.utils.event.MineHouseManagerEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

/**
 * 交易成功页面
 */
public class OrderPaySuccessActivity extends TitleActivity {
    private TextView tv_orders;
    private TextView tv_partner;
    private EditText edt_partner;
    private TextView tv_amount;
    private String bid;
    /**
     * Only the exact string "1" shows the partner section; null, empty or anything else hides it.
     */
    private String is_recommen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_order_pay_success, null));
        setTitle("支付成功");
        bid = getIntent().getStringExtra("bid");
        is_recommen = getIntent().getStringExtra("is_recommen");
        initView();

        setListener();
    }

    private void initView() {
        tv_orders = (TextView) findViewById(R.id.tv_order_pay_success_orders);
        tv_partner = (TextView) findViewById(R.id.tv_order_pay_success_partner);
        edt_partner = (EditText) findViewById(R.id.edt_order_pay_success_partner);
        tv_amount = (TextView) findViewById(R.id.tv_order_pay_success_amount);
        // The amount is shown exactly as passed by the caller, without formatting.
        tv_amount.setText("￥" + getIntent().getStringExtra("amount"));
        findViewById(R.id.layout_partner).setVisibility("1".equals(is_recommen) ? View.VISIBLE : View.GONE);
    }

    protected void setListener() {
        tv_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(OrderPaySuccessActivity.this, "chakanwodedingdankey");
                Intent mIntent = new Intent(OrderPaySuccessActivity.this, OrderManageActivity.class);
                startActivity(mIntent);
                finish();
            }
        });
        tv_partner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String partner = edt_partner.getText().toString();
                // Empty input is ignored here, and the text watcher below also disables the button
                // while the field is empty.
                if (!TextUtils.isEmpty(partner)) {
                    setPartner(partner);
                }
            }
        });
        edt_partner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled state and colour are recomputed on every edit: text present gives blue
                // and clickable, empty gives gray and disabled.
                tv_partner.setEnabled(!TextUtils.isEmpty(edt_partner.getText()));
                tv_partner.setTextColor(getResources().getColor(TextUtils.isEmpty(edt_partner.getText()) ? R.color.text_gray : R.color.text_blue));
            }
        });
    }

    /**
     * 设置合伙人
     *
     * @param partnerName 合伙人用户名
     */
    protected void setPartner(final String partnerName) {
        final HttpRequestUtil mHttpRequestUtil = new HttpRequestUtil(OrderPaySuccessActivity.this);
        RequestParams params = new RequestParams();
        params.put("username", partnerName);
        // The username lookup is a GET, and the recommendation is a POST made from its success
        // callback with the same HttpRequestUtil.
        mHttpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("pay/checkpartner"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String msg, String state, String msgInfo) {
                String partnerId = null;
                JSONObject object = JSONObject.parseObject(msg);
                if (object != null) {
                    partnerId = object.getString("id");
                }
                // If the response is empty or lacks an id, no recommendation is sent and no
                // message appears.
                if (!TextUtils.isEmpty(partnerId)) {
                    RequestParams params = new RequestParams();
                    params.put("recommendid", partnerId);
                    params.put("bid", bid);
                    mHttpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("pay/recommen"), params, new HttpRequestUtil.RequestCallBack() {
                        @Override
                        public void requestSuccess(String msg, String state, String msgInfo) {
                            showToast("邀请成功");
                            // Disabling both the field and the button stops the same
                            // recommendation from being sent again from this screen.
                            tv_partner.setEnabled(false);
                            edt_partner.setEnabled(false);
                            tv_partner.setTextColor(getResources().getColor(R.color.text_gray));
                        }

                        @Override
                        public void requestFailure(int i, String s) {
                            showToast(s);
                        }
                    });
                }
            }

            @Override
            public void requestFailure(int state, String msg) {
                showToast(msg);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            // back() finishes the activity, but super.onClick still runs afterwards for the title
            // arrow.
            back();
        }
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        // back() already calls finish, and the superclass back handling still runs after it.
        back();
        super.onBackPressed();
    }

    private void back() {
        setResult(RESULT_OK);
        EventBus.getDefault().post(new GoodsDetailRefreshEvent());
        EventBus.getDefault().post(new MineHouseManagerEvent());
        finish();
    }
}
