/*
 * Shows a news page in a WebView, using a url, title and serialized news bean from the launching
 * intent, and offers a share button for that news item. initView sets the title, wires the share
 * dialog from the bean's title and abstract plus the url, configures the WebView, and only then
 * loads the url, so every setting is already in place for the first request. The inner client
 * sends tel: links to the dialer, loads http and https links in the same view, and shows the
 * progress bar while a page is loading.
 */
package com.ralsanex.esf.image_tools.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import com.ralsanex.esf.R
import com.ralsanex.esf.application.AppContext
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.image_tools.bean.HouseNewsBean
import com.ralsanex.esf.image_tools.dialog.PosterShareDialog
import com.ralsanex.esf.utils.MobclickAgent

class NewsDetailActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_news_detail)
        initView()
    }

    fun initView() {
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        // The cast is to a non-null type, so the activity must be started with a newsBean extra of
        // this class.
        val newsBean = intent.getSerializableExtra("newsBean") as HouseNewsBean.NewsBean
        setTitle(title)

        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            MobclickAgent.onEvent(this, "HouseNews_Share")
            // The share image is the logged-in user's face_photo, or "" when AppContext.userbean
            // is null.
            PosterShareDialog.build(this, PosterShareDialog.ShareType.NEWS)
                .setShareTitle(newsBean.newstitle)
                .setShareContent(newsBean.newsabstract)
                .setTargetUrl(url)
                .setShareImg(AppContext.userbean.let { if (it != null) it.face_photo else "" })
                .show()
        }
        //监听连接
        findViewById<WebView>(R.id.web_view).webViewClient = WebViewClientRingTone()
        //设置js脚本
        findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.web_view).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.web_view).settings.blockNetworkImage = false
        //设置缓存
        findViewById<WebView>(R.id.web_view).settings.setAppCacheMaxSize(1024 * 1024 * 8)
        // The app's own cache directory is used as the WebView app cache location.
        val appCachePath = applicationContext.cacheDir.absolutePath
        findViewById<WebView>(R.id.web_view).settings.setAppCachePath(appCachePath)
        findViewById<WebView>(R.id.web_view).settings.setAppCacheEnabled(true)

        findViewById<WebView>(R.id.web_view).settings.allowContentAccess =true

        // mixedContentMode exists only from API 21. MIXED_CONTENT_COMPATIBILITY_MODE still loads
        // http images inside an https page but blocks http scripts.
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById<WebView>(R.id.web_view).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        }
        //加载URL
        findViewById<WebView>(R.id.web_view).loadUrl(url.toString())
    }



    inner class WebViewClientRingTone : WebViewClient() {
        /**
         * Returning true tells the WebView this method has handled the link itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("tel:")){
                    // The "android.intent.action.DIAL" action opens the dialer with the number
                    // filled in but does not place the call.
                    startActivity(Intent("android.intent.action.DIAL", Uri.parse(url)))
                    return true
                }

                if(url.startsWith("http://") || url.startsWith("https://")){
                    // Web links are loaded into this same view, so following a link keeps the user
                    // on this screen.
                    view!!.loadUrl(url)
                    return true
                }
            }

            // Empty urls and any other scheme fall through to the default WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, url)
        }


        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            // Each page start shows the bar, and onPageFinished below hides it again.
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        }
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE

        }

    }
}
