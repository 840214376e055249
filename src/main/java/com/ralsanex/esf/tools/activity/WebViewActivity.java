/*
 * Hosts a web page inside the titled screen, set up from intent extras, and adds a share button to
 * the title bar when a separate HTTP lookup for the current URL returns share data. onCreate reads
 * the extras, configures the WebView and its clients, loads the URL and starts that lookup. The
 * inner WebViewClient repeats the load and the lookup for each http or https link the page
 * follows. Back navigation walks the WebView history first and finishes the screen only when no
 * history is left, optionally posting a LiveChangeEvent on the way out.
 */
package com.ralsanex.esf.tools.activity;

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
import com.ralsanex.esf.utils.AndroidBug5497Workaround;
import com.ralsanex.esf.utils.HttpTask;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.LiveChangeEvent;
import com.ralsanex.library.utils.PermissionUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends TitleActivity {

	WebView webview;
	private ProgressBar progressbar;

	private String title;
	private String url;
	/**
	 * True until the WebViewClient intercepts its first navigation; later intercepted navigations
	 * may add a close button to the title bar.
	 */
	private boolean isFirstLoad = true;

	/**
	 * When true, leaving through goToBack or the intercepted close button posts a LiveChangeEvent
	 * before finishing.
	 */
	private boolean isFresh = false;
	/**
	 * Turns on the wide-viewport, zoom and density-based default zoom block in onCreate.
	 */
	private boolean matchAble = false;
	private boolean isShare = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_web_view, null));
		progressbar = (ProgressBar) findViewById(R.id.progressbar);

		// Each extra falls back to the field initializer or a literal when absent, so a bare
		// intent gives no zoom tweaks, auto titling on, no refresh event and no sharing flag.
		matchAble = getIntent().getBooleanExtra("matchAble", matchAble);

		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");

		// Auto titling applies only when no title extra was given, so an explicit title always
		// wins over the page's own title.
		boolean autoTitle = getIntent().getBooleanExtra("autoTitle", true);
		isFresh = getIntent().getBooleanExtra("isFresh", isFresh);
		isShare = getIntent().getBooleanExtra("isShare", false);

		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}


		// The share button starts hidden and is shown only by getHTML when share data comes back.
		title_right1.setVisibility(View.GONE);


		webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new WebViewClientRingTone());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (autoTitle && TextUtils.isEmpty(WebViewActivity.this.title)) {
					WebViewActivity.this.setTitle(title);
				}
			}
		});
		webview.getSettings().setJavaScriptEnabled(true);

		// Network images are held back until onPageFinished lifts the block, so text renders
		// first.
		webview.getSettings().setBlockNetworkImage(true);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// 开启 DOM storage API 功能
		webview.getSettings().setDomStorageEnabled(true);
		// 开启 Application Caches 功能
		webview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
		webview.getSettings().setAppCachePath(appCacheDir);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setAppCacheEnabled(true);


		if (matchAble) {
			webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webview.getSettings().setUseWideViewPort(true);
			webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webview.getSettings().setDisplayZoomControls(false);
			webview.getSettings().setSupportZoom(true);
			webview.getSettings().setBuiltInZoomControls(true);
			webview.getSettings().setLoadWithOverviewMode(true);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int mDensity = dm.densityDpi;
			// 240, 320 (xhdpi) and 213 (tvdpi) dpi zoom out to FAR, 120 dpi zooms in to CLOSE, and
			// 160 dpi or any other density uses MEDIUM.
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
		// onCreate already runs on the UI thread, so this Runnable runs right after the load is
		// queued.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getHTML(url);
			}
		});

		// The "input" extra applies the keyboard resize helper with a 25 dp offset converted to
		// pixels for this display.
		boolean isInput = getIntent().getBooleanExtra("input", false);
		if (isInput) {
			AndroidBug5497Workaround.assistActivity(this, Utils.dp2px(this, 25));
		}

	}

	/**
	 * Shared by the hardware back key and the back view; the close view finishes directly and
	 * never posts the refresh event.
	 */
	private void goToBack() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			if (isFresh) {
				EventBus.getDefault().post(new LiveChangeEvent());
			}
			finish();
		}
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
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webview.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webview.onPause();
	}

	@Override
	protected void onDestroy() {
		webview.destroy();
		super.onDestroy();
	}

	/**
	 * Skips empty URLs and ones ending in ".mp4". With both a media list and a bean, the share
	 * button is shown: one platform opens that platform's share screen directly, several open a
	 * chooser. No data or a failure hides the button, which lets shouldOverrideUrlLoading add its
	 * close button.
	 */
	private void getHTML(String url) {
		if (TextUtils.isEmpty(url) || url.endsWith(".mp4")) {
			return;
		}

		HttpTask task = new HttpTask(url);

		task.setTaskHandler(new HttpTask.HttpTaskHandler() {
			@Override
			public void taskSuccessful(final List<SHARE_MEDIA> mediaList, final ShareBean bean) {

				if (bean == null || mediaList == null) {
					return;
				}

				title_right1.setVisibility(View.VISIBLE);
				title_right1.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_share));
				title_right1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(WebViewActivity.this, "chengxindashifenxiangkey");
						UMImage image = new UMImage(WebViewActivity.this, bean.getPic_url());
						if (mediaList.size() == 1) {
							new UmengShareUtils(WebViewActivity.this).openShareUI(mediaList.get(0), bean.getTitle(), bean.getContent(), bean.getTourl(), image, null);
						} else {
							new UmengShareUtils(WebViewActivity.this).open(mediaList, null, bean.getTitle(), bean.getContent(), bean.getTourl(), image, null);
						}
					}
				});
			}

			@Override
			public void taskgetNone() {
				title_right1.setVisibility(View.GONE);
			}

			@Override
			public void taskFailed() {
				title_right1.setVisibility(View.GONE);
			}
		});
		task.execute();

	}

	private class WebViewClientRingTone extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {

			// Skipped on the first intercepted navigation; later ones set up a close button
			// whenever no share button is visible, and closing through it posts the refresh event
			// like goToBack.
			if (!isFirstLoad && title_right1.getVisibility() == View.GONE) {
				setTitleRight("关闭", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isFresh) {
							EventBus.getDefault().post(new LiveChangeEvent());
						}
						WebViewActivity.this.finish();
					}
				});
			}
			isFirstLoad = false;

			if (TextUtils.isEmpty(url)) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			// The dialer starts only after the CALL_PHONE check succeeds; a refused permission
			// drops the tap, but the URL is still consumed.
			if (url.startsWith("tel:")) {
				PermissionUtils.checkPermission(WebViewActivity.this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionUtils.CheckResultListener() {
					@Override
					public void checkSuccess() {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						startActivity(intent);
					}

					@Override
					public void checkFailure(String[] failurePermissions) {

					}
				});
				return true;
			} else if (url.startsWith("http://") || url.startsWith("https://")) {
				view.loadUrl(url);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getHTML(url);
					}
				});

				return true;
			}

			return super.shouldOverrideUrlLoading(view, url);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Lifts the image block from onCreate once a page finishes; it stays lifted for later
			// pages.
			webview.getSettings().setBlockNetworkImage(false);
			progressbar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
