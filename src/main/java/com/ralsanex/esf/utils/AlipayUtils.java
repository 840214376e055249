/*
 * Starts an Alipay payment on a new background thread, because PayTask.pay blocks until it
 * finishes. It then posts the raw result, with the bid, order number and amount, as a PayEvent for
 * subscribers.
 */
package com.ralsanex.esf.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.ralsanex.esf.utils.event.PayEvent;

import org.greenrobot.eventbus.EventBus;

public class AlipayUtils {
    public static void Pay(final Activity activity, final String payInfo, final String bid, final String orderNum, final String amount) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);
                EventBus.getDefault().post(new PayEvent(result, bid, orderNum, amount));
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
