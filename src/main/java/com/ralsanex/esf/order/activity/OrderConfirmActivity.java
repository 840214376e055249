/*
 * Shows a purchase order for confirmation, lets the user adjust the start date, coupon and coin
 * deduction, and submits it. onCreate binds views and listeners, then createOrder posts the
 * intent's product id, months and start date, using the coupon endpoint when a "couponid" extra is
 * present. The response fills mOrderCreateBean, which bindData renders and sumPrice prices. Date
 * picks, the coin toggle and the coupon picker's result all re-run that pricing against the shared
 * fields. The pay button posts the current state to "pay/confirm" and hands the returned bill id
 * and pay types to OrderPayMethodActivity.
 */
package com.ralsanex.esf.order.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.activity.CouponActivity;
import com.ralsanex.esf.order.bean.OrderConfirmBean;
import com.ralsanex.esf.order.bean.OrderCreateBean;
import com.ralsanex.esf.utils.event.RefreshCouponEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认订单界面
 */
public class OrderConfirmActivity extends TitleActivity {

    private TextView tv_member_style; // 产品名称

    private TextView tv_confirm_top_count; // 置顶次数
    /**
     * Row shown only when the order's vcount is above zero.
     */
    private View layout_top_count;

    private TextView tv_server_date; // 时长
    private TextView tv_begin_date; // 开始日期
    private View layout_begin_date; // 开始日期
    private TextView tv_end_date; // 结束日期

    private TextView tv_order_price; // 原价

    private TextView tv_coupon_price; // 优惠券抵扣
    private View layout_coupon;

    private TextView tv_my_gold_count; // 我的金币
    private TextView tv_gold_use; // 使用金币数
    private TextView tv_gold_deduction; // 金币抵扣
    private View layout_gold;

    private TextView tv_actually_pay;

    private TextView tv_confirm_pay;

    /**
     * Server response from createOrder; null until that request succeeds, and read by every
     * handler and by the pricing.
     */
    private OrderCreateBean mOrderCreateBean;

    /**
     * Starts as the "pid" extra and is replaced with the server order id once createOrder
     * succeeds, so "pay/confirm" receives the server id.
     */
    private String pid; // 订单ID
    private String start; // 服务开始日期
    /**
     * Taken from the "month" extra, defaulting to 1; added to beginTime to derive the end date.
     */
    private int month; // 服务时长(月)
    /**
     * Defaults to now; replaced by the server start_date when it parses, or by a calendar pick.
     * Both the shown dates and the submitted start/edate derive from it.
     */
    private Date beginTime = new Date(System.currentTimeMillis());//开始信息服务的时间

    private TextView tv_top_count; // 信息置顶
    private TextView tv_up_house_count; // 信息刷新
    private TextView tv_house_count; // 房源信息
    private ToggleButton tgbtn_gold_deduction; // 是否抵扣
    /**
     * Coin count sent as "coin"; sumPrice keeps it at 0 unless the deduction toggle is checked.
     */
    private int gold_use = 0;

    /**
     * Parsed from the server amount string; the base for coupon and coin arithmetic and also
     * passed to the coupon picker.
     */
    private double amount; // 商品原来的价格

    /**
     * Set from the server's default coupon in bindData or from the picker result; sent only when
     * exp_couponid is empty.
     */
    private String couponId;
    /**
     * Numeric string subtracted from amount in sumPrice; empty or null means no coupon deduction.
     */
    private String couponValue;

    /**
     * A non-empty value selects the coupon flow: coupon create endpoint, fixed dates and server
     * end date.
     */
    private String exp_couponid;//查询参数 YHQ才有
    /**
     * Hidden only when both the coupon and the gold rows are hidden.
     */
    private View layout_order_confirm_coupon_and_gold;
    /**
     * Divider shown only when both the coupon and the gold rows are visible.
     */
    private View layout_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addView(View.inflate(this, R.layout.activity_order_confirm, null));

        setTitle("确认订单");

        // Read before setListener and createOrder because both branch on it.
        exp_couponid = getIntent().getStringExtra("couponid");

        // Views must be bound before listeners attach; the order request is sent last so its
        // callback finds everything ready.
        initView();
        setListener();

        createOrder();
    }


    protected void createOrder() {
        pid = getIntent().getStringExtra("pid");
        start = getIntent().getStringExtra("start");
        month = getIntent().getIntExtra("month", 1);

        // Coupon flow whenever a non-empty coupon id came in the intent.
        boolean isYHQ = !TextUtils.isEmpty(exp_couponid);

        HttpRequestUtil util = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        if (isYHQ) {
            params.put("couponid", exp_couponid);
        }
        params.put("pid", pid);
        params.put("month", String.valueOf(month));
        params.put("start", start);

        // Closed in the success callback; on failure both dialog buttons finish the activity
        // instead.
        showLoadingPage();

        String url = HttpConstant.getUrl(isYHQ ? "pay/couponcreateorder" : "pay/createorder");
        util.doAsyncRequestPost(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String twoUrl, String msg) {

                mOrderCreateBean = JSONObject.parseObject(result, OrderCreateBean.class);

                // From here on pid holds the server order id, not the product id from the intent.
                pid = mOrderCreateBean.getId();
                amount = Double.parseDouble(mOrderCreateBean.getAmount());
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                try {
                    // If start_date is missing or malformed, beginTime keeps its earlier value,
                    // which is the creation time on first load.
                    beginTime = df.parse(mOrderCreateBean.getStart_date());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // bindData runs sumPrice, so price and pay text are set here before the
                // coupon-flow override below.
                bindData();

                if (isYHQ) {
                    // In the coupon flow both price fields show the server's raw amount string,
                    // replacing the computed values sumPrice just wrote.
                    tv_actually_pay.setText(mOrderCreateBean.getAmount());
                    tv_order_price.setText(mOrderCreateBean.getAmount());
                }
                closeLoadingPage();
            }

            @Override
            public void requestFailure(int errorType, String msg) {

                // The first button opens the order list and closes this screen; the second only
                // closes it.
                alertUtils.showDialog_Cancel(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 查看订单
                        startActivity(new Intent(OrderConfirmActivity.this, OrderManageActivity.class));
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 返回
                        finish();
                    }
                }, "查看订单", "返回");
            }
        });
    }

    /**
     * Looks up every view used later; all fields below are null until this runs.
     */
    protected void initView() {
        tv_member_style = (TextView) findViewById(R.id.tv_order_confirm_member_style);
        tv_confirm_top_count = (TextView) findViewById(R.id.tv_order_confirm_top_count);
        layout_top_count = findViewById(R.id.layout_order_confirm_top_count);

        tv_server_date = (TextView) findViewById(R.id.tv_order_confirm_server_date);
        tv_begin_date = (TextView) findViewById(R.id.tv_order_confirm_begin_date);
        layout_begin_date = findViewById(R.id.layout_order_confirm_begin_date);
        tv_end_date = (TextView) findViewById(R.id.tv_order_confirm_end_date);

        tv_order_price = (TextView) findViewById(R.id.tv_order_confirm_price);

        tv_coupon_price = (TextView) findViewById(R.id.tv_order_confirm_coupon);
        layout_coupon = findViewById(R.id.layout_order_confirm_coupon);

        tv_my_gold_count = (TextView) findViewById(R.id.tv_order_confirm_my_gold_count);
        tv_gold_use = (TextView) findViewById(R.id.tv_order_confirm_gold_use);
        tv_gold_deduction = (TextView) findViewById(R.id.tv_order_confirm_gold_deduction);
        layout_gold = findViewById(R.id.layout_order_confirm_gold);

        tv_actually_pay = (TextView) findViewById(R.id.tv_order_confirm_actually_pay);
        tv_confirm_pay = (TextView) findViewById(R.id.tv_order_confirm);

        tgbtn_gold_deduction = (ToggleButton) findViewById(R.id.tgbtn_order_confirm_gold_deduction);
        layout_order_confirm_coupon_and_gold = findViewById(R.id.layout_order_confirm_coupon_and_gold);
        layout_line = findViewById(R.id.line_order_confirm_coupon_and_gold);

        tv_top_count = (TextView) findViewById(R.id.tv_item_member_package_top_count);
        tv_up_house_count = (TextView) findViewById(R.id.tv_item_member_package_up_house_count);
        tv_house_count = (TextView) findViewById(R.id.tv_item_member_package_house_count);
    }

    protected void setListener() {
        // 金币抵扣
        tgbtn_gold_deduction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the loaded order's coin balance and rate, so a toggle before the response
                // arrives has no bean to read.
                sumPrice(mOrderCreateBean.getOwn(), mOrderCreateBean.getRate());
            }
        });

        // 立即支付
        tv_confirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the request finishes so repeated taps do not submit twice; both
                // callbacks re-enable it.
                tv_confirm_pay.setEnabled(false);
                showLoadDialog("正在提交订单");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(beginTime);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                HttpRequestUtil util = new HttpRequestUtil(OrderConfirmActivity.this);
                RequestParams params = new RequestParams();
                params.put("pid", pid);
                params.put("month", String.valueOf(month));
                params.put("start", sdf.format(calendar.getTime()));
                // Adding months to a day that a shorter month lacks lands on that month's last
                // day, for example the 31st plus one month in a 30-day month gives the 30th.
                calendar.add(Calendar.MONTH, month);
                // Same rule as the shown end date: computed start plus month unless in the coupon
                // flow with a server end_date.
                params.put("edate", TextUtils.isEmpty(exp_couponid) || mOrderCreateBean.getEnd_date() == null ? sdf.format(calendar.getTime()) : mOrderCreateBean.getEnd_date());
                // The intent's coupon takes precedence; a picked or default coupon is sent only
                // outside the coupon flow.
                if (!TextUtils.isEmpty(exp_couponid)) {
                    params.put("couponid", exp_couponid);
                } else if (!TextUtils.isEmpty(couponId)) {
                    params.put("couponid", couponId);
                }
                params.put("coin", gold_use);
                util.doAsyncRequestPost(HttpConstant.getUrl("pay/confirm"), params, new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String result, String twoUrl, String msg) {
                        OrderConfirmBean bean = JSONObject.parseObject(result, OrderConfirmBean.class);

                        // On a null bean the screen stays open and only the dialog and button
                        // state are reset.
                        if (bean != null) {
                            Intent intent = new Intent(OrderConfirmActivity.this, OrderPayMethodActivity.class);
                            intent.putExtra("bid", bean.getBid());
                            intent.putStringArrayListExtra("paytype", bean.getPaytype());
                            startActivity(intent);
                            // Notifies subscribers that coupon lists may have changed, since a
                            // coupon was spent on this order.
                            if (!TextUtils.isEmpty(exp_couponid) || !TextUtils.isEmpty(couponId))
                                EventBus.getDefault().post(new RefreshCouponEvent());
                            finish();
                        }
                        closeLoadDialog();
                        tv_confirm_pay.setEnabled(true);
                    }

                    @Override
                    public void requestFailure(int errorType, String msg) {
                        closeLoadDialog();
                        alertUtils.showDialog(msg);
                        tv_confirm_pay.setEnabled(true);
                    }
                });
            }
        });
        // 优惠券抵扣
        layout_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderConfirmActivity.this, CouponActivity.class);
                intent.putExtra("from", "orderConfirm");
                // Category "1" for orders with top counts, "2" otherwise; amount lets the picker
                // judge applicability.
                intent.putExtra("category", mOrderCreateBean.getVcount() > 0 ? "1" : "2");
                intent.putExtra("amount", amount);
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(intent, 100);
            }
        });

        // Start date is editable, and the arrow and duration row shown, only outside the coupon
        // flow.
        if (TextUtils.isEmpty(exp_couponid)) {
            findViewById(R.id.iv_order_confirm_begin_date).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_order_confirm_server_date).setVisibility(View.VISIBLE);
            layout_begin_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                    try {
                        // Receives the server start date and the current beginTime; if start_date
                        // does not parse, no calendar opens.
                        alertUtils.showBottomCalender(getSupportFragmentManager(), df.parse(mOrderCreateBean.getStart_date()), beginTime, new CaldroidListener() {
                            @Override
                            public void onSelectDate(Date date, View view) {
                                beginTime = date;
                                // Re-rendering recomputes the end date from the new start.
                                bindData();
                            }
                        });
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Renders the order and re-prices it; without a loaded bean it does nothing. It runs after
     * each order load and after each date pick.
     */
    protected void bindData() {
        if (mOrderCreateBean != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(beginTime);

            tv_member_style.setText("产品名称: " + mOrderCreateBean.getName());
            layout_top_count.setVisibility(mOrderCreateBean.getVcount() > 0 ? View.VISIBLE : View.GONE);
            tv_confirm_top_count.setText(mOrderCreateBean.getVcount() + "");
            tv_server_date.setText(mOrderCreateBean.getMonth_txt());
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy年MM月dd日");//设置日期格式
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            tv_begin_date.setText(df2.format(calendar.getTime()));
            // Computed end date is beginTime plus month months, shown unless the coupon flow
            // supplies end_date.
            calendar.add(Calendar.MONTH, month);
            try {
                // For the coupon flow, the server's end_date, when returned, is shown instead of the computed one.
                // On ParseException the previous text stays.
                tv_end_date.setText(df2.format(TextUtils.isEmpty(exp_couponid) || mOrderCreateBean.getEnd_date() == null ? calendar.getTime() : df.parse(mOrderCreateBean.getEnd_date())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Numeric rendering of the parsed amount, for example 100 shows as "100.0".
            tv_order_price.setText(String.valueOf(amount));

            tv_my_gold_count.setText(mOrderCreateBean.getOwn());

            tv_top_count.setText(mOrderCreateBean.getVcount() + "");
            tv_up_house_count.setText((mOrderCreateBean.getUp_count()));
            tv_house_count.setText((mOrderCreateBean.getTotal_count()));

            // Each call with a server coupon resets the selection to that coupon, including calls
            // caused by a date pick after the user chose another.
            if ("1".equals(mOrderCreateBean.getIs_coupon()) && mOrderCreateBean.getCoupon() != null) {
                couponId = mOrderCreateBean.getCoupon().getCouponid();
                couponValue = mOrderCreateBean.getCoupon().getCouponvalue();
            }
            layout_coupon.setVisibility("1".equals(mOrderCreateBean.getIs_coupon()) ? View.VISIBLE : View.GONE);
            layout_gold.setVisibility("1".equals(mOrderCreateBean.getCanusecoin()) ? View.VISIBLE : View.GONE);
            layout_order_confirm_coupon_and_gold.setVisibility(layout_coupon.getVisibility() == View.GONE && layout_gold.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
            layout_line.setVisibility(layout_coupon.getVisibility() == View.VISIBLE && layout_gold.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            // Forcing the toggle off makes sumPrice send zero coins; the change also fires the
            // toggle listener, which prices once more.
            if (!"1".equals(mOrderCreateBean.getCanusecoin())) //不可以使用金币支付 false
                tgbtn_gold_deduction.setChecked(false);

            sumPrice(mOrderCreateBean.getOwn(), mOrderCreateBean.getRate());
        }
    }

    /**
     * Prices the order: amount minus coupon, then coins capped at that remainder times the rate.
     * Example: amount 100, coupon 10, rate 0.5, balance 50 gives remainder 90, cap 45, usable 45,
     * and pay 45.0 when toggled or 90.0 when not.
     */
    protected void sumPrice(String order_my_gold, String order_gold_percent) {
        int mygold = 0;
        double goldpercent = 0.0;
        double price_original = 0.0;
        double coupon_value = 0.0;
        // The balance and rate are parsed only together; if either is empty, both stay zero, so no
        // coins can be used.
        if (!TextUtils.isEmpty(order_my_gold) && !TextUtils.isEmpty(order_gold_percent)) {
            mygold = Integer.parseInt(order_my_gold);
            goldpercent = Double.parseDouble(order_gold_percent);
        }
        if (!TextUtils.isEmpty(couponValue)) {
            coupon_value = Double.parseDouble(couponValue);
        }

        price_original = amount;

        price_original -= coupon_value;

        // The cast truncates, so a cap of 44.9 becomes 44 coins.
        int max_gold = (int) (price_original * goldpercent);
        if (mygold > max_gold) mygold = max_gold;

        // Only the toggle decides whether the capped amount is actually spent.
        gold_use = tgbtn_gold_deduction.isChecked() ? mygold : 0;

        // Both fields show the usable amount even when the toggle is off; only the pay total
        // depends on the toggle.
        tv_gold_use.setText(String.valueOf(mygold));
        tv_gold_deduction.setText(String.valueOf(mygold));
        tv_my_gold_count.setText(order_my_gold);
        // One coin is subtracted as one currency unit.
        tv_actually_pay.setText(String.valueOf(price_original - gold_use));
        // Empty text when no coupon applies, otherwise the saving with the currency sign.
        tv_coupon_price.setText(TextUtils.isEmpty(couponValue) ? "" : "省￥" + couponValue + "元");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current coupon in place; only an OK result replaces it and
        // re-prices.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            couponId = data.getStringExtra("couid");
            couponValue = data.getStringExtra("value");
            sumPrice(mOrderCreateBean.getOwn(), mOrderCreateBean.getRate());
        }
    }
}
