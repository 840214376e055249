/*
 * Displays the page given by the "url" intent extra in a WebView and lets the user share it to
 * WeChat or QQ targets. initView configures the WebView and keeps all navigation inside it through
 * WebViewClientRingTone. It also sets up a share button, hidden at first, whose popup passes the
 * current page title, URL, desc and mUMImgBitmap to UmengShareUtils. After each page load, the
 * client shows the button unless the title matches the help page's title, and reads the share
 * description and image from that page's cookies. Back steps through the WebView's history before
 * leaving the activity.
 */
package com.ralsanex.esf.mine.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.ralsanex.esf.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class HelpWebActivity extends TitleActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private Activity mContext;
    private UMImage mUMImgBitmap;
    /**
     * Share description taken from the page cookie; it stays empty when no cookie item mentions
     * desc.
     */
    private String desc = "";
    /**
     * Labels for the share popup; entries line up by index with iconList and with the positions
     * handled in the item switch.
     */
    private List<String> strList = new ArrayList<>();
    private List<Integer> iconList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        addView(View.inflate(this, R.layout.activity_web_view, null));
        url = getIntent().getStringExtra("url");
        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView.setFocusable(true);// 获取焦点
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);// 允许网页缩放
        settings.setBlockNetworkLoads(false);// 允许网络加载
        settings.setSupportMultipleWindows(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置默认缓存模式
        settings.setBlockNetworkImage(false);
        // 防止第三方浏览器打开webview
        webView.setWebViewClient(new WebViewClientRingTone());
        // 加载网络
        webView.loadUrl(url);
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
                // The launcher icon is used as the share image only when no page cookie has
                // supplied one before the first share click.
                if (mUMImgBitmap == null) {
                    mUMImgBitmap = new UMImage(mContext,
                            BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_icon));
                }
                Utils.showPopwidow(mContext, strList, iconList, title_right, 15, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions follow the order of strList and iconList: 0 Moments, 1 WeChat
                        // friend, 2 QQ Zone, 3 QQ friend.
                        switch (position) {
                            case 0://朋友圈
                                openShareUI(SHARE_MEDIA.WEIXIN_CIRCLE, webView.getTitle(), desc, webView.getUrl(), mUMImgBitmap);
                                break;
                            case 1://微信好友
                                openShareUI(SHARE_MEDIA.WEIXIN, webView.getTitle(), desc, webView.getUrl(), mUMImgBitmap);
                                break;
                            case 2://QQ空间
                                openShareUI(SHARE_MEDIA.QZONE, webView.getTitle(), desc, webView.getUrl(), mUMImgBitmap);
                                break;
                            case 3://QQ好友
                                openShareUI(SHARE_MEDIA.QQ, webView.getTitle(), desc, webView.getUrl(), mUMImgBitmap);
                                break;
                        }
                    }
                });
            }
        });
        // The share button stays hidden until onPageFinished decides, from the page title, whether
        // to show it.
        title_right.setVisibility(View.GONE);
    }

    private void openShareUI(SHARE_MEDIA platform, String title, String desc, String url, UMImage mUMImgBitmap) {
        UmengShareUtils umengShareUtils = new UmengShareUtils(this);
        umengShareUtils.openShareUI(platform, title, desc, url, mUMImgBitmap, null);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before the superclass teardown so it releases its resources
            // while the activity still exists.
            webView.destroy();
        }
        super.onDestroy();
    }

    private class WebViewClientRingTone extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView. Returning true even for an empty URL means
            // nothing is handed off to an external browser.
            if (!TextUtils.isEmpty(url)) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            setTitle(webView.getTitle());
            // Only the page with this exact help title hides the share button; every other
            // finished page shows it.
            if ("我的帮助".equals(webView.getTitle())) {
                title_right.setVisibility(View.GONE);
            } else {
                title_right.setVisibility(View.VISIBLE);
            }

            CookieManager cookieManager = CookieManager.getInstance();
            if (!TextUtils.isEmpty(cookieManager.getCookie(url))) {
                // The cookie is URL-decoded and split on ";". An item containing "desc" has
                // "desc=" stripped to become the description; otherwise an item containing
                // "shareimg" becomes the share image URL. For example, "desc=abc;shareimg=x.png"
                // gives desc "abc" and an image loaded from "x.png". Later matching items
                // overwrite earlier ones.
                String cookie = URLDecoder.decode(cookieManager.getCookie(url));
                String[] items = cookie.split(";");
                for (String item : items) {
                    if (item.contains("desc")) {
                        desc = item.replace("desc=", "");
                    } else if (item.contains("shareimg")) {
                        String shareImgUrl = item.replace("shareimg=", "");
                        mUMImgBitmap = new UMImage(mContext, shareImgUrl);
                    }
                }
            }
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
}
