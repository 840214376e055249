/*
 * Lets the user buy coins: a grid of preset amounts and a free-entry field both feed
 * updatePayPrice, which finds the discount band for the coin count, shows the discounted price and
 * stores priceNum and payPrice. initView must run before setListener because the listeners use the
 * adapter it creates. initView also loads the presets and bands from pay/prepaycoin and fetches
 * the current coin balance. The pay button reads the two stored fields and posts an order to
 * pay/confirm, adding sale_id when a recommender was picked through onActivityResult. It then
 * hands the returned bid to OrderPayMethodActivity.
 */
package com.ralsanex.esf.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.order.adapter.RechargeSaleAdapter;
import com.ralsanex.esf.order.bean.CoinPrePayBean;
import com.ralsanex.esf.order.bean.OrderConfirmBean;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RechargeActivity extends TitleActivity {
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.rv_recharge)
    RecyclerView rvRecharge;
    @BindView(R.id.lay_recommended)
    LinearLayout layRecommended;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.et_recharge)
    EditText etRecharge;
    @BindView(R.id.tv_recharge_unit)
    TextView tvRechargeUnit;
    @BindView(R.id.recharge_recommend_tv)
    TextView recommendTv;//推荐业务员
    @BindView(R.id.layout_recharge)
    RelativeLayout layoutRecharge;
    @BindView(R.id.custom_sale_tv)
    TextView customSaleTv;

    /**
     * The adapter is given listRate and listPrice themselves, so clearing and refilling them and
     * then calling notifyDataSetChanged refreshes the grid.
     */
    private RechargeSaleAdapter adapter;
    /**
     * Discount bands from the server; updatePayPrice scans them in list order and stops at the
     * first match.
     */
    private List<CoinPrePayBean.RateListBean> listRate = new ArrayList<>();
    private List<String> listPrice = new ArrayList<>();
    /**
     * Discounted amount, parsed back from its two-decimal display text; it is sent as amount on
     * submit.
     */
    private double payPrice;
    /**
     * Coin count of the current choice, 0 when the text doesn't parse; the pay button checks it
     * against the 50-coin minimum.
     */
    private int priceNum;
    /**
     * Locale.US keeps a dot as the decimal separator, so the formatted text parses back in
     * updatePayPrice whatever the device locale; "#.00" always gives two decimals, e.g. 95 becomes
     * "95.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Id returned by RecommendedActivity; it stays null until one is picked and is then sent as
     * sale_id.
     */
    private String recommendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        setTitle("金币充值");
        initView();
        setListener();
    }

    protected void initView() {
        tvAccount.setText(AppContext.userbean.getUsername());
        StringUtils.setHintTextSize(etRecharge, "自定义金额", 14);
        //充值rv
        GridLayoutManager layoutManager = new GridLayoutManager(this, 15);
        // With 15 spans and every item taking 5, the presets are laid out three per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 5;
            }
        });
        rvRecharge.setLayoutManager(layoutManager);
        rvRecharge.setItemAnimator(new DefaultItemAnimator());
        adapter = new RechargeSaleAdapter(this,listRate, listPrice);
        rvRecharge.setAdapter(adapter);
        //充值接口
        RequestParams params = new RequestParams();
        String url = HttpConstant.getUrl("pay/prepaycoin");
        HttpRequestUtil requestUtil = new HttpRequestUtil(this);
        requestUtil.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String status, String msg) {
                // Both lists are cleared before refilling, so a repeated response doesn't
                // duplicate entries; a null parse leaves the grid and the totals as they were.
                CoinPrePayBean coinPrePayBean = JSONObject.parseObject(result, CoinPrePayBean.class);
                if (null != coinPrePayBean) {
                    listPrice.clear();
                    listRate.clear();
                    listRate.addAll(coinPrePayBean.getRatelist());
                    listPrice.addAll(coinPrePayBean.getPrelist());
                    adapter.notifyDataSetChanged();
                    // The recommender row appears only when the server sends is_recommen as "1".
                    layRecommended.setVisibility("1".equals(coinPrePayBean.getIs_recommen()) ? View.VISIBLE :View.GONE);
                    if (listPrice.size() > 0) {
                        //默认按第一项计算支付金额
                        updatePayPrice(String.valueOf(listPrice.get(0)));
                    }
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
            }
        },true);


        // The balance request runs independently of the preset request, so either one may fill its
        // view first.
        ApiUtils.getCoinCount(this, new ApiUtils.GetCoinListener() {
            @Override
            public void onSuccess(int coinCount) {
                tvGold.setText(String.valueOf(coinCount));
            }
        });
    }

    /**
     * 选择金额后，更新支付金额和折扣
     */
    protected double updatePayPrice(String price) {
        // Empty or non-numeric input gives 0 here; 0 matches no band, so rate stays at 1.
        priceNum = Utils.tryParseInt(price, 0);
        double rate = 1;
        // The first band whose inclusive range holds priceNum wins, and bands with a zero start or
        // end are ignored. For example, with bands 100–499 at "0.95" and 500–999 at "0.9",
        // priceNum 500 takes 0.9.
        for (CoinPrePayBean.RateListBean rateBean : listRate) {
            int start = rateBean.getStartPrice();
            int end = rateBean.getEndPrice();
            if (priceNum != 0 && start != 0 && end != 0) {
                if (priceNum >= start && priceNum <= end) {
                    rate = Utils.tryParseDouble(rateBean.getRate(), 1);
                    break;
                }
            }
        }
        boolean nullStr = TextUtils.isEmpty(price);
        // Worked example: price "200" at rate 0.95 gives 190.0, which is formatted as "190.00" and
        // shown as ¥190.00.
        String format = decimalFormat.format(Utils.tryParseDouble(price, 0) * rate);
        tvPay.setText(nullStr ? "" : "¥" + format);
        // The discount text stays blank for empty input and for an undiscounted rate of 1.
        tvDiscount.setText(nullStr ? "" : rate == 1 ? "" : discountLabel(rate));
        // Parsing the rounded text back keeps the submitted amount equal to the displayed one.
        payPrice = Utils.tryParseDouble(format, 0);
        // Returning the rate lets the custom-amount watcher show its own discount label.
        return rate;
    }

    private String discountLabel(double rate) {
        // Shows the rate in tenths with up to two decimals: 0.95 becomes "9.5折" and 0.9 becomes
        // "9折".
        return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(10 * rate) + "折";
    }

    protected void setListener() {
        adapter.setOnItemClickListener(new RechargeSaleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clearing the field runs the text watcher at once with empty text, which clears
                // the totals and hides the custom label. The tapped item's price is computed
                // afterwards, so the watcher can't overwrite it.
                etRecharge.setText("");
                etRecharge.clearFocus();
                // When updateSelectIndex returns false, the totals are cleared instead of priced.
                if (adapter.updateSelectIndex(position)){
                    updatePayPrice(String.valueOf(listPrice.get(position)));
                }
                else {
                    updatePayPrice("");
                }
                // Puts the custom-amount box back to its unselected gray border.
                layoutRecharge.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.shape_gray_border));
            }
        });

        //自定义金额
        layoutRecharge.setOnClickListener(view -> {
            MobclickAgent.onEvent(RechargeActivity.this, "dianjijinbichongzhizidingyijinekey");
            // Opens the keyboard on the amount field and places the cursor after any existing
            // text.
            Utils.showInputMethod(etRecharge);
            etRecharge.setSelection(etRecharge.getText().length());
        });
        //输入自定义金额
        etRecharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                // A leading zero empties the field, so "0" or "05" is rejected. The nested watcher
                // call that setText triggers runs the empty branch, and this call then also
                // continues with the empty string.
                if (string.startsWith("0")) {
                    etRecharge.setText(string = "");
                }
                if (!TextUtils.isEmpty(string)) {
                    layoutRecharge.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.shape_blue_corner));
                    tvRechargeUnit.setVisibility(View.VISIBLE);
                    etRecharge.setHint("");
                    // Typing a custom amount drops any grid selection, so the price comes from
                    // only one source at a time.
                    adapter.updateSelectIndex(-1);
                }
                else {
                    layoutRecharge.setBackground(ContextCompat.getDrawable(RechargeActivity.this, R.drawable.shape_gray_border));
                    tvRechargeUnit.setVisibility(View.GONE);
                    StringUtils.setHintTextSize(etRecharge, "自定义金额", 14);
                }

                // Custom amounts use the same band lookup as grid items; e.g. typing 600 with a
                // 500–999 band at 0.9 shows ¥540.00.
                double rate = updatePayPrice(string);

                customSaleTv.setText(discountLabel(rate));
                // The custom label is hidden when no band applies, that is, when the rate is 1.
                customSaleTv.setVisibility(rate == 1 ? View.GONE : View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //推荐业务员
        layRecommended.setOnClickListener(view -> startActivityForResult(new Intent(this,
                RecommendedActivity.class), 100));
        tvRecharge.setOnClickListener(view -> {
            MobclickAgent.onEvent(RechargeActivity.this, "dianjijinbichongzhilijizhifukey");
            // The minimum is checked on the coin count, not the paid amount; e.g. typing 30 stops
            // here with a toast.
            if (priceNum < 50) {
                showToast("最低充值50金币");
                return;
            }
            // With payPrice at 0 the tap does nothing further.
            if (payPrice > 0) {
                // The button stays disabled until one of the callbacks enables it again, which
                // stops repeated taps from sending duplicate orders.
                tvRecharge.setEnabled(false);
                showLoadDialog("正在提交订单");
                HttpRequestUtil requestUtil = new HttpRequestUtil(this);
                RequestParams requestParams = new RequestParams();
                requestParams.put("order_type", "2");
                if (!TextUtils.isEmpty(recommendId)) {
                    requestParams.put("sale_id", recommendId);
                }
                // Appending a double to a string drops the formatted trailing zero, so 190.00 is
                // sent as "190.0".
                requestParams.put("amount", payPrice + "");
                requestParams.put("coin", priceNum);
                String url = HttpConstant.getUrl("pay/confirm");
                requestUtil.doAsyncRequestPost(url, requestParams, new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String result, String status, String msg) {
                        OrderConfirmBean bean = JSONObject.parseObject(result, OrderConfirmBean.class);
                        // Only a parsed confirmation opens the payment screen; RESULT_OK is set
                        // for the caller before this screen finishes.
                        if (bean != null) {
                            Intent intent = new Intent(RechargeActivity.this, OrderPayMethodActivity.class);
                            intent.putExtra("isRecharge",true);
                            intent.putExtra("bid", bean.getBid());
                            startActivity(intent);
                            setResult(RESULT_OK);
                            finish();
                        }
                        // This runs whether or not the response parsed, so a null bean leaves the
                        // user on this screen with the button usable again.
                        closeLoadDialog();
                        tvRecharge.setEnabled(true);
                    }

                    @Override
                    public void requestFailure(int code, String msg) {
                        closeLoadDialog();
                        // The server's failure message is shown in a dialog.
                        alertUtils.showDialog(msg);
                        tvRecharge.setEnabled(true);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one used when the recommender row starts RecommendedActivity. A
        // returned choice replaces the earlier one only when both name and id are non-empty.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String name = data.getStringExtra("name");
            String id = data.getStringExtra("id");
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                recommendTv.setText(name);
                recommendId = id;
            }
        }
    }
}
