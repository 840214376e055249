/*
 * Shows a product for coin exchange. It loads the "url" extra into an embedded WebView and fetches
 * the product's price and coin status from "mall/goodsdetail" by pid. From that data it enables or
 * disables the confirm button and shows a low-coin notice. Confirming opens VerifyCodeActivity
 * with request code 100, and a RESULT_OK reply closes this screen only while isFresh is true. A
 * GoodsDetailRefreshEvent posted on EventBus resets isFresh and reloads the data, which needs the
 * registration made in onCreate and removed in onDestroy.
 */
package com.ralsanex.esf.video_buy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.GoodsBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.MyClickText;
import com.ralsanex.esf.utils.event.GoodsDetailRefreshEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailActivity extends TitleActivity {

    private String url;
    /**
     * Product id, sent with the detail request and forwarded to VerifyCodeActivity.
     */
    private String pid;
    private TextView pay_coin_conform;
    private TextView tv_coin_discount;
    private TextView tv_price;
    private TextView tv_pay_conform;
    private RelativeLayout layout_coin_isnot;
    private TextView tv_coin_enable;
    private TextView get_coin;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Last parsed detail response; null until the first successful request.
     */
    private GoodsBean goodsBean;
    /**
     * Starts true, is cleared when coin_flag is "2" and is set again by a refresh event;
     * onActivityResult closes the screen only while it is true.
     */
    private boolean isFresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added to the TitleActivity container here, so initView can look up its
        // views.
        addView(View.inflate(this, R.layout.activity_goodsdetail, null));
        // Paired with the unregister in onDestroy; any event delivered in between calls getData
        // again.
        EventBus.getDefault().register(this);
        setTitle("商品详情");
        url = getIntent().getStringExtra("url");
        pid = getIntent().getStringExtra("pid");
        // Must run before getData, because the request callback writes into the views found in
        // initView.
        initView();
        getData();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        pay_coin_conform = (TextView) findViewById(R.id.pay_coin_conform);
        tv_coin_discount = (TextView) findViewById(R.id.tv_coin_discount);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_pay_conform = (TextView) findViewById(R.id.tv_pay_conform);
        layout_coin_isnot = (RelativeLayout) findViewById(R.id.layout_coin_isnot);
        tv_coin_enable = (TextView) findViewById(R.id.tv_coin_enable);
        get_coin = (TextView) findViewById(R.id.get_coin);
        // Draws the original price with a strike-through so it reads apart from the coin pay
        // price.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_price.getPaint().setAntiAlias(true);
        webView.setFocusable(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBlockNetworkLoads(false);
        settings.setSupportMultipleWindows(true);
        settings.setCacheMode(WebSettings.LOAD_NORMAL);
        settings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClientRingTone());
        // Page loading starts here, and WebViewClientRingTone shows or hides the progress bar
        // around each load.
        webView.loadUrl(url);
        // Setting a click listener makes the view clickable; the detail callback may later call
        // setClickable(false), which overrides this when the price is too high.
        tv_pay_conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "dianjiquerenduihuankey");
                Intent intent = new Intent(GoodsDetailActivity.this, VerifyCodeActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("from", "goodsDetail");
                // Request code 100 is what onActivityResult matches before closing.
                startActivityForResult(intent, 100);
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("pid", pid);
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("mall/goodsdetail"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String returncode, String message) {
                // The parsed bean drives every label below; rate gets the discount suffix and the
                // original price is wrapped in prefix and unit text.
                goodsBean = JSON.parseObject(result, GoodsBean.class);
                pay_coin_conform.setText(goodsBean.getPayprice());
                tv_coin_discount.setText(goodsBean.getRate() + "折");
                tv_price.setText("原价" + goodsBean.getPrice() + "金");
                // Both strings are parsed as int; for example, payprice "120" with remain "100"
                // gives 120 > 100, a gray button and no clicks, while equal values keep it
                // enabled; a null or non-numeric value throws NumberFormatException.
                if (Integer.parseInt(goodsBean.getPayprice()) > Integer.parseInt(goodsBean.getRemain())) {
                    tv_pay_conform.setBackgroundResource(R.drawable.btn_gray);
                    tv_pay_conform.setClickable(false);
                } else {
                    tv_pay_conform.setBackgroundResource(R.drawable.selector_blue_button);
                    tv_pay_conform.setClickable(true);
                }
                setGoldText(goodsBean);
            }

            @Override
            public void requestFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }
        }, false);
    }

    private void setGoldText(GoodsBean goodsBean) {
        // Hidden first, so a reload that returns flag "1" or any other value clears a notice shown
        // earlier.
        layout_coin_isnot.setVisibility(View.GONE);
        if ("1".equals(goodsBean.getCoin_flag())) {

        } else if ("2".equals(goodsBean.getCoin_flag())) {
            // Clearing isFresh means a RESULT_OK from request 100 no longer closes the page, until
            // a refresh event sets it back.
            isFresh = false;
            layout_coin_isnot.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("您的金币不足无法完成支付，马上去充值");
            // The prefix up to and including the full-width comma is 13 characters, so only the
            // trailing call to action, from index 13 to the end, carries the MyClickText span.
            spannableString.setSpan(new MyClickText(this, "2", "goodsDetail"), 13, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_coin_enable.setText(spannableString);
        } else if ("3".equals(goodsBean.getCoin_flag())) {
            layout_coin_isnot.setVisibility(View.VISIBLE);

            SpannableString spannableString = new SpannableString("您的金币不足无法完成支付，去赚金币");
            // Same 13-character offset as above, but MyClickText gets only "3" and no source tag.
            spannableString.setSpan(new MyClickText(this, "3"), 13, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_coin_enable.setText(spannableString);
        }
        // Lets the spans set above receive taps; it is applied on every call, even when no span
        // was set.
        tv_coin_enable.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoodsDetailRefreshEvent event) {
        isFresh = true;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; any other result leaves the screen open.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 100 && isFresh) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps link navigation inside this WebView and drives the progress bar.
     */
    private class WebViewClientRingTone extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true in every case, so no external app handles links; an empty url is simply
            // dropped.
            if (!TextUtils.isEmpty(url)) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the activity only when no
        // earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the EventBus registration made in
        // onCreate is removed afterwards.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
