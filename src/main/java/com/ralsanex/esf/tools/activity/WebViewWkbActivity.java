/*
 * Shows the page from the url extra in a WebView under the shared title bar and offers a button
 * that passes the path extra to Utils.launchWxApp. Page images load only after the page finishes,
 * and back navigation walks WebView history before closing the activity.
 */
package com.ralsanex.esf.tools.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.Utils;

public class WebViewWkbActivity extends TitleActivity {


    /**
     * Title extra; when non-empty it is shown and page titles are ignored.
     */
    private String title;
    /**
     * Path passed to Utils.launchWxApp when tv_wkb is tapped.
     */
    private String path;
    private ProgressBar progressbar;
    private String url;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_web_view_wkb, null));
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        path = getIntent().getStringExtra("path");
        // Read once here and used by the chrome client; page titles apply only when it is true and
        // no title extra was given.
        boolean autoTitle = getIntent().getBooleanExtra("autoTitle", true);

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }


        webview = (WebView) findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClientRingTone());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (autoTitle && TextUtils.isEmpty(WebViewWkbActivity.this.title)) {
                    setTitle(title);
                }
            }
        });
        // 启用javascript
        webview.getSettings().setJavaScriptEnabled(true);
        // Images stay blocked until onPageFinished unblocks them, so text renders first.
        webview.getSettings().setBlockNetworkImage(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setDomStorageEnabled(true);
        // Application cache of 8 MB, kept under the app's cache directory.
        webview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String ownCacheDirectory = getApplicationContext().getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(ownCacheDirectory);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAppCacheEnabled(true);

        webview.loadUrl(url);

        findViewById(R.id.tv_wkb).setOnClickListener(v -> {
            Utils.launchWxApp(this,"YOUR_WX_APP_ID","YOUR_MINI_PROGRAM_ID",path);
        });
    }

    /**
     * Steps one entry back, or finishes when no history remains; the back button and the system
     * back press both use it.
     */
    private void goToBack() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        goToBack();
    }


    /**
     * close finishes outright, while back goes through history first.
     */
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

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards lifecycle to the WebView so it resumes and pauses together with the activity.
        webview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webview.onPause();
    }



    private class WebViewClientRingTone extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Lifts the image block set in onCreate.
            webview.getSettings().setBlockNetworkImage(false);
            progressbar.setVisibility(View.GONE);
        }

    }

}
