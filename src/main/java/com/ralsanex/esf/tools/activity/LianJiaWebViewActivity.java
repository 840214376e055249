/*
 * Shows a web page in an embedded WebView, adjusts the page with injected JavaScript, and lets the
 * user send the rendered HTML of a matching detail page to the server for parsing. onCreate reads
 * the url and matchAble extras before initView configures the WebView, because the settings and
 * the first load depend on them. After each load, the client's onPageFinished calls checkUrl,
 * which uses the path segments to decide whether to show the import bar. When it does, it asks the
 * page to hand its body HTML back through the java_obj bridge into htmlData. Tapping the bar posts
 * that HTML with the current URL and opens PublishLjHouseActivity with the parsed bean.
 */
package com.ralsanex.esf.tools.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.activity.PublishLjHouseActivity;
import com.ralsanex.esf.house.bean.LjHouseBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.library.utils.PermissionUtils;

import java.util.List;

public class LianJiaWebViewActivity extends TitleActivity{

    /**
     * url is the start page; the auto-return logic in onPageFinished reloads it later.
     */
    private String url,checkUrl;
    private WebView webview;
    private TextView importTv;
    private View importLay,loading;
    private boolean matchAble = false;//是否自动相应网页大小
    /**
     * Filled asynchronously by the JavaScript bridge; while it is null or empty, tapping the
     * import bar does nothing.
     */
    private String htmlData;
    /**
     * Counts automatic returns from "drainageapp" pages; it is never reset, so at most five happen
     * in the activity's lifetime.
     */
    private int autoSkipBackCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addView(R.layout.activity_lian_jia_web_view);
        loading = findViewById(R.id.loading);
        webview = findViewById(R.id.lian_jia_webView);
        importLay = findViewById(R.id.lian_jia_import_lay);
        importTv = findViewById(R.id.lian_jia_import_tv);
        url = getIntent().getStringExtra("url");
        checkUrl = getIntent().getStringExtra("checkUrl");
        matchAble = getIntent().getBooleanExtra("matchAble",false);

        initView();
        setListener();
        loadUrl(url);
    }

    private void initView() {

        // The custom client routes links and runs the post-load checks, while the chrome client
        // copies each page title into the activity title.
        webview.setWebViewClient(new WebViewClientRingTone());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        });

        // JavaScript must be on for the injected javascript: URLs and for the java_obj bridge to
        // be callable from the page.
        webview.getSettings().setJavaScriptEnabled(true);
        // 与js交互
        webview.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        //先阻止加载网络图片，页面加载完成后再放开
        webview.getSettings().setBlockNetworkImage(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //开启本地DOM存储
        webview.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of app cache, stored under the app's private cache
        // directory.
        webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(appCachePath);
        webview.getSettings().setAllowFileAccess(true);

        //设置缓存
        webview.getSettings().setAppCacheEnabled(true);

        // Viewport and zoom tuning applies only when the caller passed matchAble; otherwise the
        // WebView keeps its defaults.
        if (matchAble){
            //允许js自动打开窗口
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // 使用 setUseWideViewPort()和 setLoadWithOverviewMode()方法来实现 viewport HTML 元标签的功能。
            webview.getSettings().setUseWideViewPort(true);
            // 设置布局为单列
            webview.getSettings()
                    .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // 隐藏缩放按钮。
            webview.getSettings().setDisplayZoomControls(false);
            // 是否支持应用程序可缩放。
            webview.getSettings().setSupportZoom(true);
            // 是否启用内置缩放机制
            webview.getSettings().setBuiltInZoomControls(true);
            // 以概览模式加载页面，使内容适应屏幕宽度
            webview.getSettings().setLoadWithOverviewMode(true);

            // 根据屏幕密度设置页面默认的缩放比例：FAR远,MEDIUM中,CLOSE近
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            int mDensity = mDisplayMetrics.densityDpi;
            // Maps densityDpi to a default zoom: 240 → FAR, 160 → MEDIUM, 120 → CLOSE, xhigh and
            // tv → FAR, and any other value, e.g. 480, falls through to MEDIUM.
            if (mDensity == 240) {
                webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == 160) {
                webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (mDensity == 120) {
                webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
                webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == DisplayMetrics.DENSITY_TV) {
                webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {
                webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }

        }
        webview.loadUrl(url);
    }

    private void setListener(){
        // The request is sent only after a matching page has reported its HTML through showSource.
        importLay.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(htmlData)){
                RequestParams params = new RequestParams();
                // getUrl() is read at tap time, so the URL sent is the page currently shown, which
                // may differ from the start url.
                params.put("url",webview.getUrl());
                params.put("data",htmlData);
                new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("house/parsehtml"), params, new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String rep, String jsonStr, String dataStr) {
                        // The raw response is parsed straight into the bean and handed on together
                        // with the same URL.
                        LjHouseBean houseBean = JSONObject.parseObject(rep,LjHouseBean.class);
                        Intent intent = new Intent(LianJiaWebViewActivity.this,PublishLjHouseActivity.class);
                        intent.putExtra("houseBean",houseBean);
                        intent.putExtra("url",webview.getUrl());
                        startActivity(intent);
                    }

                    @Override
                    public void requestFailure(int result, String rep) {
                        showToast(rep);
                    }
                });
            }
        });
    }

    public void loadUrl(String url) {
        if (webview != null) {
            webview.loadUrl(url);
        }
    }

    /**
     * For URLs containing "zufang", a segment such as "AB123.html" (capitals then digits) matches;
     * for others, a segment such as "12345.html" (digits only) matches. The first matching segment
     * ends the loop.
     */
    private void checkUrl(String url) {
        boolean is404 = false;
        List<String> params = Uri.parse(url).getPathSegments();
        for (String param : params) {
            boolean match;
            if (url.contains("zufang")){
                match = Utils.check(param, "\\b[A-Z]+[0-9]+(?:.html)\\b");

            }else{
                match = Utils.check(param, "\\b[0-9]+(?:.html)\\b");
            }
            if (match){
                is404 = true;
                break;
            }
        }
        if (is404) {
            importLay.setVisibility(View.VISIBLE);
            // Order matters: the page first hands its body HTML to showSource, then hideCityChange
            // is defined and called. It hides the first element of each class, and a missing class
            // stops the script at that point, leaving later elements visible.
            webview.loadUrl("javascript:window.java_obj.showSource(document.body.innerHTML);");
            webview.loadUrl("javascript:function hideCityChange(){document.getElementsByClassName(\"city_wrap\")[0].style.display = 'none';document.getElementsByClassName(\"icon_user\")[0].style.display = 'none';document.getElementsByClassName(\"agent_download\")[0].style.display='none'}");
            webview.loadUrl("javascript:hideCityChange()");
        } else {
            // Pages with "/index/" or "/zufang/" in the URL get a different set of elements
            // hidden, and the import bar is hidden for every non-matching page.
            if (url.contains("/index/")||url.contains("/zufang/")){
                webview.loadUrl("javascript:function hideCityChange(){document.getElementsByClassName(\"city_wrap\")[0].style.display = 'none';document.getElementsByClassName(\"icon_user\")[0].style.display = 'none';document.getElementsByClassName(\"banner\")[0].style.display = 'none';document.getElementsByClassName(\"download_fixed\")[0].style.display = 'none'}");
                webview.loadUrl("javascript:hideCityChange()");
            }
            importLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHeadBackClick() {
        // The title bar's back button steps through WebView history first and leaves the activity
        // only when there is none.
        if (webview.canGoBack()){
            webview.goBack();
        }else{
            super.onHeadBackClick();
        }
    }

    private class WebViewClientRingTone extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer after the CALL_PHONE check; returning true stops the
            // WebView from loading them. A denied permission does nothing.
            if (!TextUtils.isEmpty(url)){
                if (url.startsWith("tel:")){
                    //拨打电话权限验证
                    PermissionUtils.checkPermission(LianJiaWebViewActivity.this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionUtils.CheckResultListener() {
                        @Override
                        public void checkSuccess() {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            startActivity(intent);
                        }

                        @Override
                        public void checkFailure(String[] lackPermissions) {

                        }
                    });
                    return true;

                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The loading view is shown on each page start and hidden again in onPageFinished.
            loading.setVisibility(View.VISIBLE);
        }

        public void onPageFinished(WebView view, String url) {
            // On a "drainageapp" page, after 500 ms the second img element is clicked through
            // JavaScript, and after another 500 ms the start url is reloaded.
            if (url.contains("drainageapp") && autoSkipBackCount < 5 ) {
                autoSkipBackCount++;
                // if several trigger failure , auto skip back
                final WebView finalView = view;
                new Handler().postDelayed(() -> {
                    finalView.loadUrl(
                            "javascript:document.getElementsByTagName(\"img\")[1].click();");
                    new Handler().postDelayed(() -> finalView.loadUrl(LianJiaWebViewActivity.this.url), 500);
                }, 500);
            }
            super.onPageFinished(view, url);
            // Network images were blocked in initView so text renders first; they are released
            // once a page has finished.
            webview.getSettings().setBlockNetworkImage(false);

            loading.setVisibility(View.GONE);
            // Once there is history, back only steps within it, so a close icon is added that ends
            // the activity directly.
            if (webview.canGoBack()) {
                setTitleRightIcon(R.mipmap.btn_close_white, v -> finish());
            }
            // 检查是否为房源详情页，决定是否显示导入按钮
            checkUrl(url);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            htmlData = html;
        }

        @JavascriptInterface
        public void showDescription(String html) {
            // Only prints the HTML it receives to standard output.
            System.out.println("====>html=" + html);
        }
    }
}
