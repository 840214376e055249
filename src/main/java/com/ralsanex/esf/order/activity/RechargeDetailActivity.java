/*
 * Shows one coin-recharge order, identified by the bid extra, and lets the user cancel, delete or
 * pay it. getData loads pay/detail and fills the views, then UpdateState switches labels, colors
 * and buttons for state "1" (paid), "0" (awaiting payment) or "-1" (cancelled). Cancel and delete
 * both go through operationOrder to pay/cancel with type "1" or "2", and each success posts an
 * OrderStateChangedEvent on the default EventBus. Paying hands the bid to OrderPayMethodActivity
 * and closes this screen.
 */
package com.ralsanex.esf.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.order.bean.OrderDetailBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.event.OrderStateChangedEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

public class RechargeDetailActivity extends TitleActivity {
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_pay_date)
    TextView tvPayDate;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_account_price)
    TextView tvAccountPrice;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_pay_state)
    TextView tvPayState;
    @BindView(R.id.tv_pay_price_text)
    TextView tvPayPriceText;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.lay_pay_date)
    LinearLayout layPayDate;
    @BindView(R.id.tv_cancel_date)
    TextView tvCancelDate;
    @BindView(R.id.lay_cancel_date)
    LinearLayout layCancelDate;
    @BindView(R.id.layout_recommend)
    View layoutRecommend;
    @BindView(R.id.line_recommend)
    View lineRecommend;
    @BindView(R.id.tv_cancel_reason)
    TextView tvCancelReason;
    @BindView(R.id.lay_cancel_reason)
    LinearLayout layCancelReason;

    /**
     * Order id from the launching intent; every request on this screen sends it.
     */
    String bid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_recharge_detail);
        ButterKnife.bind(this);
        setTitle("订单详情");
        // A missing bid makes getData return without loading anything.
        bid = getIntent().getStringExtra("bid");
        setListener();
        getData();
    }

    private void getData() {
        if (TextUtils.isEmpty(bid))
            return;
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("bid", bid);
        String url = HttpConstant.getUrl("pay/detail");
        httpRequestUtil.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {

            // The loading page covers the screen from request start to request end, whatever the
            // outcome.
            @Override
            public void requestStart() {
                showLoadingPage();
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
            }

            @Override
            public void requestSuccess(String result, String status, String msg) {
                OrderDetailBean bean = JSONObject.parseObject(result, OrderDetailBean.class);
                if (bean != null) {
                    tvNumber.setText(bean.getOrdnum());
                    tvDate.setText(bean.getCdate());
                    tvPayDate.setText(bean.getPay_down_time());
                    tvAccount.setText(AppContext.userbean.getUsername());
                    tvPrice.setText(bean.getCoin());
                    // The two money fields get a ¥ prefix; the coin count is shown as the server
                    // sends it.
                    tvAccountPrice.setText("¥" + bean.getMoney());
                    tvPayPrice.setText("¥" + bean.getAmount());
                    // The recommender row and its divider line are shown together, and only when
                    // is_recommen is "1".
                    layoutRecommend.setVisibility("1".equals(bean.getIs_recommen()) ? View.VISIBLE : View.GONE);
                    lineRecommend.setVisibility("1".equals(bean.getIs_recommen()) ? View.VISIBLE : View.GONE);
                    tvRecommend.setText(bean.getSale_name());
                    UpdateState(bean.getOrdstat(), bean.getReason());
                    // Set after UpdateState, which puts the current local time for a cancelled
                    // order, so the server's cancel date is the one shown.
                    tvCancelDate.setText(bean.getUdate());
                }
            }

            @Override
            public void requestFailure(int code, String reason) {
                showToast(reason);
            }
        });
    }

    /**
     * state is dereferenced directly, so callers must pass a non-null value. An unknown state gets
     * no label, the orange-red color and no action buttons.
     */
    private void UpdateState(String state, String reason) {
        if ("-1".equals(state)) {
            String curDate = TimeUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
            // When this is reached from a successful cancel, this local time stays on screen,
            // because no detail is reloaded.
            tvCancelDate.setText(curDate);
        }
        tvPayPriceText.setText("1".equals(state) ? "实付金额" : "需付金额");
        tvPayState.setText(state.equals("1") ? "已支付" : state.equals("0") ? "待支付" : state.equals("-1") ? "已取消" : "");
        tvPayState.setTextColor(state.equals("-1") ? getResources().getColor(R.color.text_gray) : getResources().getColor(R.color.orange_red));
        // Cancel and pay are offered only while the order awaits payment; delete is offered only
        // once it is cancelled.
        tvCancel.setVisibility(state.equals("0") ? View.VISIBLE : View.GONE);
        tvPay.setVisibility(state.equals("0") ? View.VISIBLE : View.GONE);
        tvDel.setVisibility(state.equals("-1") ? View.VISIBLE : View.GONE);
        layPayDate.setVisibility("1".equals(state) ? View.VISIBLE : View.GONE);
        layCancelDate.setVisibility("-1".equals(state) ? View.VISIBLE : View.GONE);
        // The cancel-reason row needs both the cancelled state and a non-empty reason.
        layCancelReason.setVisibility("-1".equals(state) && !TextUtils.isEmpty(reason) ? View.VISIBLE : View.GONE);
        tvCancelReason.setText(reason);
    }

    /**
     * type "1" cancels and "2" deletes, both through pay/cancel; success is handled per type, and
     * a failure toasts the matching verb.
     */
    protected void operationOrder(final String type) {
        HttpRequestUtil requestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("bid", bid);
        params.put("type", type);
        String url = HttpConstant.getUrl("pay/cancel");
        requestUtil.doAsyncRequestPost(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String status, String msg) {
                if ("1".equals(type)) {
                    // A cancel updates this screen in place with an empty reason and tells
                    // listeners which order moved to "-1".
                    UpdateState("-1", "");
                    EventBus.getDefault().post(new OrderStateChangedEvent(bid, "-1"));
                } else if ("2".equals(type)) {
                    // A delete posts an event with empty fields, then closes this screen.
                    EventBus.getDefault().post(new OrderStateChangedEvent("", ""));
                    finish();
                }
            }

            @Override
            public void requestFailure(int code, String reason) {
                showToast(("1".equals(type) ? "取消" : "2".equals(type) ? "删除" : "操作") + "失败");
            }
        });
    }

    private void setListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event and the cancel request happen only after the user confirms.
                alertUtils.showDialog_Cancel("确认取消该订单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MobclickAgent.onEvent(RechargeDetailActivity.this, "quxiaodingdankey");
                        operationOrder("1");
                    }
                });
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertUtils.showDialog_Cancel("确认删除该订单？", "删除后无法恢复", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        operationOrder("2");
                    }
                });
            }
        });
        // Pay passes the same bid and isRecharge extras that RechargeActivity uses, then finishes
        // this screen.
        tvPay.setOnClickListener(view -> {
            MobclickAgent.onEvent(RechargeDetailActivity.this, "zhifukey");
            Intent intent = new Intent(this, OrderPayMethodActivity.class);
            intent.putExtra("bid", bid);
            intent.putExtra("isRecharge", true);
            startActivity(intent);
            finish();
        });
    }
}
