/*
 * Rewards a share with coins. Each public method calls changeCoin with its own change type and
 * preference key. A successful answer always posts a GoldRefreshEvent. When the coin change is
 * non-zero, the explanation dialog is shown the first time for that key and the animation alone
 * after that. The callback runs after every successful answer, whether or not coins changed.
 */
package com.ralsanex.esf.utils;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.mine.bean.ChangeCoinBean;
import com.ralsanex.esf.utils.dialog.GoldCoinDialog;
import com.ralsanex.esf.utils.event.GoldRefreshEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享到朋友圈后领金币(coin/changecoin): 得到金币时第一次弹说明框, 之后只播金币动画
 */
public class CoinUtils {

    public interface CoinChangeCallBack {
        void onSuccess();
    }

    public static void shopShareAnimation(Context context, CoinChangeCallBack callBack) {
        changeCoin(context, GoldCoinDialog.SHOP_TYPE, GoldCoinDialog.SHOP_KEY, callBack);
    }

    public static void houseShareAnimation(Context context, CoinChangeCallBack callBack) {
        changeCoin(context, GoldCoinDialog.HOUSE_TYPE, GoldCoinDialog.HOUSE_KEY, callBack);
    }

    public static void communityliveShareAnimation(Context context, CoinChangeCallBack callBack) {
        changeCoin(context, GoldCoinDialog.COMMUNITY_TYPE, GoldCoinDialog.COMMUNITY_LIVE_KEY, callBack);
    }

    public static void giftShareAnimation(Context context, CoinChangeCallBack callBack) {
        // Uses a literal key, unlike the other three, which use constants.
        changeCoin(context, GoldCoinDialog.GIFT_TYPE, "giftIsShare", callBack);
    }

    /**
     * @param sharedKey 记录是否已弹过说明框
     */
    private static void changeCoin(final Context context, String changeType, final String sharedKey, final CoinChangeCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("changetype", changeType);
        new HttpRequestUtil(context).doAsyncRequestPost(HttpConstant.getUrl("coin/changecoin"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String code, String message) {
                // Posted before the change is checked, so balance listeners refresh even when
                // change is 0.
                EventBus.getDefault().post(new GoldRefreshEvent());
                final ChangeCoinBean bean = JSON.parseObject(data, ChangeCoinBean.class);
                // A null bean or a change of 0 shows nothing, but the callback below still runs.
                if (bean != null && bean.getChange() != 0) {
                    if (SharedPreferenceUtil.getBoolean(context, sharedKey)) {
                        new GoldCoinDialog(context, bean.getChange(), GoldCoinDialog.TYPE_ANIM, null, null, null).show();
                    } else {
                        // The flag is saved before the dialog is shown, so the dialog appears at
                        // most once per key even if it is dismissed without a click.
                        SharedPreferenceUtil.saveBoolean(context, sharedKey, true);
                        new GoldCoinDialog(context, bean.getChange(), GoldCoinDialog.TYPE_DIALOG, bean.getIntro(), bean.getButton(), v -> {
                            // A page of 0 means the button only closes the dialog; other values
                            // are mapped to an Activity class by Utils.page2ActivityClass.
                            if (bean.getPage() != 0) {
                                Intent intent = new Intent();
                                intent.setClassName(context, Utils.page2ActivityClass(bean.getPage(), context));
                                context.startActivity(intent);
                            }
                        }).show();
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            // Failures are ignored, so the callback is never invoked on a failed request.
            @Override
            public void requestFailure(int errorCode, String errorMessage) {
            }
        });
    }
}
