/*
 * Shows the page from the url extra in a WebView under a custom header, and lets both the user and
 * the page steer navigation. The inner WebViewClient intercepts links: phone links open the
 * dialer, payment-app schemes launch external apps, one payment host is reloaded with a Referer
 * header, and links to pages already in history are reached by stepping back. A pay-result link
 * that arrives while paused is held in payResultUrl until onResume, using the isFront flag those
 * callbacks keep. Page scripts reach AndroidJs as "android" to close the activity, set the title
 * and reconfigure the back, close and share buttons.
 */
package com.ralsanex.esf.tools.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.AndroidBug5497Workaround;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.views.UmengShareDialog;
import com.ralsanex.library.base.BaseActivity;
import com.ralsanex.library.utils.PermissionUtils;

import java.util.HashMap;
import java.util.Map;

public class WebViewPayActivity extends BaseActivity {


    private ImageView backIv;
    private TextView titleTv;
    private ProgressBar progressbar;
    private WebView webview;
    private ImageView closeIv;
    /**
     * Pay-result URL held while the activity is in the background; onResume loads it once and then
     * clears it.
     */
    private String payResultUrl;
    /**
     * Last URL that shouldOverrideUrlLoading let through; it is reloaded when a background
     * pay-result link is intercepted.
     */
    private String lastLoadUrl;
    private ImageView shareIv;
    /**
     * True between onResume and onPause; shouldOverrideUrlLoading reads it to decide whether to
     * defer a pay-result link.
     */
    private boolean isFront = true;
    /**
     * Counts consecutive loads the client handled itself (dialer, payment apps, Referer reload,
     * deferred result) since the last ordinary navigation; the script-configured back button adds
     * it to its step count.
     */
    private int invalidSteps = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.activity_web_pay_view, null));
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        backIv = findViewById(R.id.web_back_iv);
        closeIv = findViewById(R.id.web_close_iv);
        titleTv = findViewById(R.id.web_title_tv);
        shareIv = findViewById(R.id.web_share_iv);

        // A title extra wins over page titles, because onReceivedTitle checks for it.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        initWeb();

        // The keyboard-resize helper is attached only when the caller passes input=true, with a
        // 25dp offset converted to pixels.
        if (getIntent().getBooleanExtra("input", false)) {
            AndroidBug5497Workaround.assistActivity(this, Utils.dp2px(this, 25));
        }
        setListener();
    }

    private void setListener() {
        backIv.setOnClickListener(view -> goToBack());
        closeIv.setOnClickListener(view -> finish());
    }

    private void initWeb() {
        String url = getIntent().getStringExtra("url");

        webview = (WebView) findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClientRingTone());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles replace the header only when autoTitle keeps its default true and no
                // title extra was given.
                if (getIntent().getBooleanExtra("autoTitle", true) && TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    titleTv.setText(title);
                }
            }
        });
        // 启用javascript
        webview.getSettings().setJavaScriptEnabled(true);
        // Network images stay blocked until onPageFinished re-enables them, so text renders first.
        webview.getSettings().setBlockNetworkImage(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Exposes AndroidJs to page scripts as window.android; only its @JavascriptInterface
        // methods are callable.
        webview.addJavascriptInterface(new AndroidJs(), "android");

        webview.getSettings().setDomStorageEnabled(true);
        // Application cache of 8 MB (8 * 1024 * 1024 bytes), stored in the app's cache directory.
        webview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String ownCacheDirectory = getApplicationContext().getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(ownCacheDirectory);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAppCacheEnabled(true);

        webview.loadUrl(url);
    }

    /**
     * Steps one entry back in WebView history, or finishes when there is none.
     */
    private void goToBack() {
        if (webview.canGoBackOrForward(-1)) {
            webview.goBackOrForward(-1);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back press does whatever the back icon currently does, including script-set
        // handlers; while the icon is hidden the press is consumed and nothing happens.
        if (backIv.getVisibility() == View.VISIBLE) {
            backIv.callOnClick();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
        webview.onResume();
        // Loads a pay result deferred while paused, then clears it so it is loaded only once.
        if (!TextUtils.isEmpty(payResultUrl)) {
            webview.loadUrl(payResultUrl);
            payResultUrl = "";
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        webview.onPause();
    }

    private class WebViewClientRingTone extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, final String url) {
            // Counted up front and reset only after the special-scheme and deferral branches fall
            // through, so it tracks consecutive intercepted loads.
            invalidSteps++;
            if (!TextUtils.isEmpty(url)) {
                // Dialing needs the CALL_PHONE check to pass; on failure the link is dropped
                // silently. Returning true keeps the tel: URL out of the WebView.
                if (url.startsWith("tel:")) {
                    PermissionUtils.checkPermission(WebViewPayActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                            new PermissionUtils.CheckResultListener() {

                                @Override
                                public void checkSuccess() {
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                    startActivity(callIntent);
                                }

                                @Override
                                public void checkFailure(String[] permissions) {

                                }
                            });
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // startActivity throws when no app handles the scheme; the dialog then offers
                    // the download page instead.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(WebViewPayActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", (dialog, which) -> {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // These pages are reloaded with an explicit Referer header; other http(s)
                    // links fall through to the checks below.
                    if (url.startsWith("https://wx.tenpay")) {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", "http://referer.example/");
                        webview.loadUrl(url, extraHeaders);
                        return true;
                    }
                }
            }
            // a pay result reached in the background is deferred until onResume
            if (!isFront && url.contains("/pay/result")) {
                payResultUrl = url;
                // Reloading lastLoadUrl keeps the WebView on the previous page until the result is
                // loaded on resume.
                webview.loadUrl(lastLoadUrl);
                return true;
            } else {
                lastLoadUrl = url;
            }
            invalidSteps = 0;
            // an already visited page (ignoring the fragment) is reached by going back in history
            WebBackForwardList history = webview.copyBackForwardList();
            int backStep = 0;
            // Fragments are stripped on both sides, so page#a matches page#b, and the first match
            // wins. The step is measured from the last history entry: with entries A,B,C,D and the
            // url matching B at index 1, backStep = -(4 - 1 - 1) = -2.
            for (int i = 0; i < history.getSize(); i++) {
                String requestUrl = history.getItemAtIndex(i).getUrl();
                if (requestUrl.contains("#")) {
                    requestUrl = requestUrl.split("#")[0];
                }
                if (requestUrl.equals(url.contains("#") ? url.split("#")[0] : url)) {
                    backStep = -(history.getSize() - i - 1);
                    break;
                }
            }

            // A match on the last entry gives 0, so the load proceeds normally; otherwise the step
            // is taken only when currentIndex + backStep stays at or above 0, e.g. index 3 with -2
            // lands on 1.
            if (backStep != 0 && history.getCurrentIndex() + backStep >= 0) {
                webview.goBackOrForward(backStep);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Lifts the image block set in initWeb once the page has loaded.
            webview.getSettings().setBlockNetworkImage(false);
            progressbar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Bridge called by page scripts; these calls arrive off the UI thread, so view changes are
     * posted to the main thread.
     */
    public class AndroidJs {

        /**
         * Lets the page close the whole activity rather than just going back.
         */
        @JavascriptInterface
        public void closepage() {
            /**  js 调用 android 关闭页面
             */
            finish();
        }

        /**
         * Takes a JSON string with optional back, close and share keys. A numeric back of 0 hides
         * the icon, and n shows it and steps back n entries plus invalidSteps on click. A
         * non-numeric back is run as script on click, and a missing back restores goToBack. close
         * "0" or "1" hides or shows the close icon and other values leave it. share holds nested
         * JSON for the share dialog, and without it the share icon is hidden.
         */
        @JavascriptInterface
        public void setnavgation(String param) {
            /**js 控制 back,close,share的显示隐藏
             * close: 1:显示， 0:影藏
             * */


            JSONObject param1 = JSONObject.parseObject(param);
            // Unparseable or empty input returns before any view is changed.
            if (null == param1) {
                return;
            }

            new Handler(getMainLooper()).post(() -> {
                try {
                    // A missing back key yields "" and any non-number throws
                    // NumberFormatException; both land in the catch below.
                    int backInt = Integer.parseInt(getJsonStr(param1, "back"));
                    if (backInt == 0) {
                        backIv.setVisibility(View.GONE);
                    } else {
                        backIv.setVisibility(View.VISIBLE);
                        backIv.setOnClickListener(view -> {
                            // Example: back=3 with invalidSteps=1 gives -4; the loop raises it to
                            // the deepest step the history allows, say -2, and stops at 0 at
                            // worst, where the guard skips the call.
                            int backStep = -backInt - invalidSteps;
                            if (webview.canGoBack()) {
                                // A single step uses goBack and ignores invalidSteps.
                                if (backInt == 1) {
                                    webview.goBack();
                                } else {
                                    while (!webview.canGoBackOrForward(backStep)) {
                                        backStep++;
                                    }
                                    if (backStep < 0)
                                        webview.goBackOrForward(backStep);
                                }
                            } else {
                                // With no history, goToBack finishes the activity.
                                goToBack();
                            }
                        });
                    }

                } catch (Exception e) {

                    // In this branch the icon's visibility is left as it was.
                    if (param1.containsKey("back")) {
                        // evaluateJavascript exists from KitKat on; on older versions the previous
                        // listener stays in place.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            backIv.setOnClickListener(view -> {
                                webview.evaluateJavascript(param1.getString("back"), null);
                            });
                        }
                    } else {
                        backIv.setOnClickListener(view -> {
                            goToBack();
                        });
                    }
                }


                if (param1.containsKey("close")) {
                    String ss = param1.getString("close");
                    if ("0".equals(ss)) {
                        closeIv.setVisibility(View.GONE);
                    } else if ("1".equals(ss)) {
                        closeIv.setVisibility(View.VISIBLE);
                    }
                }

                // The dialog reads title, descrip, img and url from this object, each defaulting
                // to an empty string when missing.
                if (param1.containsKey("share") && !TextUtils.isEmpty(param1.getString("share"))) {
                    JSONObject shareObj = JSONObject.parseObject(param1.getString("share"));
                    shareIv.setVisibility(View.VISIBLE);
                    shareIv.setOnClickListener(view -> {
                        UmengShareDialog dialog = new UmengShareDialog(WebViewPayActivity.this, getJsonStr(shareObj, "title"),
                                getJsonStr(shareObj, "descrip"), getJsonStr(shareObj, "img"), getJsonStr(shareObj, "url"));

                        dialog.show();
                    });
                } else {
                    shareIv.setVisibility(View.GONE);
                }

            });

        }

        /**
         * Sets the header text on the UI thread; later page titles may still replace it when
         * auto-titling applies.
         */
        @JavascriptInterface
        public void settitle(String title) {
            /**js 调用 android 设置页面title
             */
            runOnUiThread(() -> titleTv.setText(title));
        }

        private String getJsonStr(JSONObject json, String key) {
            return getJsonStr(json, key, "");
        }

        /**
         * Returns the key's string value, or def when the key is absent.
         */
        private String getJsonStr(JSONObject json, String key, String def) {
            if (json.containsKey(key)) {
                return json.getString(key);
            }
            return def;
        }

    }

}
