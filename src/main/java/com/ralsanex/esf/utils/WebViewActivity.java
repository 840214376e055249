/*
 * Shows a web page in a WebView under the shared title bar, set up from Intent extras read in
 * onCreate. Each http or https load also starts loadShareOption. The first load comes from
 * onCreate and later ones are caught in UrlWebClient. loadShareOption asks ShareInfoTask for share
 * data and shows the share button only when both the media list and the bean arrive. Back and the
 * title's left button step back through WebView history. They finish only when no history remains,
 * first posting LiveChangeEvent if the isFresh extra was set. The firstPage flag and the share
 * button's visibility together decide when UrlWebClient adds a right-hand finish action.
 */
package com.ralsanex.esf.utils;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.ShareBean;
import com.ralsanex.esf.utils.event.LiveChangeEvent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.rong.eventbus.EventBus;

import java.util.List;

public class WebViewActivity extends TitleActivity {
    private ProgressBar progressBar;

    private String title;
    private String url;
    /**
     * Cleared by UrlWebClient after its first shouldOverrideUrlLoading call, so the extra
     * right-hand action can appear only from the second call on.
     */
    private boolean firstPage = true;
    WebView webView;

    /**
     * From the isFresh extra: when true, leaving through back navigation or the added right-hand
     * action posts LiveChangeEvent; the title bar's close id finishes without posting.
     */
    private boolean refreshOnExit = false;
    /**
     * From the matchAble extra; turns on the wide-viewport, zoom and density-based default zoom
     * settings in onCreate.
     */
    private boolean wideViewport = false;
    private boolean shareEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the TitleActivity container, so the findViewById calls below
        // resolve views from it.
        addView(View.inflate(this, R.layout.activity_web_view, null));
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        wideViewport = getIntent().getBooleanExtra("matchAble", wideViewport);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // Defaults to true: unless autoTitle is false, the page's own title fills the bar when no
        // title extra was given.
        final boolean autoTitle = getIntent().getBooleanExtra("autoTitle", true);
        refreshOnExit = getIntent().getBooleanExtra("isFresh", refreshOnExit);
        shareEnabled = getIntent().getBooleanExtra("isShare", false);

        if (!TextUtils.isEmpty(title))
            setTitleText(title);
        // Hidden until loadShareOption receives usable share data; UrlWebClient also checks this
        // visibility before adding its right-hand action.
        shareButton.setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new UrlWebClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
                // An explicit title extra always wins; the page title is used only when that extra
                // is null or empty.
                if (autoTitle) {
                    if (TextUtils.isEmpty(title))
                        setTitleText(t);
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        // Network images are held back while the first page renders; onPageFinished lifts the
        // block and nothing sets it again, so later pages load images directly.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setDomStorageEnabled(true);
        // 8 × 1024 × 1024 = 8,388,608 bytes of application cache, kept in the app's cache
        // directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        if (wideViewport) {
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // Picks the default zoom from screen density: 240 dpi, DENSITY_XHIGH (320) and
            // DENSITY_TV (213) get FAR, 120 dpi gets CLOSE, and 160 dpi or any other value, such
            // as 480, gets MEDIUM.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int densityDpi = dm.densityDpi;
            if (densityDpi == 240) {
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (densityDpi == 160) {
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (densityDpi == 120) {
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }
        }
        webView.loadUrl(url);
        // onCreate runs on the UI thread, so runOnUiThread runs the share lookup at once, right
        // after the load has been started.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadShareOption(url);
            }
        });
    }

    /**
     * Shared by the back key and the title's left button: steps back while history exists,
     * otherwise optionally notifies listeners and finishes.
     */
    private void goBackOrExit() {
        if (webView.canGoBack())
            webView.goBack();
        else {
            if (refreshOnExit)
                EventBus.getDefault().post(new LiveChangeEvent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrExit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes directly, skipping both the history check and the LiveChangeEvent post.
            case R.id.close:
                finish();
                break;
            case R.id.title_left:
                goBackOrExit();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause lets the WebView restart and suspend its page work along
        // with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Routes in-page navigation: tel links go through a CALL_PHONE permission request before the
     * dialer opens, http and https links load in this same WebView with a fresh share lookup, and
     * anything else gets the default handling.
     */
    private class UrlWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Once the user navigates away from the first page, offer a close button
            if (!firstPage && shareButton.getVisibility() == View.GONE) {
                // Added only while the share button is hidden; tapping it finishes the activity
                // and posts LiveChangeEvent when isFresh is set.
                setRightText("关闭", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (refreshOnExit)
                            EventBus.getDefault().post(new LiveChangeEvent());
                        finish();
                    }
                });
            }
            // Cleared after the check above, so the very first call never adds the action.
            firstPage = false;
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("tel:")) {
                    // The dialer opens only once CALL_PHONE is granted; a denial does nothing, and
                    // the method still returns true, so the WebView does not load the tel link
                    // itself.
                    PermissionHelper.requestPermissions(WebViewActivity.this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            startActivity(intent);
                        }
                        @Override
                        public void onDenied(String[] permissions) {
                        }
                    });
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Loading here and returning true keeps the link inside this WebView, and each
                    // such page gets its own share lookup, which may show or hide the share
                    // button.
                    view.loadUrl(url);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            loadShareOption(url);
                        }
                    });
                    return true;
                } else {
                    // Other schemes, and empty urls below, get the default WebViewClient
                    // behaviour.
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
            // Lifts the image block set in onCreate once any page finishes.
            webView.getSettings().setBlockNetworkImage(false);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Fetches share data for url through ShareInfoTask; the listener shows and wires the share
     * button on success and hides it on an error or an empty result.
     */
    private void loadShareOption(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Addresses ending in .mp4 are skipped, leaving the share button as it was.
            if (url.endsWith(".mp4")) {
                return;
            }
            ShareInfoTask task = new ShareInfoTask(url);
            task.setListener(new ShareInfoTask.ShareInfoListener() {

                @Override
                public void onShareInfo(final List<SHARE_MEDIA> medias, final ShareBean bean) {
                    // Both the bean and the media list are required; if either is null the button
                    // keeps its current visibility.
                    if (null == bean)
                        return;
                    if (null == medias)
                        return;
                    shareButton.setVisibility(View.VISIBLE);
                    shareButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_share));
                    shareButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            StatisticsUtils.onEvent(WebViewActivity.this, "chengxindashifenxiangkey");
                            UMImage image = new UMImage(WebViewActivity.this, bean.getPic_url());
                            ShareHelper helper = null;
                            // With exactly one medium the share goes straight to it; with any
                            // other count the whole list goes to the list overload of
                            // ShareHelper.share.
                            if (medias.size() == 1) {
                                helper = new ShareHelper(WebViewActivity.this);
                                helper.share(medias.get(0), bean.getTitle(), bean.getContent(), bean.getTourl(), image, null);
                            } else {
                                helper = new ShareHelper(WebViewActivity.this);
                                helper.share(medias, null, bean.getTitle(), bean.getContent(), bean.getTourl(), image, null);
                            }
                        }
                    });
                }

                @Override
                public void onError() {
                    shareButton.setVisibility(View.GONE);
                }

                @Override
                public void onEmpty() {
                    shareButton.setVisibility(View.GONE);
                }
            });
            task.execute();
        }
    }
}
