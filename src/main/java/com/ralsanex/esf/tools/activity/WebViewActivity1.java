/*
 * Shows a web page, such as the prize-wheel draw page, with a JavaScript bridge named "fnj"
 * through which the page opens native screens and triggers sharing to the WEIXIN_CIRCLE platform.
 * onCreate picks the URL and mode from intent extras: "isLoad" loads the plain URL, "share" loads
 * it with signed token parameters from getData, and with neither, content arrives only as HTML
 * through a PostEvent. Share data comes from a '#'-separated string passed by the page or from the
 * drawshare endpoint, and both paths end in addPengyouquanPlatform. The instance is registered
 * with EventBus from onCreate until onDestroy to receive PostEvent and ExitEvent.
 */
package com.ralsanex.esf.tools.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.member.activity.PackageSelectActivity;
import com.ralsanex.esf.mine.activity.CouponActivity;
import com.ralsanex.esf.mine.activity.GoldActivity;
import com.ralsanex.esf.mine.activity.MakeGoldActivity;
import com.ralsanex.esf.mine.activity.MineAwardActivity;
import com.ralsanex.esf.mine.activity.PromotionCommunityActivity;
import com.ralsanex.esf.mine.activity.PromotionHouseActivity;
import com.ralsanex.esf.mine.bean.ShareBean;
import com.ralsanex.esf.utils.CoinUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.ExitEvent;
import com.ralsanex.esf.utils.event.PostEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.activity.VideoSaleActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity1 extends TitleActivity {

    WebView webview;
    private ProgressBar progressbar;

    private String title;
    private String url;
    boolean isLoad = false;
    private boolean share = false;
    /**
     * Decides whether a finished share plays the coin animation: the title-bar share button and
     * the page's drawshare call set it, and the page's share call clears it.
     */
    private boolean isMoreCoin = false;//是否是“多得金币”活动
    /**
     * Raw query string appended after the signed parameters in getData.
     */
    private String bannerParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_web_view, null));
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        EventBus.getDefault().register(this);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        isLoad = getIntent().getBooleanExtra("isLoad", false);
        share = getIntent().getBooleanExtra("share", false);
        bannerParams = getIntent().getStringExtra("bannerParams");
        int bannerPage = getIntent().getIntExtra("bannerPage", 0);
        // Banner code 506 replaces any given URL with the static draw page and turns sharing on.
        if (bannerPage == 506) {
            //首页banner大转盘
            url = HttpConstant.getUrl("static/draw");
            share = true;
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // isLoad screens get a close button that finishes at once, bypassing the back history.
        if (isLoad) {
            setTitleRight("关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity1.this.finish();
                }
            });
        }
        webview = (WebView) findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClientRingTone());
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);

        webview.getSettings().setBlockNetworkImage(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Page script reaches MyJavaScriptInterface as window.fnj; bridge methods run on a WebView
        // background thread, which is why the share path returns to the UI thread with
        // runOnUiThread.
        webview.addJavascriptInterface(new MyJavaScriptInterface(), "fnj");
        if (share) {
            setTitleRight("分享", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isMoreCoin = true;
                    MobclickAgent.onEvent(getApplicationContext(), "dazhuanpandingbufenxiangkey");
                    getShare();

                }
            });
            // getData loads url with query parameters; when isLoad is also set, the loadUrl below
            // then loads the plain URL.
            getData();
        }
        if (isLoad) {
            webview.loadUrl(url);
        }
        // Hidden here until onPageFinished decides from the page title whether to show it.
        title_right.setVisibility(View.GONE);

    }

    private void sharePengyouquan(String str) {
        if (TextUtils.isEmpty(str) || str.split("#").length != 3) {
            return;
        }
        final ShareBean bean = new ShareBean();
        bean.setPic_url(str.split("#")[0]);
        bean.setTitle(str.split("#")[1]);
        bean.setContent(str.split("#")[1]);
        bean.setTourl(str.split("#")[2]);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                addPengyouquanPlatform(bean);
            }
        });
    }

    private void goToBack() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();

    }

    @Override
    public void onBackPressed() {
        goToBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.back:
                goToBack();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostEvent event) {
        // Renders the HTML string carried by the event in place of the current page.
        webview.loadData(event.result, "text/html;charset=UTF-8", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitEvent event) {
        // Only exit code 1 closes this screen; other codes are ignored.
        int code = event.getCode();
        if (code == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 分享到朋友圈
     *
     * @param info
     */

    private void addPengyouquanPlatform(ShareBean info) {

        // The share title and description both take the bean's content, not its title. Only a
        // result reported for WEIXIN_CIRCLE with isMoreCoin set plays the coin animation; errors
        // and cancels do nothing.
        UMImage image = new UMImage(this, info.getPic_url());
        UmengShareUtils share = new UmengShareUtils(this);
        share.openShareUI(SHARE_MEDIA.WEIXIN_CIRCLE, info.getContent(), info.getContent(), info.getTourl(), image, new UmengShareUtils.ShareFinishListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    if (isMoreCoin) {
                        CoinUtils.giftShareAnimation(WebViewActivity1.this, null);
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        });
    }

    /**
     * Requests share data for the current city code from other/drawshare and passes the parsed
     * bean to addPengyouquanPlatform; a failure shows the server message as a toast.
     */
    private void getShare() {
        RequestParams params = new RequestParams();
        params.put("citycode", AppContext.cityCode);
        HttpRequestUtil requestUtil = new HttpRequestUtil(this);
        requestUtil.doAsyncRequestGet(HttpConstant.getUrl("other/drawshare"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String json, String code, String message) {
                ShareBean bean = JSON.parseObject(json, ShareBean.class);
                addPengyouquanPlatform(bean);

            }

            @Override
            public void requestStart() {
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                showToast(msg);
            }

            @Override
            public void requestEnd() {
            }
        });
    }

    public class WebViewClientRingTone extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Any URL containing this marker is swallowed without loading anything.
            if (url.contains("com.ralsanex.fnj")) {
                return true;
            }

            if (TextUtils.isEmpty(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // tel: links open the dialer directly, with no permission check.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);

                return true;
            }


            // Every other URL, whatever its scheme, loads inside this same WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Network images blocked in onCreate are allowed once a page finishes.
            webview.getSettings().setBlockNetworkImage(false);
            progressbar.setVisibility(View.GONE);
            // The title bar follows the page title; the right button stays hidden for one exact
            // title or any title containing a given phrase, and is shown for every other title.
            setTitle(webview.getTitle());
            if ("福利活动".equals(webview.getTitle()) || webview.getTitle().contains("活动规则")) {
                title_right.setVisibility(View.GONE);
            } else {
                title_right.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Methods the page calls through window.fnj; most just open a native screen.
     */
    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void actvity() {
            // Opens another instance of this activity in isLoad mode on the draw rules page.
            Intent intent = new Intent(WebViewActivity1.this, WebViewActivity1.class);
            intent.putExtra("title", "大转盘活动规则");
            intent.putExtra("isLoad", true);
            intent.putExtra("url", HttpConstant.getUrl("static/draw_rule"));
            startActivity(intent);
        }

        @JavascriptInterface
        public void reward() {
            Intent intent = new Intent(WebViewActivity1.this, MineAwardActivity.class);
            startActivity(intent);
        }


        @JavascriptInterface
        public void coupon() {
            Intent intent = new Intent(WebViewActivity1.this, CouponActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void coin() {
            Intent intent = new Intent(WebViewActivity1.this, GoldActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void getcoin() {
            Intent intent = new Intent(WebViewActivity1.this, MakeGoldActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void buyhomevideo() {
            MobclickAgent.onEvent(getApplicationContext(), "miaoshabannerkey");
            Intent intent = new Intent(WebViewActivity1.this, VideoSaleActivity.class);
            startActivity(intent);

        }

        @JavascriptInterface
        public void share(String str) {
            isMoreCoin = false;
            MobclickAgent.onEvent(getApplicationContext(), "dazhuanpanzhongjiangfengxiangkey");
            sharePengyouquan(str);

        }

        @JavascriptInterface
        public void drawshare(String str) {
            isMoreCoin = true;
            MobclickAgent.onEvent(getApplicationContext(), "firstdazhuanpanshoucifenxiangkey");
            sharePengyouquan(str);
        }

        @JavascriptInterface
        public void packageup() {
            Intent intent = new Intent(WebViewActivity1.this, PackageSelectActivity.class);
            startActivity(intent);
        }

        /**
         * Takes "prizeid#days#name" and passes the three parts as extras to the house promotion
         * screen; adhome below does the same for the community screen. Strings without exactly
         * three parts are ignored.
         */
        @JavascriptInterface
        public void adhouse(String str) {
            if (TextUtils.isEmpty(str) || str.split("#").length != 3) {
                return;
            }
            Intent intent = new Intent(WebViewActivity1.this, PromotionHouseActivity.class);
            intent.putExtra("prizeid", str.split("#")[0]);
            intent.putExtra("days", str.split("#")[1]);
            intent.putExtra("name", str.split("#")[2]);
            startActivity(intent);
        }

        @JavascriptInterface
        public void adhome(String str) {
            if (TextUtils.isEmpty(str) || str.split("#").length != 3) {
                return;
            }
            Intent intent = new Intent(WebViewActivity1.this, PromotionCommunityActivity.class);
            intent.putExtra("prizeid", str.split("#")[0]);
            intent.putExtra("days", str.split("#")[1]);
            intent.putExtra("name", str.split("#")[2]);
            startActivity(intent);
        }
    }

    /**
     * The authorzation value is the MD5 of token characters 22 to 29, the fixed agent string, the
     * last timestamp digit times three, and token characters 5 to 10. For a timestamp ending in 7
     * the middle part is "21". The stored token must therefore be at least 30 characters long.
     */
    private void getData() {
        String token = SharedPreferenceUtil.getString(this, "token");
        //获取时间戳
        String timesTamp = System.currentTimeMillis() + "";
        String params = "?token=" + token + "&user_agent=fnjesf-android&timestamp=" + timesTamp +
                "&authorzation=" + Utils.MD5(token.substring(22, 30) + "fnjesf-android" + Integer.valueOf(timesTamp.substring(timesTamp.length() - 1)) * 3 + token.substring(5, 11));
        if (!TextUtils.isEmpty(bannerParams)) {
            params = params + "&" + bannerParams;
        }
        webview.loadUrl(url + params);
    }
}
