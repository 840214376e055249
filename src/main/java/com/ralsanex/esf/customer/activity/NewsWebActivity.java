/*
 * Displays a web page given by the intent's "url" extra and offers to share it through a pop-up
 * list. onCreate stores the title, url and share fields from the intent, then initView configures
 * the WebView, loads the url and installs the title-bar share button. WebViewClientRingTone keeps
 * link navigation inside the same WebView and shows or hides the progress bar. Back presses walk
 * the WebView history before leaving the activity, and onDestroy releases the WebView.
 */
package com.ralsanex.esf.customer.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.ralsanex.esf.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class NewsWebActivity extends TitleActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private Activity mContext;
    private UMImage mUMImgBitmap;
    /**
     * These empty defaults are overwritten in onCreate by intent extras, which are null when the
     * extra is absent.
     */
    private String shareTitle = "";// 分享title
    private String shareDesc = "";// 分享brief
    private String sharePic = "";// 分享图片
    private String url = "";
    /**
     * strList and iconList run in parallel: label i goes with icon i and with case i in
     * onItemClick.
     */
    private List<String> strList = new ArrayList<>();
    private List<Integer> iconList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        addView(View.inflate(mContext, R.layout.activity_web_view, null));
        setTitle(getIntent().getStringExtra("title"));
        url = getIntent().getStringExtra("url");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareDesc = getIntent().getStringExtra("intro");
        sharePic = getIntent().getStringExtra("pic");
        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView.setFocusable(true);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled, while file access through the WebView is turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBlockNetworkLoads(false);
        // Scripts may open windows on their own, and multiple windows are supported.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        webSettings.setBlockNetworkImage(false);
        // Installed before loadUrl, so the first load already goes through this client and shows
        // the progress bar.
        webView.setWebViewClient(new WebViewClientRingTone());
        webView.loadUrl(url);

        // The order of these labels must match both the icon order and the switch cases below.
        strList.add("朋友圈");
        strList.add("微信好友");
        strList.add("QQ空间");
        strList.add("QQ好友");
        iconList.add(R.mipmap.icon_friend_s);
        iconList.add(R.mipmap.icon_wechat_s);
        iconList.add(R.mipmap.icon_qzone_s);
        iconList.add(R.mipmap.icon_qq_s);
        setTitleRight("分享到", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "dianjixiaomishufenxiangkey");//点击小秘书分享key

                // The share image is rebuilt on each tap from the current sharePic value.
                mUMImgBitmap = new UMImage(mContext, sharePic);
                // Shows the label and icon list as a pop-up anchored to the title_right view. The
                // chosen position is handled below.
                Utils.showPopwidow(mContext, strList, iconList, title_right, 15, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions 0 to 3 map to the four SHARE_MEDIA targets in list order; any
                        // other position does nothing.
                        switch (position) {
                            case 0:
                                openShareUI(SHARE_MEDIA.WEIXIN_CIRCLE, shareTitle, shareDesc, url, mUMImgBitmap);
                                break;
                            case 1:
                                openShareUI(SHARE_MEDIA.WEIXIN, shareTitle, shareDesc, url, mUMImgBitmap);
                                break;
                            case 2:
                                openShareUI(SHARE_MEDIA.QZONE, shareTitle, shareDesc, url, mUMImgBitmap);
                                break;
                            case 3:
                                openShareUI(SHARE_MEDIA.QQ, shareTitle, shareDesc, url, mUMImgBitmap);
                                break;

                        }

                    }
                });
            }
        });
    }

    /**
     * A new UmengShareUtils is created for each share and is passed the page url as the link. The
     * last argument is passed as null.
     */
    private void openShareUI(SHARE_MEDIA shareType, String shareTitle, String shareDesc, String url, UMImage mUMImgBitmap) {
        UmengShareUtils umengShareUtils = new UmengShareUtils(this);
        umengShareUtils.openShareUI(shareType, shareTitle, shareDesc, url, mUMImgBitmap, null);

    }

    private class WebViewClientRingTone extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty url is not loaded, but true is still returned, so that navigation is simply
            // dropped.
            if (!TextUtils.isEmpty(url))
                view.loadUrl(url);
            // Returning true tells the WebView the app has handled the url. Reloading it into the
            // same view keeps links inside this screen.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is hidden when any page finishes, including pages reached through
            // links.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history, and closes the activity only when there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity is torn down, which releases the resources
        // it holds.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
