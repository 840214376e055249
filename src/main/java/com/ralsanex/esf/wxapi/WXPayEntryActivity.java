/*
 * Receives WeChat's answer after a WeChat payment and hands it to the rest of the app. Each intent
 * that reaches the activity goes to the SDK's handleIntent, which calls back onReq or onResp. Only
 * pay responses are posted, as a PayEvent on the default EventBus, so a pay screen must be
 * registered there to see them. The activity shows nothing and finishes as soon as the first
 * intent is handled.
 */
package com.ralsanex.esf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralsanex.esf.utils.event.PayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页: 微信支付后打开, 把结果作为 PayEvent 发给支付页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api object is kept in a field because onNewIntent reuses it for later intents.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
        // Finishing right after handling keeps this callback screen from staying on top of the pay
        // screen.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are dropped, so subscribers only ever get pay results.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayEvent(resp));
        }
    }
}
