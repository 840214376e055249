// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, served as alipaysdk-android; replaced
// because billing is not rebuilt: the served one talks to Alipay's app and servers). It always
// answers unpaid: resultStatus 4000 (order not paid); only a test's own call to setPaidForTest
// makes it answer 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether later pay() calls answer paid. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public synchronized String pay(String orderInfo, boolean showLoading) {
        if (orderInfo == null || orderInfo.isEmpty())
            return "resultStatus={4001};memo={订单参数错误};result={}";
        if (paid)
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
