/*
 * Shows the details of one order, identified by the "bid" intent extra, and lets the user cancel
 * an unpaid order, go on to pay it, or name a partner on a paid order. onCreate reads bid, binds
 * the views, attaches the cancel and pay listeners, and then calls getData, which loads pay/detail
 * and fills every view. UpdateState switches the controls that depend on the status, and
 * setPartnerInfo sets up the partner row. A successful cancel posts an OrderStateChangedEvent so
 * an open order list can update itself. Setting a partner looks the user up and submits in two
 * chained requests, then reloads through getData.
 */
package com.ralsanex.esf.order.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.order.bean.OrderDetailBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.event.OrderStateChangedEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 订单详情
 */
public class OrderDetailActivity extends TitleActivity {
    /**
     * All of these are bound once in initView, and setListener and getData dereference them, so
     * initView must run first.
     */
    private TextView tv_order_number, tv_order_date, tv_order_pay_date, tv_server_date, tv_begin_date;
    private TextView tv_end_date, tv_member_style, tv_partner, tv_price, tv_gold_deduction, tv_discount;
    private TextView tv_coupon_deduction, tv_actually_pay, tv_cancel, tv_pay, tv_pay_state, tv_partner_title;
    private TextView tv_top_count, tv_up_house_count, tv_house_count, tv_rec_top_count;
    private View layout_top, layout_pay_date, layout_gold, layout_coupon, layout_discount, layout_partner;
    private ImageView iv_member_icon, img_partner_arrow;
    /**
     * Order id taken from the intent; it is the key for the detail, cancel, pay and partner
     * requests.
     */
    private String bid;
    /**
     * Filled from the amount field of each successful detail load.
     */
    private String orderAmount;
    /**
     * 订单编号
     */
    private String orderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addView(View.inflate(this, R.layout.activity_order_detail, null));
        setTitle("订单详情");

        // Read before getData, which returns without a request when bid is empty and leaves the
        // layout unfilled.
        bid = getIntent().getStringExtra("bid");

        initView();

        setListener();

        getData();
    }

    protected void initView() {

        tv_order_number = (TextView) findViewById(R.id.tv_order_detail_number);
        tv_order_date = (TextView) findViewById(R.id.tv_order_detail_date);
        tv_order_pay_date = (TextView) findViewById(R.id.tv_order_detail_pay_date);
        tv_member_style = (TextView) findViewById(R.id.tv_order_detail_member_style);
        iv_member_icon = (ImageView) findViewById(R.id.iv_order_detail_member_icon);
        tv_rec_top_count = (TextView) findViewById(R.id.tv_order_detail_top_count);
        layout_top = findViewById(R.id.layout_order_detail_top_count);
        tv_server_date = (TextView) findViewById(R.id.tv_order_detail_server_date);
        tv_begin_date = (TextView) findViewById(R.id.tv_order_detail_begin_date);
        tv_end_date = (TextView) findViewById(R.id.tv_order_detail_end_date);
        tv_partner = (TextView) findViewById(R.id.tv_order_detail_partner_name);
        tv_partner_title = (TextView) findViewById(R.id.tv_order_detail_partner_title);
        img_partner_arrow = (ImageView) findViewById(R.id.tv_order_detail_partner_arrow);
        layout_partner = findViewById(R.id.layout_order_detail_partner);
        tv_price = (TextView) findViewById(R.id.tv_order_detail_price);
        tv_discount = (TextView) findViewById(R.id.tv_order_detail_discount);
        tv_coupon_deduction = (TextView) findViewById(R.id.tv_order_detail_coupon_deduction);
        layout_coupon = findViewById(R.id.layout_order_detail_coupon);
        tv_gold_deduction = (TextView) findViewById(R.id.tv_order_detail_gold_deduction);
        layout_gold = findViewById(R.id.layout_order_detail_gold);
        tv_actually_pay = (TextView) findViewById(R.id.tv_order_detail_actually_pay);
        tv_cancel = (TextView) findViewById(R.id.tv_order_detail_cancel);
        tv_pay = (TextView) findViewById(R.id.tv_order_detail_pay);
        tv_pay_state = (TextView) findViewById(R.id.tv_order_detail_pay_state);
        layout_pay_date = findViewById(R.id.layout_order_detail_pay_date);

        layout_discount = findViewById(R.id.layout_order_detail_discount);

        tv_top_count = findViewById(R.id.tv_item_member_package_top_count);
        tv_up_house_count = findViewById(R.id.tv_item_member_package_up_house_count);
        tv_house_count = findViewById(R.id.tv_item_member_package_house_count);


    }

    /**
     * 设置合作人信息
     */
    protected void setPartnerInfo(OrderDetailBean data) {
        // A non-empty recommenuser means a partner is already recorded, so the row gets no click
        // listener; otherwise a tap opens the input dialog.
        boolean hasRecommender = !TextUtils.isEmpty(data.getRecommenuser());
        View.OnClickListener mClickListener = hasRecommender ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog, with its own listeners, is built on every tap.
                final Dialog dialog = alertUtils.showBottomDialog(R.layout.dialog_thank_partner);

                final EditText editText = dialog.findViewById(R.id.edt_dialog_thank_partner);
                final TextView tv_confirm = dialog.findViewById(R.id.tv_dialog_thank_partner_confirm);

                dialog.findViewById(R.id.btn_dialog_thank_partner_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String partner = editText.getText().toString();
                        // An empty entry is ignored and the dialog stays open; a non-empty one
                        // starts setPartner and closes the dialog at once, before the request
                        // finishes.
                        if (!TextUtils.isEmpty(partner)) {
                            setPartner(partner);
                            dialog.cancel();
                        }
                    }
                });
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Runs after each edit: empty text gives a gray, disabled confirm button,
                        // and any text gives the blue selector and enables it.
                        tv_confirm.setBackgroundResource(TextUtils.isEmpty(editText.getText()) ? R.color.text_gray
                                : R.drawable.selector_blue_button);
                        tv_confirm.setEnabled(!TextUtils.isEmpty(editText.getText()));
                    }
                });
            }
        };

        // A null listener replaces the one from an earlier load, so after getData reruns with a
        // recommender set, taps stop opening the dialog.
        layout_partner.setOnClickListener(mClickListener);
        tv_partner.setText(data.getRecommenuser());
        // Title and arrow both follow hasRecommender; the arrow shows only when the row is
        // tappable.
        tv_partner_title.setText(hasRecommender ? "邀请人" : "感谢小伙伴");
        img_partner_arrow.setVisibility(hasRecommender ? View.GONE : View.VISIBLE);
    }

    protected void getData() {
        // No request and no loading page when there is no order id.
        if (TextUtils.isEmpty(bid)) return;
        HttpRequestUtil mHttpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("bid", bid);
        mHttpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("pay/detail"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                showLoadingPage();
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
            }

            @Override
            public void requestSuccess(String json, String retcode, String result) {
                // If parsing yields null, no view is touched and the previous content stays.
                OrderDetailBean data = JSONObject.parseObject(json, OrderDetailBean.class);
                if (data != null) {
                    tv_member_style.setText(data.getNames());
                    // is_dup "1" picks the vip icon and "2" the middle icon; any other value
                    // leaves the icon the layout already had.
                    if("1".equals(data.getIs_dup())){
                        iv_member_icon.setImageResource(R.mipmap.member_vip);
                    }else if ("2".equals(data.getIs_dup())){
                        iv_member_icon.setImageResource(R.mipmap.member_middle);
                    }
                    tv_order_number.setText(data.getOrdnum());
                    tv_order_date.setText(data.getCdate());
                    tv_order_pay_date.setText(data.getPay_down_time());
                    // The top-count row is hidden when rec_house_count is empty, "0" or "0.00";
                    // the gold, coupon and discount rows follow the same isEmptyOrZero rule.
                    layout_top.setVisibility(isEmptyOrZero(data.getRec_house_count()) ? View.GONE : View.VISIBLE);
                    tv_server_date.setText(data.getMonth());
                    tv_begin_date.setText(data.getStart_date());
                    tv_end_date.setText(data.getEnd_date());
                    tv_price.setText(data.getMoney());
                    tv_gold_deduction.setText(data.getCoin());
                    layout_gold.setVisibility(isEmptyOrZero(data.getCoin()) ? View.GONE : View.VISIBLE);
                    tv_coupon_deduction.setText(data.getCoupon());
                    layout_coupon.setVisibility(isEmptyOrZero(data.getCoupon()) ? View.GONE : View.VISIBLE);
                    tv_actually_pay.setText(data.getAmount());
                    // 折扣显示
                    layout_discount.setVisibility(isEmptyOrZero(data.getRateprice()) ?
                            View.GONE : View.VISIBLE);
                    tv_discount.setText(data.getRateprice());

                    // Kept in fields after the views are filled so they hold the latest loaded
                    // values.
                    orderAmount = data.getAmount();
                    orderNum = data.getOrdnum();

                    // Called before setPartnerInfo: UpdateState decides whether the partner row is
                    // visible, and setPartnerInfo only sets its content and listener.
                    UpdateState(data.getOrdstat(), data.getIs_recommen());

                    //套餐信息描述

                    tv_rec_top_count.setText(data.getRec_house_count());

                    // The same rec_house_count is shown in both the top-count row and the package
                    // description.
                    tv_top_count.setText(data.getRec_house_count());
                    tv_up_house_count.setText(data.getUp_house_count());
                    tv_house_count.setText(data.getTotal_count());

                    //设置合作人信息
                    setPartnerInfo(data);
                }
            }

            @Override
            public void requestFailure(int error, String msg) {
                // On failure only a toast appears; the views keep whatever they showed before.
                showToast(msg);
            }
        });
    }

    /**
     * 订单的状态 0未支付，1已支付,-1已取消
     */
    private void UpdateState(String orderState, String is_recommen) {
        // Status codes: "1" paid, "0" pending, "-1" cancelled, any other value blank text; only
        // "-1" is drawn gray. Example: a cancel calls UpdateState("-1", "-1"), so the text becomes
        // cancelled in gray and the buttons, partner row and pay-date row are all hidden.
        tv_pay_state.setText(orderState.equals("1") ? "已支付" : orderState.equals("0") ? "待支付" : orderState.equals("-1") ? "已取消" : "");
        tv_pay_state.setTextColor(orderState.equals("-1") ? getResources().getColor(R.color.text_gray) :
                getResources().getColor(R.color.orange_red));
        tv_cancel.setVisibility(orderState.equals("0") ? View.VISIBLE : View.GONE);
        tv_pay.setVisibility(orderState.equals("0") ? View.VISIBLE : View.GONE);
        // The partner row shows only for a paid order whose is_recommen is "1".
        layout_partner.setVisibility(orderState.equals("1") && "1".equals(is_recommen) ? View.VISIBLE : View.GONE);
        layout_pay_date.setVisibility(orderState.equals("1")?View.VISIBLE:View.GONE);
    }

    /**
     * 设置监听
     */
    public void setListener() {
        // Cancel asks for confirmation first; only the dialog's positive callback sends the POST
        // to pay/cancel with the bid and type "1".
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertUtils.showDialog_Cancel("确认取消该订单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消订单
                        MobclickAgent.onEvent(OrderDetailActivity.this, "quxiaodingdankey");
                        HttpRequestUtil mHttpRequestUtil = new HttpRequestUtil(OrderDetailActivity.this);
                        RequestParams params = new RequestParams();
                        params.put("bid", bid);
                        params.put("type", "1");
                        mHttpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("pay/cancel"), params, new HttpRequestUtil.RequestCallBack() {
                            @Override
                            public void requestSuccess(String json, String retcode, String result) {
                                // On success the screen updates locally without reloading; passing
                                // "-1" as is_recommen also hides the partner row.
                                UpdateState("-1", "-1");
                                //更新订单列表
                                EventBus.getDefault().post(new OrderStateChangedEvent(bid, "-1"));
                            }

                            @Override
                            public void requestFailure(int error, String msg) {
                                // On failure the status and buttons stay as they were.
                                showToast(msg);
                            }
                        });

                    }
                });
            }
        });

        //点击支付
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(OrderDetailActivity.this, "zhifukey");
                Intent mIntent = new Intent(OrderDetailActivity.this, OrderPayMethodActivity.class);
                mIntent.putExtra("bid", bid);
                mIntent.putExtra("from", "orderDetail");
                // Passes the bid, marks the source as "orderDetail", and uses request code 100 to
                // identify this launch when a result comes back.
                startActivityForResult(mIntent, 100);
            }
        });

    }

    protected boolean isEmptyOrZero(String data) {
        // Only exact strings count as zero: "0" and "0.00" return true, while "0.0" or "0.000"
        // return false and keep the row visible.
        return TextUtils.isEmpty(data) || "0".equals(data) || "0.00".equals(data);
    }

    /**
     * 设置合作人
     */
    protected void setPartner(String partnerName) {
        // Declared final because the lookup callback reuses the same helper for the submit
        // request.
        final HttpRequestUtil mHttpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("username", partnerName);

        // One load dialog covers both requests; every end path closes it: submit success, submit
        // failure, user not found, and lookup failure.
        showLoadDialog("正在邀请中");
        mHttpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("pay/checkpartner"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String retcode, String result) {
                JSONObject data = JSONObject.parseObject(json);
                // A missing response body or an empty "id" is treated as no such user.
                String id = data != null ? data.getString("id") : null;
                if (!TextUtils.isEmpty(id)) {
                    //确认提交合作人
                    RequestParams _params = new RequestParams();
                    // The looked-up id is submitted as recommendid together with this order's bid.
                    _params.put("recommendid", id);
                    _params.put("bid", bid);
                    mHttpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("pay/recommen"), _params, new HttpRequestUtil.RequestCallBack() {
                        @Override
                        public void requestSuccess(String json, String retcode, String result) {
                            // Reloads so the partner row shows the new recommender and, with
                            // hasRecommender now true, is no longer tappable.
                            getData();

                            showToast("邀请人设置成功");
                            closeLoadDialog();
                        }

                        @Override
                        public void requestFailure(int error, String msg) {
                            closeLoadDialog();
                            showToast(msg);
                        }
                    });

                } else {
                    closeLoadDialog();
                    showToast("未找到该用户");
                }
            }

            @Override
            public void requestFailure(int error, String msg) {
                closeLoadDialog();
                // A failed lookup shows a dialog, whereas a failed submit shows only a toast.
                alertUtils.showDialog(msg);
            }
        });
    }
}
