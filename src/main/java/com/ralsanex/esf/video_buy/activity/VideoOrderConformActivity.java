/*
 * Shows a confirmation screen for a video promotion order taken from the "videoOrderBean" intent
 * extra, with a "from" extra that changes some behaviour when it equals "photgraphy". onCreate
 * binds the views, wires the listeners, then fills the views from the bean. initData picks either
 * the rush-price path or the normal-price path. comparePrice greys out the pay button when the
 * price exceeds the remaining coins, and setGoldText shows either the coin help link or a
 * clickable shortfall message. Tapping pay opens VerifyCodeActivity with request code 100; a
 * RESULT_OK reply is passed back to this screen's caller before the screen closes.
 */
package com.ralsanex.esf.video_buy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.MyClickText;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;

public class VideoOrderConformActivity extends TitleActivity {

    private TextView community_name;
    private TextView community_location;
    private TextView community_total_number;
    private TextView community_renzheng_number;
    private TextView community_zhiye;
    private TextView extend_time_end;
    private TextView pay_coin;
    private TextView remain_coin;
    private TextView get_coin;
    private RelativeLayout layout_coin_isnot;
    private TextView tv_coin_enable;
    private TextView pay_coin_conform;
    private TextView tv_pay_conform;
    private TextView tv_order_type;
    private TextView tv_look_example;
    private VideoOrderBean videoOrderBean;
    /**
     * Made visible only for order type "2", the rush (秒杀) case, and hidden for every other type.
     */
    private RelativeLayout count_layout;//秒杀order
    private TextView count_price_discount;
    private TextView pay_coin_discount;
    private TextView tv_price_discount;
    private TextView tv_coin_discount;
    private TextView tv_show_tips;
    /**
     * Read from the launching intent and forwarded unchanged to VerifyCodeActivity and to each
     * MyClickText span; the value "photgraphy" also changes the order-type view, the pay analytics
     * event and the example link.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before initView calls findViewById, otherwise every lookup
        // would return null.
        addView(View.inflate(this, R.layout.activity_video_order_conform, null));
        videoOrderBean = (VideoOrderBean) getIntent().getSerializableExtra("videoOrderBean");
        from = getIntent().getStringExtra("from");
        setTitle("确认订单");
        // Order matters: initView and initListener need the inflated layout, and initData writes
        // into the fields that initView assigns.
        initView();
        initListener();
        initData(videoOrderBean);
    }

    private void initView() {
        community_name = (TextView) findViewById(R.id.community_name);
        community_location = (TextView) findViewById(R.id.community_location);
        community_total_number = (TextView) findViewById(R.id.community_total_number);
        community_renzheng_number = (TextView) findViewById(R.id.community_renzheng_number);
        community_zhiye = (TextView) findViewById(R.id.community_zhiye);

        extend_time_end = (TextView) findViewById(R.id.extend_time_end);
        pay_coin = (TextView) findViewById(R.id.pay_coin);
        remain_coin = (TextView) findViewById(R.id.remain_coin);
        get_coin = (TextView) findViewById(R.id.get_coin);
        layout_coin_isnot = (RelativeLayout) findViewById(R.id.layout_coin_isnot);
        tv_coin_enable = (TextView) findViewById(R.id.tv_coin_enable);

        pay_coin_conform = (TextView) findViewById(R.id.pay_coin_conform);
        tv_pay_conform = (TextView) findViewById(R.id.tv_pay_conform);

        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tv_look_example = (TextView) findViewById(R.id.tv_look_example);
        count_layout = (RelativeLayout) findViewById(R.id.count_layout);
        count_price_discount = (TextView) findViewById(R.id.count_price_discount);
        pay_coin_discount = (TextView) findViewById(R.id.pay_coin_discount);
        tv_price_discount = (TextView) findViewById(R.id.tv_price_discount);
        tv_coin_discount = (TextView) findViewById(R.id.tv_coin_discount);
        tv_show_tips = (TextView) findViewById(R.id.tv_show_tips);
        // Html.fromHtml renders the <u> tag so the help text appears underlined; setGoldText sets
        // it visible when coin_flag is "1".
        get_coin.setText(Html.fromHtml("<u>" + "如何获得金币?" + "</u>"));

        // A null or empty tip leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(videoOrderBean.getShow_tip())) {
            tv_show_tips.setText(videoOrderBean.getShow_tip());
        }

        // For "photgraphy" the order-type drawables are cleared, matching initListener, which
        // gives this view no click handler, so the level dialog cannot be opened.
        if ("photgraphy".equals(from)) {
            tv_order_type.setCompoundDrawables(null, null, null, null);
        }
    }

    private void initListener() {
        get_coin.setOnClickListener(this);
        tv_pay_conform.setOnClickListener(this);
        if (!"photgraphy".equals(from)) {
            tv_order_type.setOnClickListener(this);
        }
        tv_look_example.setOnClickListener(this);

    }

    /**
     * Fills the summary texts, then chooses the price by type. Type "2" shows the original price
     * next to the rush price and charges the rush price. Any other type charges getPrice and shows
     * the discount label only when a discount is present. Prices and remain must be integer
     * strings, because Integer.parseInt throws NumberFormatException otherwise.
     */
    private void initData(VideoOrderBean bean) {
        if (bean == null)
            return;
        community_name.setText(bean.getCommunityname());
        community_location.setText(bean.getDistrict() + "-" + bean.getBlock());
        community_total_number.setText("总房源量   " + bean.getHousecount() + "套");
        community_renzheng_number.setText("认证真房源   " + bean.getReccount() + "套");
        community_zhiye.setText("置业专家   " + bean.getAgentcount() + "名");
        extend_time_end.setText(bean.getPromotion_time());
        remain_coin.setText(bean.getRemain());
        tv_order_type.setText(bean.getLevel());
        if ("2".equals(bean.getType())) {//秒杀order
            count_layout.setVisibility(View.VISIBLE);
            pay_coin.setText(bean.getOriginal_price());
            count_price_discount.setVisibility(View.VISIBLE);
            pay_coin_discount.setText(bean.getRush_price());
            pay_coin_conform.setText(bean.getRush_price());
            // The amount compared is the one charged: rush price 80 against remain 50 gives 80 >
            // 50, so the pay button turns grey.
            comparePrice(Integer.parseInt(bean.getRush_price()), Integer.parseInt(bean.getRemain()));
        } else {
            count_layout.setVisibility(View.GONE);
            count_price_discount.setVisibility(View.GONE);
            pay_coin_discount.setText(bean.getPrice());
            if (!TextUtils.isEmpty(bean.getDiscount())) {
                tv_price_discount.setText(bean.getDiscount());
                tv_price_discount.setVisibility(View.VISIBLE);
                tv_coin_discount.setText(bean.getDiscount());
            } else {
                tv_price_discount.setVisibility(View.GONE);}
            pay_coin_conform.setText(bean.getPrice());
            // Same check for the normal price: price 30 against remain 50 leaves the button blue
            // and clickable.
            comparePrice(Integer.parseInt(bean.getPrice()), Integer.parseInt(bean.getRemain()));
        }
        setGoldText(bean);
    }

    /**
     * Picks the coin prompt by coin_flag. "1" only reveals the help link; "2" and "3" reveal
     * layout_coin_isnot with a message whose tail is clickable; any other value changes nothing.
     * When is_quality_tips is "1" the message carries a second link. Span offsets are fixed
     * character indices into these literal strings, so editing a message means recounting them.
     */
    private void setGoldText(VideoOrderBean bean) {
        if ("1".equals(bean.getCoin_flag())) {
            get_coin.setVisibility(View.VISIBLE);
        } else if ("2".equals(bean.getCoin_flag())) {
            layout_coin_isnot.setVisibility(View.VISIBLE);
            if ("1".equals(bean.getIs_quality_tips())) {
                SpannableString spanableInfo = new SpannableString("您的金币不足无法完成支付，您可以购买精选视频或者马上去充值");
                // Offsets 18 to 22 cover the four characters 精选视频 and 24 to the end covers 马上去充值;
                // each span is a MyClickText built with a different code and the from value.
                spanableInfo.setSpan(new MyClickText(this, "4", from), 18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanableInfo.setSpan(new MyClickText(this, "2", from), 24, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_coin_enable.setText(spanableInfo);
            } else {
                SpannableString spanableInfo = new SpannableString("您的金币不足无法完成支付，马上去充值");
                // Index 13 is the first character after the full-width comma, so the span covers
                // 马上去充值.
                spanableInfo.setSpan(new MyClickText(this, "2", from), 13, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_coin_enable.setText(spanableInfo);
            }
        } else if ("3".equals(bean.getCoin_flag())) {
            layout_coin_isnot.setVisibility(View.VISIBLE);
            if ("1".equals(bean.getIs_quality_tips())) {
                SpannableString spanableInfo = new SpannableString("您的金币不足无法完成支付，您可以购买精选视频或者去赚金币");
                // Same layout as the recharge message: 18 to 22 covers 精选视频 and 24 onward covers
                // 去赚金币, this time with code "3".
                spanableInfo.setSpan(new MyClickText(this, "4", from), 18, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanableInfo.setSpan(new MyClickText(this, "3", from), 24, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_coin_enable.setText(spanableInfo);
            } else {
                SpannableString spanableInfo = new SpannableString("您的金币不足无法完成支付，去赚金币");
                // Index 13 again starts right after the comma, so the span covers 去赚金币.
                spanableInfo.setSpan(new MyClickText(this, "3", from), 13, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_coin_enable.setText(spanableInfo);
            }
        }
        // LinkMovementMethod is what lets the spans in this text respond to taps; it is set on
        // every call, even when no span was added.
        tv_coin_enable.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Disables the pay button when the price exceeds the remaining coins.
     */
    private void comparePrice(int price, int remain) {
        // Equal amounts count as affordable: price 50 with remain 50 keeps the button enabled.
        if (price > remain) {
            tv_pay_conform.setBackgroundResource(R.drawable.btn_gray);
            // A non-clickable view does not dispatch to onClick, so VerifyCodeActivity is not
            // started for an order the coins cannot cover.
            tv_pay_conform.setClickable(false);
        } else {
            tv_pay_conform.setBackgroundResource(R.drawable.selector_blue_button);
            tv_pay_conform.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this switch only matches the ids registered
        // in initListener.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_coin://如何获得金币
                MobclickAgent.onEvent(getApplicationContext(), "ruhehuodejinbikey");
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "如何获得金币");
                // The help page URL passes the current city code from AppContext as a query
                // parameter.
                intent.putExtra("url", HttpConstant.getUrl("static/coinhelp") + "?citycode=" + AppContext.cityCode);
                startActivity(intent);
                break;
            case R.id.tv_order_type:
                // The level tips are HTML; appending "" turns the Spanned back into a String,
                // which keeps the text but drops its styling.
                alertUtils.buildDialog("级别说明").setSubMessage(Html.fromHtml(videoOrderBean.getTips()) + "").show();
                break;
            case R.id.tv_pay_conform://立即支付
                // Order type is checked before from, so a type "2" order from "photgraphy" still
                // logs the rush event.
                if ("2".equals(videoOrderBean.getType())) {
                    MobclickAgent.onEvent(getApplicationContext(), "miaosha_quedingzhifukey");
                } else if ("photgraphy".equals(from)) {
                    MobclickAgent.onEvent(getApplicationContext(), "sheququerendingdanyejingxuanshipinkey");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "querenzhifukey");
                }
                Intent intenta = new Intent(this, VerifyCodeActivity.class);
                intenta.putExtra("sinaid", videoOrderBean.getSinaid());
                intenta.putExtra("type", videoOrderBean.getType());
                intenta.putExtra("from", from);
                // onActivityResult checks for request code 100; changing it here means changing it
                // there too.
                startActivityForResult(intenta, 100);
                break;
            case R.id.tv_look_example://查看示例
                Intent intent1 = new Intent(this, WebViewActivity.class);
                String url;
                String title;
                if ("photgraphy".equals(from)) {
                    // The two URLs are built differently: the "photgraphy" one appends its query
                    // after getUrl, the other passes the query inside the path given to getUrl.
                    url = HttpConstant.getUrl("static/opthelp") + "?t=2&i=" + "homevideo_q";
                    title = "社区精选";
                } else {
                    url = HttpConstant.getUrl("static/opthelp?t=2&i=homevideo");
                    title = "推广示例";
                }
                intent1.putExtra("title", title);
                intent1.putExtra("url", url);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 100 closes this screen; a cancelled verification
        // leaves the user on the confirmation page.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // With null data setResult is not called, so the caller gets the activity's
                // default result rather than RESULT_OK.
                if (data != null) {
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        }
    }

}
