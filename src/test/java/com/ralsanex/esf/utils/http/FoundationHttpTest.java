/*
 * Tests HttpRequestUtil's callback routing by sending GET and POST requests from a Robolectric
 * activity to the server run by ApiServerRule and recording what arrives in an Answer. Success
 * fills data and message, failure fills errorCode and message, and both set done, which api.await
 * waits on before the assertions run. One test waits for a dialog instead and follows its button
 * to LoginActivity. The last removes the active network and checks that the callback fires at once
 * while the server counts no requests.
 */
package com.ralsanex.esf.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.login.activity.LoginActivity;
import com.ralsanex.esf.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * HttpRequestUtil's envelope rules against the API stand-in: code "0" hands on the data, another
 * code the server's message, "9001" signs out to the login screen, no network gives 10002.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationHttpTest {

    /**
     * The rule's server answers the requests and counts them through answered().
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * A plain Activity gives HttpRequestUtil its Context and lets the 9001 test read the next
     * started activity from its shadow.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Records whichever callback fires; errorCode stays 0 on success, which the first test relies
     * on.
     */
    private static class Answer extends HttpRequestUtil.RequestCallBack {
        String data;
        String message;
        int errorCode;
        /**
         * Set by either callback, so it is the one flag the tests wait on.
         */
        boolean done;

        @Override
        public void requestSuccess(String data, String code, String message) {
            this.data = data;
            this.message = message;
            done = true;
        }

        @Override
        public void requestFailure(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.message = errorMessage;
            done = true;
        }
    }

    @Test
    public void codeZeroHandsOnTheDataAndAnEmptyDataBecomesAnEmptyObject() {
        Answer version = new Answer();
        // checkversion answers with code 0, and its data holds data_version.
        new HttpRequestUtil(activity).doAsyncRequestGet(HttpConstant.getUrl("other/checkversion"), new RequestParams(), version);
        api.await(() -> version.done);
        assertEquals(0, version.errorCode);
        assertTrue(JSON.parseObject(version.data).containsKey("data_version"));

        Answer free = new Answer();
        RequestParams params = new RequestParams();
        // For this unregistered number the server sends empty data, and the callback must receive
        // "{}" in its place.
        params.put("mobile", "13900000999");
        new HttpRequestUtil(activity).doAsyncRequestPost(HttpConstant.getUrl("user/mobileexist"), params, free);
        api.await(() -> free.done);
        assertEquals("{}", free.data);
    }

    @Test
    public void anotherCodeGivesTheServersMessage() {
        Answer answer = new Answer();
        // With no mobile parameter the server replies with code 1 and its message, which arrive as
        // errorCode and errorMessage.
        new HttpRequestUtil(activity).doAsyncRequestPost(HttpConstant.getUrl("user/mobileexist"), new RequestParams(), answer);
        api.await(() -> answer.done);
        assertEquals(1, answer.errorCode);
        assertEquals("请输入手机号", answer.message);
    }

    @Test
    public void aBodyThatIsNotJsonEndsAsAFailure() {
        Answer version = new Answer();
        new HttpRequestUtil(activity).doAsyncRequestGet(HttpConstant.getUrl("other/checkversion"), new RequestParams(), version);
        api.await(() -> version.done);
        // The app_version url is followed to a body that is not JSON, so parsing fails and the
        // request ends with 10002.
        String apk = JSON.parseObject(version.data).getJSONObject("app_version").getString("url");

        Answer answer = new Answer();
        new HttpRequestUtil(activity).doAsyncRequestGet(apk, new RequestParams(), answer);
        api.await(() -> answer.done);
        assertEquals(10002, answer.errorCode);
        // The shared isIdle flag must be true again after the failure, so a parse error must not
        // leave it cleared.
        assertTrue(HttpRequestUtil.isIdle);
    }

    @Test
    public void code9001SignsOutAndLeadsToTheLoginScreen() {
        Answer answer = new Answer();
        new HttpRequestUtil(activity).doAsyncRequestGet(HttpConstant.getUrl("notice/noread"), new RequestParams(), answer);
        // The kick shows only as a dialog, so the wait is on the dialog rather than on done.
        api.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Neither requestSuccess nor requestFailure may run for code 9001.
        assertFalse("no callback on a kick", answer.done);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他设备登录或登录已过期，请重新登录",
                ((TextView) dialog.findViewById(R.id.tv_alert_dialog_message)).getText().toString());
        // Pressing OK is what starts LoginActivity; the intent is read from the activity's shadow.
        dialog.findViewById(R.id.btn_alert_dialog_ok).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutNetworkNothingIsSentAndTheCallerGets10002() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes HttpRequestUtil treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Answer answer = new Answer();
        new HttpRequestUtil(activity).doAsyncRequestGet(HttpConstant.getUrl("other/checkversion"), new RequestParams(), answer);
        // done is checked without waiting, so the failure must be delivered before
        // doAsyncRequestGet returns.
        assertTrue(answer.done);
        assertEquals(10002, answer.errorCode);
        // A count of zero shows that no request reached the server.
        assertEquals(0, api.server().answered());
    }
}
