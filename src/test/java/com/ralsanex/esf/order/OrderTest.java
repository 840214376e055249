package com.ralsanex.esf.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.ralsanex.esf.utils.AlipayUtils;
import com.ralsanex.esf.utils.event.PayEvent;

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
 * Orders and payment (A12).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** Takes the PayEvents that AlipayUtils posts from its pay thread. */
    public static class PayEvents {
        final BlockingQueue<PayEvent> events = new LinkedBlockingQueue<>();

        @Subscribe
        public void onEvent(PayEvent event) {
            events.add(event);
        }
    }

    private final PayEvents payEvents = new PayEvents();

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
        if (EventBus.getDefault().isRegistered(payEvents)) {
            EventBus.getDefault().unregister(payEvents);
        }
    }

    /** An Alipay payment left unpaid reports a failure for the order; only a paid one reports success. */
    @Test
    public void alipayResultDecidesTheOrdersPayEvent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(payEvents);

        AlipayUtils.Pay(activity, "out_trade_no=20260101100001", "100001", "20260101100001", "825.00");
        PayEvent unpaid = payEvents.events.poll(10, TimeUnit.SECONDS);
        assertEquals(PayEvent.PayResult.Error, unpaid.getResultCode());
        assertEquals("100001", unpaid.getBid());
        assertEquals("20260101100001", unpaid.getOrderNum());
        assertEquals(PayEvent.PayType.Alipay, unpaid.getPayType());

        PayTask.setPaidForTest(true);
        AlipayUtils.Pay(activity, "out_trade_no=20260101100001", "100001", "20260101100001", "825.00");
        PayEvent paid = payEvents.events.poll(10, TimeUnit.SECONDS);
        assertEquals(PayEvent.PayResult.Success, paid.getResultCode());
        assertTrue(paid.getResult().contains("20260101100001"));
    }
}
