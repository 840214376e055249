/*
 * Checks the WeChat pay path without the real app. A package added to the package manager makes
 * WeChat look installed, and WxPayUtils builds the pay request from the order fields and an extra
 * JSON string. The answer comes back as an intent for the pay entry screen, and building that
 * screen posts a PayEvent on the default EventBus. The nested subscriber queues that event for the
 * test to read, and the teardown resets the SDK's test result and drops the subscriber.
 */
package com.ralsanex.esf.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.utils.WxPayUtils;
import com.ralsanex.esf.utils.event.PayEvent;
import com.ralsanex.esf.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Orders and payment.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** Takes the PayEvents that the pay entry screen posts. */
    public static class PayEvents {
        /**
         * A blocking queue lets the test wait, with a timeout, for an event posted from any
         * thread.
         */
        final BlockingQueue<PayEvent> events = new LinkedBlockingQueue<>();

        @Subscribe
        public void onEvent(PayEvent event) {
            events.add(event);
        }
    }

    private final PayEvents payEvents = new PayEvents();

    @After
    public void tearDown() {
        // Puts back the result the SDK is set to give in tests, so later tests start from the same
        // answer.
        WXAPIFactory.setPayResultForTest(-1);
        // Guarded, because a test can fail before it registers the subscriber.
        if (EventBus.getDefault().isRegistered(payEvents)) {
            EventBus.getDefault().unregister(payEvents);
        }
    }

    /** WeChat answers through the app's pay entry screen, which hands the result, with the order it came for, to the pay screen. */
    @Test
    public void weChatAnswersThroughThePayEntryScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Without this package the app would treat WeChat as missing.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        EventBus.getDefault().register(payEvents);
        JSONObject order = new JSONObject();
        // The seven request fields only have to be present, so each one holds its own name with
        // "-1".
        for (String k : new String[]{"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"}) {
            order.put(k, k + "-1");
        }
        JSONObject ext = new JSONObject();
        ext.put("bid", "100001");
        ext.put("orderNum", "20260101100001");
        ext.put("amount", "825.00");

        // The extra JSON string carries the bid, order number and amount through to the answer.
        WxPayUtils.getInstance(activity, "appid-1").Pay(order, ext.toJSONString());
        Intent answer = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();

        // poll gives null after ten seconds with no event, which then fails at the next line.
        PayEvent unpaid = payEvents.events.poll(10, TimeUnit.SECONDS);
        // The answer is an error, yet it still carries the order number and bid taken from the
        // extra JSON.
        assertEquals(PayEvent.PayResult.Error, unpaid.getResultCode());
        assertEquals(PayEvent.PayType.WeChat, unpaid.getPayType());
        assertEquals("20260101100001", unpaid.getOrderNum());
        assertEquals("100001", unpaid.getBid());
    }
}
