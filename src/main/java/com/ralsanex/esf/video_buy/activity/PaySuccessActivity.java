/*
 * Shows a successful order from a VideoOrderBean passed as the "videoOrderBean" extra. Generic
 * rows are filled first, then relabelled, shown or hidden according to the "from" extra:
 * "MineHousePromotionActivity", "goodsDetail", "photgraphy", "reservation" or anything else. The
 * same TextViews are reused under different labels; in the goodsDetail case, for example,
 * tv_order_number holds the expiry date. Closing returns RESULT_OK only for "photgraphy", and the
 * promotion button either finishes or opens MinePromotionListActivity.
 */
package com.ralsanex.esf.video_buy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.activity.MinePromotionListActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;

/**
 * Description:支付成功
 */
public class PaySuccessActivity extends TitleActivity {

    private VideoOrderBean videoOrderBean;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_pay_success, null));
        // Must be non-null, because initView dereferences it without a check.
        videoOrderBean = (VideoOrderBean) getIntent().getSerializableExtra("videoOrderBean");
        from = getIntent().getStringExtra("from");
        setTitle("支付");
        setTitleRight("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a caller marked "photgraphy" receives RESULT_OK; every other caller gets
                // the default canceled result.
                if ("photgraphy".equals(from)) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        initView();
    }


    private void initView() {
        TextView tv_pay_status = (TextView) findViewById(R.id.tv_pay_status);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_promotion_time = (TextView) findViewById(R.id.tv_promotion_time);
        TextView tv_pay_time_text = (TextView) findViewById(R.id.tv_pay_time_text);
        TextView tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        TextView tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        final TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        TextView tv_mine_promotion = (TextView) findViewById(R.id.tv_mine_promotion);
        final LinearLayout promotion_layout = (LinearLayout) findViewById(R.id.promotion_layout);
        TextView tv_promotion_title = (TextView) findViewById(R.id.tv_promotion_title);
        TextView tv_name_title = (TextView) findViewById(R.id.tv_name_title);
        TextView tv_gold_price = (TextView) findViewById(R.id.tv_gold_price);
        TextView tv_code = (TextView) findViewById(R.id.tv_code);
        TextView tv_effective_time = (TextView) findViewById(R.id.tv_effective_time);
        TextView tv_show_tips = (TextView) findViewById(R.id.tv_show_tips);
        View line = findViewById(R.id.line);
        LinearLayout phone_layout = (LinearLayout) findViewById(R.id.phone_layout);

        // The layout's tip text is replaced only when show_tip is non-empty; the
        // MineHousePromotionActivity branch may overwrite it again with tips.
        if (!TextUtils.isEmpty(videoOrderBean.getShow_tip())){
            tv_show_tips.setText(videoOrderBean.getShow_tip());
        }
        tv_price.setText("¥" + videoOrderBean.getCoin());
        tv_name.setText(videoOrderBean.getOrdername());
        tv_promotion_time.setText(videoOrderBean.getPromotion_time());
        // pay_time holds seconds, multiplied by 1000 into milliseconds; for example, "1500"
        // becomes 1500000 ms before formatting with TimeUtil.sdf2, and a null or non-numeric value
        // makes parseLong throw.
        tv_pay_time.setText(TimeUtil.parseLongDateToString(Long.parseLong(videoOrderBean.getPay_time()) * 1000, TimeUtil.sdf2));
        tv_order_number.setText(videoOrderBean.getOrdernum());
        // The static value is read once while the view is built; if it is empty, a placeholder is
        // shown and no tap listener is attached.
        final String sale_mobile = AppContext.sale_mobile;
        if (TextUtils.isEmpty(sale_mobile)) {
            tv_phone.setText("暂无");
        } else {
            tv_phone.setText(sale_mobile);
            tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getApplicationContext(), "guwendianhuakey");
                    // A tap first opens a confirmation dialog, and only its dial button calls
                    // Utils.callPhone with the captured number.
                    alertUtils.showDialog_Cancel("拨打 " + sale_mobile, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.callPhone(PaySuccessActivity.this, sale_mobile);
                        }
                    }, "拨打");
                }
            });
        }
        //查看我的推广
        tv_mine_promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From goodsDetail the button reads as continue exchanging and just finishes;
                // every other source opens the promotion list, which starts at position 0 when
                // coming from MineHousePromotionActivity.
                if ("goodsDetail".equals(from)) {
                    MobclickAgent.onEvent(getApplicationContext(), "dianjijixuduihuankey");
                    finish();
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "miaosha_chakanwodetuiguangkey");
                    Intent intent = new Intent(PaySuccessActivity.this, MinePromotionListActivity.class);
                    if ("MineHousePromotionActivity".equals(from)) {
                        intent.putExtra("currentPosition", 0);
                    }
                    startActivity(intent);
                }
            }
        });
        // Each branch overrides values set generically above, so these assignments must stay after
        // them.
        if ("MineHousePromotionActivity".equals(from)) {
            promotion_layout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(videoOrderBean.getTitle())) {
                tv_promotion_title.setText(videoOrderBean.getTitle());
            }
            // The generic order name is replaced by the type text for house promotions.
            tv_name.setText(videoOrderBean.getType_txt());
            line.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(videoOrderBean.getTips())) {
                tv_show_tips.setText(videoOrderBean.getTips());
            }
        } else if ("goodsDetail".equals(from)) {
            promotion_layout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tv_name_title.setText("兑换商品");
            tv_gold_price.setText("兑换消耗金币");

            tv_code.setText("兑换优惠码");
            tv_effective_time.setText("有效期");
            tv_name.setText(videoOrderBean.getName());
            tv_promotion_title.setText(videoOrderBean.getCoin_txt());
            // Shows ratemark followed by a coloured long-press hint; the long-press handler copies
            // the raw ratemark without the hint.
            tv_promotion_time.setText(Html.fromHtml(videoOrderBean.getRatemark() + "(<font color='#1C86EE'>长按复制</font>)"));
            // The order-number row is reused for the expiry date, under the label set a few lines
            // above.
            tv_order_number.setText(videoOrderBean.getExpiry_date());
            tv_mine_promotion.setVisibility(View.VISIBLE);
            tv_mine_promotion.setText("继续兑换");
            phone_layout.setVisibility(View.GONE);
            tv_promotion_time.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboardManager.setText(videoOrderBean.getRatemark());
                    showToast("兑换码复制成功");
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        } else if ("photgraphy".equals(from)) {
            tv_code.setText("预计推广时间");
            tv_promotion_time.setText(videoOrderBean.getPromotion_time());
            tv_mine_promotion.setVisibility(View.VISIBLE);
        } else if ("reservation".equals(from)) {
            setTitle("预约");
            tv_mine_promotion.setVisibility(View.GONE);
            tv_price.setVisibility(View.GONE);
            tv_pay_status.setText("预约成功");
            tv_name_title.setText("预约商品");
            tv_code.setText("预计推广时间");
            tv_pay_time_text.setText("预约时间");
        } else {
            tv_mine_promotion.setVisibility(View.VISIBLE);
        }
    }
}
