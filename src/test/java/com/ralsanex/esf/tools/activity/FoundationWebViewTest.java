/*
 * Robolectric tests that build WebViewActivity from an Intent carrying "url" and "title" extras
 * and check what it shows. The first test reads the WebView shadow's last loaded URL and the title
 * TextView. The second starts a loopback HttpServer serving one HTML page whose goshare div
 * carries an image and link built from api.server().baseUrl(). It then waits until title_right1 is
 * shown, clicks it, picks a row on the board and checks that no toast follows.
 */
package com.ralsanex.esf.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The in-app web page screen opens the page it is given, from the API stand-in's host, and shares
 * it to the platforms its #goshare names.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationWebViewTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void webPageScreenLoadsItsPageWithItsTitle() {
        // The expected URL is the same string passed in the extra, so the assertion compares
        // against exactly what the activity was given.
        String url = HttpConstant.getUrl("static/draw");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("title", "抽奖");
        // setup() takes the activity through create, start and resume, so the load has already
        // been issued when get() returns.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // The shadow reports the URL last handed to the WebView's load call.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("抽奖", ((TextView) activity.findViewById(R.id.title_textview)).getText().toString());
    }

    @Test
    public void aPageNamingTwoPlatformsSharesFromItsBoard() throws Exception {
        // the page's host: its #goshare names WeChat moments and WeChat
        byte[] html = ("<html><body><div id=\"goshare\">#12#" + api.server().baseUrl() + "files/p.png#抽奖#快来抽奖#"
                + api.server().baseUrl() + "static/draw</div></body></html>").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free loopback port, which is read back below through
        // getAddress().getPort().
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same page, so the /draw path in the intent only has to reach this
        // host.
        host.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The length is the byte count of the UTF-8 encoding, not the character count, because
            // the body holds non-ASCII text.
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        host.start();
        // The finally stops the host even when an assertion fails, so the port is not left bound
        // after this test.
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                    .putExtra("url", "http://127.0.0.1:" + host.getAddress().getPort() + "/draw").putExtra("title", "抽奖");
            WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            // The test waits for title_right1 to be shown before clicking it, because a click on a
            // hidden button would not open the board.
            api.await(activity.title_right1::isShown);
            activity.title_right1.performClick();
            AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
            // Two rows are expected, one for each platform the goshare text names.
            assertEquals(2, board.getListView().getCount());
            shadowOf(board).clickOnItem(1);
            // Idling the main looper runs the work posted by the item click, so a failure toast
            // would already exist when the next line checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getLatestToast()); // shared: no "分享失败"
        } finally {
            host.stop(0);
        }
    }
}
