package com.ralsanex.esf.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.utils.http.HttpConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-app web page screen opens the page it is given, from the API stand-in's host.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationWebViewTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void webPageScreenLoadsItsPageWithItsTitle() {
        String url = HttpConstant.getUrl("static/draw");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("title", "抽奖");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("抽奖", ((TextView) activity.findViewById(R.id.title_textview)).getText().toString());
    }
}
