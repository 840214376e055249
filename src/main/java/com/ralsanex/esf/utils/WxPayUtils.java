/*
 * Launches a WeChat payment from a prepay order. getInstance creates or reuses one shared IWXAPI
 * registered for an app id. isPaySupported checks the installed WeChat before paying. Pay copies
 * the order's fields into a PayReq and sends it, and the payment result does not come back through
 * this class.
 */
package com.ralsanex.esf.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: 用 pay/buy 返回的预支付单调起微信, 结果由微信回调页发 PayEvent
 */
public class WxPayUtils {

    /**
     * Shared by all callers and replaced whenever a different app id is requested, so the last id
     * asked for wins.
     */
    private static WxPayUtils instance;
    private final IWXAPI api;
    private final String appId;

    private WxPayUtils(Context context, String appId) {
        this.appId = appId;
        // Uses the application context so the long-lived shared instance does not keep a reference
        // to an Activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        api.registerApp(appId);
    }

    public static WxPayUtils getInstance(Context context, String appId) {
        // The same id reuses the already registered api, while a new id builds and registers a
        // fresh one.
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new WxPayUtils(context, appId);
        }
        return instance;
    }

    /**
     * @return 装了支持支付的微信
     */
    public boolean isPaySupported() {
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /**
     * @param order   预支付单: appid, partnerid, prepayid, package, noncestr, timestamp, sign
     * @param extData 随支付带回的附加数据
     */
    public void Pay(JSONObject order, String extData) {
        PayReq req = new PayReq();
        req.appId = order.getString("appid");
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");
        req.packageValue = order.getString("package");
        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        req.sign = order.getString("sign");
        req.extData = extData;
        // Sent as given. A missing order key leaves its field null, and the order's own appid is
        // used rather than the registered one.
        api.sendReq(req);
    }
}
