/*
 * Lets the user pick WeChat or Alipay to pay for an order or a coin recharge identified by the bid
 * extra. getDate loads the order number, amount and allowed pay types from pay/buy. The pay button
 * then calls pay/buy again with the chosen buytype and hands the returned payload to AlipayUtils
 * or WxPayUtils. The outcome comes back as a PayEvent on the main thread through EventBus, so the
 * activity registers in onCreate and unregisters in onDestroy. A success result is verified with
 * pay/checkpay after a one-second delay and routed to the success or pending screen, while a
 * failure goes to the fail screen.
 */
package com.ralsanex.esf.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.order.bean.OrderBuyBean;
import com.ralsanex.esf.utils.AlipayUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.WxPayUtils;
import com.ralsanex.esf.utils.event.MemberRefreshEvent;
import com.ralsanex.esf.utils.event.OrderStateChangedEvent;
import com.ralsanex.esf.utils.event.PayEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付方式
 */
public class OrderPayMethodActivity extends TitleActivity implements CompoundButton.OnCheckedChangeListener {
    private TextView tv_number;
    private TextView tv_price;
    private CheckBox cbo_wechat;
    private CheckBox cbo_alipay;
    private TextView tv_pay;
    /**
     * orderNum and amount are set only from getDate's response, and buy forwards them to the
     * payment helpers and their result events.
     */
    private String bid, orderNum /*订单号*/, amount/*金额*/;
    /**
     * Switches title, labels, the pay button text and the leave dialog between coin recharge and
     * order payment.
     */
    private boolean isRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_recharge_pay, null));
        isRecharge = getIntent().getBooleanExtra("isRecharge", false);
        bid = getIntent().getStringExtra("bid");
        setTitle(isRecharge ? "金币充值" : "支付");
        initView();
        setListener();

        getDate();
        //注册接收支付结果的事件
        EventBus.getDefault().register(this);
    }

    private void initView() {
        tv_number = findViewById(R.id.tv_recharge_number);
        tv_price = findViewById(R.id.tv_recharge_price);
        cbo_wechat = findViewById(R.id.cbo_order_pay_method_wechat);
        cbo_alipay = findViewById(R.id.cbo_order_pay_method_alipay);
        tv_pay = findViewById(R.id.tv_order_pay_method_pay);

        if (isRecharge) {
            ((TextView) findViewById(R.id.tv_recharge_number_text)).setText("充值账号");
            ((TextView) findViewById(R.id.tv_recharge_price_text)).setText("支付金额");
            // In recharge mode the number row shows the logged-in user's name, and getDate then
            // leaves that row untouched.
            tv_number.setText(AppContext.userbean.getUsername());
        }
    }

    protected void setListener() {
        cbo_wechat.setOnCheckedChangeListener(this);
        cbo_alipay.setOnCheckedChangeListener(this);
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(OrderPayMethodActivity.this, (isRecharge ? "dianjijinbichongzhiquerenzhifukey" : "lijizhifukey"));
                // Only WeChat is checked for an installed app package; Alipay goes straight to
                // buy.
                if (cbo_wechat.isChecked() && !Utils.isAppInstalled(OrderPayMethodActivity.this, "com.tencent.mm")) {
                    alertUtils.showDialog("请安装微信再来使用微信支付");
                } else {
                    buy();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == cbo_alipay) {
            cbo_wechat.setChecked(!isChecked);
        } else {
            cbo_alipay.setChecked(!isChecked);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here stops PayEvents from reaching a screen that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 支付订单
     */
    public void buy() {
        HttpRequestUtil mHttpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("bid", bid);
        // The same codes drive which pay rows getDate shows: paytype containing "1" shows Alipay
        // and containing "2" shows WeChat.
        params.put("buytype", cbo_alipay.isChecked() ? "1" : "2"); //1表示阿里支付 2表示微信支付
        mHttpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("pay/buy"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String msg, String state, String msgInfo) {
                JSONObject object = JSONObject.parseObject(msg);
                if (cbo_alipay.isChecked()) {
                    // Only paystr is used for Alipay; an empty or missing value starts no payment
                    // and shows nothing.
                    String paystr = object.getString("paystr");
                    if (!TextUtils.isEmpty(paystr)) {
                        AlipayUtils.Pay(OrderPayMethodActivity.this, paystr, bid, orderNum, amount);
                    }
                } else {
                    // The bid, order number and amount are packed into a JSON string and passed to
                    // WxPayUtils.Pay alongside the server payload.
                    JSONObject mJSONObject = new JSONObject();
                    mJSONObject.put("bid", bid);
                    mJSONObject.put("orderNum", orderNum);
                    mJSONObject.put("amount", amount);
                    // The appid from this response is used both for the support check and for the
                    // payment call.
                    String wxAppId = object.getString("appid");//微信appid
                    if (WxPayUtils.getInstance(OrderPayMethodActivity.this, wxAppId).isPaySupported()) {
                        WxPayUtils.getInstance(OrderPayMethodActivity.this, wxAppId).Pay(object, mJSONObject.toJSONString());
                    } else {
                        alertUtils.showDialog("当前系统版本不支持微信支付");
                    }
                }
            }

            @Override
            public void requestFailure(int i, String s) {
                showToast("网络异常，请稍后再试");
            }
        });
    }


    /**
     * 获取订单信息
     */
    public void getDate() {
        // The same pay/buy endpoint as buy is called here without a buytype, and the response is
        // read as an OrderBuyBean.
        HttpRequestUtil mHttpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("bid", bid);
        // The loading page is closed at the end of requestSuccess, after both the normal branch
        // and the exception branch.
        showLoadingPage();
        mHttpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("pay/buy"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String msg, String state, String msgInfo) {
                try {
                    OrderBuyBean mOrderBuyBean = JSONObject.parseObject(msg, OrderBuyBean.class);
                    if (mOrderBuyBean != null) {
                        orderNum = mOrderBuyBean.getOrdnum();
                        amount = mOrderBuyBean.getAmount();

                        // Recharge mode puts the amount on the pay button, order mode puts the
                        // order number in the number row, and both show the amount prefixed with
                        // ¥.
                        if (isRecharge) {
                            tv_pay.setText("确认支付  " + amount + "元");
                        } else {
                            tv_number.setText(orderNum);
                        }
                        tv_price.setText("¥" + amount);

                        if (mOrderBuyBean.getPaytype() != null) {
                            // paytype is matched by substring: "1,2" shows both rows, while "1"
                            // hides the WeChat row. A null paytype leaves both rows as the layout
                            // defines them.
                            findViewById(R.id.layout_wechat_pay).setVisibility(mOrderBuyBean.getPaytype().contains("2") ? View.VISIBLE : View.GONE);
                            findViewById(R.id.layout_alipay_pay).setVisibility(mOrderBuyBean.getPaytype().contains("1") ? View.VISIBLE : View.GONE);
                        }
                    } else {
                        alertUtils.showDialog("订单信息获取失败", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    alertUtils.showDialog("订单信息获取异常", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                }
                closeLoadingPage();
            }

            @Override
            public void requestFailure(int i, String s) {
                alertUtils.showDialog(s, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PayEvent event) {
        // Per the inline comments, 0 is success, -2 cancelled and -1 failed; any other code is
        // ignored.
        switch (event.getResultCode()) {
            case 0:
                showLoadDialog("审核支付结果");
                // checkpay runs one second after the success result while the load dialog is up,
                // and requestEnd closes that dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        payStateCheck(event);
                    }
                }, 1000);
                break;
            case -2:
                //支付取消
                showToast("取消支付");
                break;
            case -1:
                //支付失败
                Intent failIntent = new Intent(this, OrderPayFailActivity.class);
                // skip copies bid, order number and amount from the event, not from this
                // activity's fields.
                skip(failIntent, event);
                break;
        }
    }

    /**
     * 支付结果审核
     */
    public void payStateCheck(final PayEvent event) {
        HttpRequestUtil mHttpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        // Order number and pay type come from the PayEvent, and the pay type is turned into a
        // string for the request.
        params.put("orderno", event.getOrderNum());
        params.put("buytype", event.getPayType() + "");
        mHttpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("pay/checkpay"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {

            }

            @Override
            public void requestEnd() {
                closeLoadDialog();
            }

            @Override
            public void requestSuccess(String msg, String state, String msgInfo) {
                // State "0" means confirmed. Any other state opens the pending screen with the pay
                // type, so the user can re-check there with the same buytype.
                if ("0".equals(state)) {
                    //审核成功
                    Intent mIntent = new Intent(OrderPayMethodActivity.this, OrderPaySuccessActivity.class);
                    skip(mIntent, event);
                    // 刷新房源管理、我的页面
                    EventBus.getDefault().post(new MemberRefreshEvent());
                    EventBus.getDefault().post(new OrderStateChangedEvent());
                } else {
                    //支付成功，正在审核
                    Intent mIntent = new Intent(OrderPayMethodActivity.this, OrderPayLoadingActivity.class);
                    mIntent.putExtra("buytype", String.valueOf(event.getPayType()));
                    skip(mIntent, event);
                }
            }

            @Override
            public void requestFailure(int i, String s) {
                // A failed check closes this screen without opening any result screen.
                showToast("支付结果审核失败");
                finish();
            }
        });
    }

    /**
     * 点击title 左边箭头返回
     */
    @Override
    public void onHeadBackClick() {
        // Both back paths go through showCancelDialog, and the flag tells it which superclass back
        // method to call once leaving is confirmed.
        showCancelDialog(true);
    }

    /**
     * 点击手机系统返回键
     */
    @Override
    public void onBackPressed() {
        showCancelDialog(false);
    }

    /**
     * 取消支付
     */
    private void showCancelDialog(boolean isTitleLeftBack) {
        if (isRecharge) {
            // Choosing to leave in recharge mode opens the order list and then runs the superclass
            // back behaviour. Choosing to continue just closes the dialog. Inside the lambda,
            // super refers to TitleActivity, so this does not re-enter the overrides and the
            // dialog.
            alertUtils.buildCancelDialog("确定要离开吗？")
                    .setSubMessage("超过24小时后订单将被取消, 请三思而后行")
                    .setCancelClickListener((di, i) -> {
                        startActivity(new Intent(this, OrderManageActivity.class));
                        if (isTitleLeftBack) {
                            super.onHeadBackClick();
                        } else {
                            super.onBackPressed();
                        }
                    }).setOkBtnText("继续支付").setCancelBtnText("离开")
                    .show();
        } else {
            alertUtils.showDialog_Cancel("确定放弃付款？", "升级会员可获得更多曝光机会", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Unless the "from" extra is "orderDetail", giving up opens
                    // OrderDetailActivity for this bid before leaving.
                    if (!"orderDetail".equals(getIntent().getStringExtra("from"))) {
                        //不是 订单详情页面跳过来的页面，跳转到订单详情页，并且携带参数进去
                        Intent intent = new Intent(OrderPayMethodActivity.this, OrderDetailActivity.class);
                        intent.putExtra("bid", bid);
                        startActivity(intent);
                    }
                    if (isTitleLeftBack) {
                        // The qualified super calls are needed in the anonymous class; calling the
                        // overridden methods would only show this dialog again.
                        OrderPayMethodActivity.super.onHeadBackClick();
                    } else {
                        OrderPayMethodActivity.super.onBackPressed();
                    }
                }
            });
        }
    }


    /*跳转到支付结果页面并关闭当前页面*/
    private void skip(Intent intent, PayEvent event) {
        if (intent != null) {
            intent.putExtra("bid", event.getBid());
            intent.putExtra("orderNum", event.getOrderNum());
            intent.putExtra("amount", event.getAmount());
            startActivity(intent);
            // Success, pending and failure all set RESULT_OK, so a caller cannot tell them apart
            // by result code.
            setResult(RESULT_OK);
            finish();
        }
    }

}
