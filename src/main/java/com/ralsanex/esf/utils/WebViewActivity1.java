/*
 * Hosts activity pages in a WebView and exposes a JsBridge to page scripts under the name fnj, so
 * pages can open native screens and start shares. onCreate reads the Intent extras and registers
 * with EventBus. When sharing is on it loads the page through loadAuthorizedUrl, which adds a
 * token and signature, and when isLoad is set it loads the url as given. Shares go through
 * shareArticle, fed either by a server lookup in fetchShareInfo or by a '#'-separated payload from
 * script. The drawShare flag, set beforehand, decides whether a successful WEIXIN_CIRCLE share is
 * reported. The EventBus registration is paired with unregister in onDestroy.
 */
package com.ralsanex.esf.utils;

import android.annotation.SuppressLint;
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
import com.ralsanex.esf.utils.event.ExitEvent;
import com.ralsanex.esf.utils.event.PostEvent;
import com.ralsanex.esf.utils.http.ApiUrl;
import com.ralsanex.esf.utils.http.HttpRequest;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.activity.VideoSaleActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.rong.eventbus.EventBus;

public class WebViewActivity1 extends TitleActivity {
    private ProgressBar progressBar;
    private String title;
    private String url;
    /**
     * From the isLoad extra: adds a right-hand finish action and loads url as given, without the
     * authorization parameters.
     */
    boolean loadOnCreate = false;
    WebView webView;
    /**
     * Extra query text appended after the authorization parameters in loadAuthorizedUrl.
     */
    private String bannerParams;
    private boolean shareEnabled = false;
    /**
     * Set by the share action and drawshare(), cleared by share(); read when a share succeeds to
     * decide whether ShareResultReporter is called.
     */
    private boolean drawShare = false;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_web_view, null));
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        EventBus.getDefault().register(this);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        loadOnCreate = getIntent().getBooleanExtra("isLoad", false);
        shareEnabled = getIntent().getBooleanExtra("share", false);
        bannerParams = getIntent().getStringExtra("bannerParams");

        // When bannerPage is 506, the url extra is replaced by the static/draw address and sharing
        // is forced on, so the page loads through loadAuthorizedUrl.
        int bannerPage = getIntent().getIntExtra("bannerPage", 0);
        if (bannerPage == 506) {
            url = ApiUrl.build("static/draw");
            shareEnabled = true;
        }

        if (!TextUtils.isEmpty(title))
            setTitleText(title);
        // With isLoad the right-hand action finishes the activity; when sharing is also on, the
        // share action below is set after it.
        if (loadOnCreate) {
            setRightText("关闭", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new AppWebClient());
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Page scripts reach JsBridge as fnj; its methods are called on a WebView background
        // thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "fnj");
        if (shareEnabled) {
            // Marks the share as a draw share and fetches share data from the server, so a
            // successful WEIXIN_CIRCLE share from here is reported.
            setRightText("分享", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    drawShare = true;
                    StatisticsUtils.onEvent(getApplicationContext(), "dazhuanpandingbufenxiangkey");
                    fetchShareInfo();
                }
            });
            loadAuthorizedUrl();
        }
        // If both sharing and isLoad are on, this plain load is issued after the authorized one.
        if (loadOnCreate) {
            webView.loadUrl(url);
        }
        // The close button stays hidden until onPageFinished decides from the page title.
        closeButton.setVisibility(View.GONE);
    }

    // Payload format: picUrl#title#targetUrl
    private void shareFromPayload(String url) {
        // Needs exactly three parts: "p.png#Hi#t" gives pic p.png, title and content Hi, and
        // target t. String.split drops trailing empty parts, so "a#b#" counts as two and is
        // ignored.
        if (!TextUtils.isEmpty(url)) {
            String[] parsed = url.split("#");
            if (parsed.length == 3) {
                final ShareBean bean = new ShareBean();
                bean.setPic_url(url.split("#")[0]);
                bean.setTitle(url.split("#")[1]);
                bean.setContent(url.split("#")[1]);
                bean.setTourl(url.split("#")[2]);
                // JsBridge calls arrive off the UI thread, so the share is started on it.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        shareArticle(bean);
                    }
                });
            }
        }
    }

    /**
     * Steps back through WebView history and finishes only when none remains.
     */
    private void goBackOrExit() {
        if (webView.canGoBack()) {
            webView.goBack();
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
        goBackOrExit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.title_left:
                goBackOrExit();
                break;
        }
    }

    /**
     * Routes in-page navigation: any url containing com.ralsanex.fnj is swallowed, tel links open
     * the dialer, http and https links load in this WebView, and other schemes get the default
     * handling.
     */
    public class AppWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links into the app's own scheme are swallowed
            if (url.contains("com.ralsanex.fnj"))
                return true;
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("tel:")) {
                    // The method returns true after starting the dialer, so the WebView never
                    // loads the tel link itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String str, Bitmap bitmap) {
            super.onPageStarted(view, str, bitmap);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String str) {
            super.onPageFinished(view, str);
            // Lifts the image block set in onCreate; it stays lifted for later pages.
            webView.getSettings().setBlockNetworkImage(false);
            progressBar.setVisibility(View.GONE);
            // The bar shows each loaded page's title, replacing any title extra.
            setTitleText(webView.getTitle());
            // The close button is hidden for a page whose title equals one fixed string or
            // contains another, and shown for every other page.
            if ("福利活动".equals(webView.getTitle()) || webView.getTitle().contains("活动规则")) {
                closeButton.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Methods that page scripts call on fnj. Most of them open a native screen, while share() and
     * drawshare() start a share from a payload. adhouse and adhome pass a three-part payload on as
     * Intent extras.
     */
    public class JsBridge {

        @JavascriptInterface
        public void actvity() {
            // Opens a new instance of this activity with isLoad set, so the static/draw_rule page
            // loads as given with a finish action.
            Intent intent = new Intent(WebViewActivity1.this, WebViewActivity1.class);
            intent.putExtra("title", "大转盘活动规则");
            intent.putExtra("isLoad", true);
            intent.putExtra("url", ApiUrl.build("static/draw_rule"));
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
            StatisticsUtils.onEvent(getApplicationContext(), "miaoshabannerkey");
            Intent intent = new Intent(WebViewActivity1.this, VideoSaleActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void share(String url) {
            // Clears drawShare, so a successful share from this payload is not reported.
            drawShare = false;
            StatisticsUtils.onEvent(getApplicationContext(), "dazhuanpanzhongjiangfengxiangkey");
            shareFromPayload(url);
        }

        @JavascriptInterface
        public void drawshare(String url) {
            // Sets drawShare, so a successful WEIXIN_CIRCLE share from this payload is reported.
            drawShare = true;
            StatisticsUtils.onEvent(getApplicationContext(), "firstdazhuanpanshoucifenxiangkey");
            shareFromPayload(url);
        }

        @JavascriptInterface
        public void packageup() {
            Intent intent = new Intent(WebViewActivity1.this, PackageSelectActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void adhouse(String details) {
            // For "7#30#Name" the extras are prizeid "7", days "30" and name "Name", all as
            // strings; payloads with another part count start nothing.
            if (!TextUtils.isEmpty(details)) {
                if (details.split("#").length == 3) {
                    Intent intent = new Intent(WebViewActivity1.this, PromotionHouseActivity.class);
                    intent.putExtra("prizeid", details.split("#")[0]);
                    intent.putExtra("days", details.split("#")[1]);
                    intent.putExtra("name", details.split("#")[2]);
                    startActivity(intent);
                }
            }
        }

        @JavascriptInterface
        public void adhome(String details) {
            // Same three-part parsing as adhouse, opening PromotionCommunityActivity instead.
            if (!TextUtils.isEmpty(details)) {
                if (details.split("#").length == 3) {
                    Intent intent = new Intent(WebViewActivity1.this, PromotionCommunityActivity.class);
                    intent.putExtra("prizeid", details.split("#")[0]);
                    intent.putExtra("days", details.split("#")[1]);
                    intent.putExtra("name", details.split("#")[2]);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * EventBus runs onEventMainThread handlers on the main thread; the posted result replaces the
     * current page as UTF-8 HTML.
     */
    public void onEventMainThread(PostEvent event) {
        webView.loadData(event.result, "text/html;charset=UTF-8", null);
    }

    public void onEventMainThread(ExitEvent event) {
        // Only code 1 finishes; other codes are ignored.
        if (event.getCode() == 1)
            finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs the register call in onCreate.
        EventBus.getDefault().unregister(this);
        webView.destroy();
        super.onDestroy();
    }

    private void shareArticle(final ShareBean bean) {
        UMImage umImage = new UMImage(this, bean.getPic_url());
        ShareHelper helper = new ShareHelper(WebViewActivity1.this);
        // Shares straight to WEIXIN_CIRCLE, using the bean's content as both title and text.
        helper.share(SHARE_MEDIA.WEIXIN_CIRCLE, bean.getContent(), bean.getContent(), bean.getTourl(), umImage, new ShareHelper.ShareListener() {

            @Override
            public void onSuccess(SHARE_MEDIA share_media) {
                // Only a successful WEIXIN_CIRCLE share with drawShare set is reported; errors and
                // cancels do nothing.
                if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE && drawShare) {
                    ShareResultReporter.report(WebViewActivity1.this, null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }

    /**
     * Posts the current city code to other/drawshare; success parses the result JSON into a
     * ShareBean and shares it, failure shows the error message as a toast.
     */
    private void fetchShareInfo() {
        RequestParams params = new RequestParams();
        params.put("citycode", AppContext.cityCode);
        new HttpRequest(this).post(ApiUrl.build("other/drawshare"), params, new HttpRequest.HttpCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String result, String message, String allNumber) {
                ShareBean bean = JSON.parseObject(result, ShareBean.class);
                shareArticle(bean);
            }

            @Override
            public void onError(int errorCode, String error) {
                showToast(error);
            }
        });
    }

    // Appends token, timestamp and a signed authorization value to the page url
    private void loadAuthorizedUrl() {
        // Requires a stored token of at least 30 characters, since the substring calls below read
        // up to index 29.
        String token = PreferenceReader.getString(this, "token");
        String timestamp = System.currentTimeMillis() + "";
        // Built from token characters 22–29, a fixed agent text, three times the timestamp's last
        // digit and token characters 5–10; a timestamp ending in 7 contributes 21, so that middle
        // number ranges from 0 to 27.
        String authorization = token.substring(22, 30) + "fnjesf-android" + (3 * Integer.valueOf(timestamp.substring(timestamp.length() - 1))) + token.substring(5, 11);
        // The raw value is stored in HeaderStore, while the url carries only its form returned by
        // DensityUtils.sign.
        HeaderStore.put("authorzation", authorization);
        // urlParams starts with '?' and is appended straight onto url; bannerParams, when not
        // empty, is added after an '&'.
        String urlParams = "?token=" + token + "&user_agent=fnjesf-android&timestamp=" + timestamp + "&authorzation=" + DensityUtils.sign(authorization);
        if (!TextUtils.isEmpty(bannerParams)) {
            urlParams += "&" + bannerParams;
        }
        webView.loadUrl(url + urlParams);
    }
}
