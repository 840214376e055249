/*
 * Static helpers for server calls used across screens: opening a video ad order, fetching the
 * live-streaming auth token, reading the coin balance and logging out. Each builds RequestParams
 * and calls HttpRequestUtil asynchronously. Results come back through a listener interface
 * declared here or through EventBus events. getLiveMauth writes the token into AppContext, and
 * logout clears the session and opens LoginActivity.
 */
package com.ralsanex.esf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.house.bean.GetSdkMauthBean;
import com.ralsanex.esf.login.activity.LoginActivity;
import com.ralsanex.esf.utils.event.LogoutEvent;
import com.ralsanex.esf.utils.event.OrderKillEndEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;
import com.ralsanex.imkit.ImManager;
import com.ralsanex.szb.SZBLiveInit;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

public class ApiUtils {


    /**
     * 开通、生效订单
     *
     * @param step           1:开通
     * @param type           2:秒杀
     */
    public static void createVideoOrder(Context context, final String sinaid, final String step, final String type, boolean showLoding, final CreateVideoOrderListener orderListener) {
        // Same as the full overload with no verification code.
        createVideoOrder(context, sinaid, step, type, "", showLoding, orderListener);
    }

    public static void createVideoOrder(final Context context, final String sinaid, final String step, final String type, String verifyCode, final boolean showLoding, final CreateVideoOrderListener orderListener) {
        // Fills in category "1".
        createVideoOrder(context, sinaid, step, type, "1", verifyCode, showLoding, orderListener);
    }


    /**
     * 开通、生效订单
     *
     * @param step           1:开通
     * @param type           2:秒杀
     */
    public static void createVideoOrder(final Context context, final String sinaid, final String step, final String type, String category, String verifyCode, final boolean showLoding, final CreateVideoOrderListener orderListener) {
        // Posts to homevideoad/order; the code parameter is added only when a verification code is
        // given.
        HttpRequestUtil request = new HttpRequestUtil(context);
        RequestParams params = new RequestParams();
        params.put("sinaid", sinaid);
        params.put("step", step);
        params.put("type", type);
        params.put("category", category);
        if (!TextUtils.isEmpty(verifyCode)) {
            params.put("code", verifyCode);
        }
        if ("1".equals(step) && "2".equals(type)) { // 开通秒杀
            MobclickAgent.onEvent(context, "miaoshakey");
        }
        request.doAsyncRequestPost(HttpConstant.getUrl("homevideoad/order"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String msg, String total) {
                // A null bean here is handled differently per step in the branches below.
                VideoOrderBean orderBean = JSONObject.parseObject(data, VideoOrderBean.class);

                // 1开通 开通时回调弹窗
                if ("1".equals(step) && orderBean != null && orderBean.getPay_popup() != null && !TextUtils.isEmpty(orderBean.getPay_popup().getTips())) {
                    // When an opening returns popup tips, the upgrade dialog is shown instead and
                    // the listener gets no callback at all.
                    CheckUpgradeUtils.showUpgradeDialog(context, orderBean.getPay_popup());
                } else if (orderListener != null) {
                    if (orderBean != null) {
                        orderListener.onSuccess(orderBean, msg, total);
                    } else {  // 解析orderBean为null
                        // 当step为1的情况下，解析失败
                        if ("1".equals(step)) {
                            orderListener.onFailure(-1, "json解析出错");
                        }
                        // 其他情况下data中没有返回数据，但仍是成功状态，所以手动生成一个VideoOrderBean
                        else {
                            orderListener.onSuccess(new VideoOrderBean(), msg, total);
                        }
                    }
                }
            }

            @Override
            public void requestFailure(int errorNo, String strMsg) {
                // Failures are dropped when no listener is given. Only type "2" orders map error 3
                // or 8 to onKillEnd, posting OrderKillEndEvent with flag "1" or "0" respectively.
                // Every other error goes to onFailure.
                if (orderListener != null) {
                    if ("2".equals(type)) {
                        if (errorNo == 3) {
                            EventBus.getDefault().post(new OrderKillEndEvent(sinaid, "1"));
                            orderListener.onKillEnd(strMsg);
                        } else if (errorNo == 8) {
                            EventBus.getDefault().post(new OrderKillEndEvent(sinaid, "0"));
                            orderListener.onKillEnd(strMsg);
                        } else {
                            orderListener.onFailure(errorNo, strMsg);
                        }
                    } else {
                        orderListener.onFailure(errorNo, strMsg);
                    }
                }
            }
        }, showLoding);
    }


    /**
     * On a non-empty token, the token is stored in AppContext.liveMauth and the live SDK is
     * initialised with it before the listener is told, so onSuccess runs after the SDK is set up.
     */
    public static void getLiveMauth(final Context context, final GetLiveMauthListener listener) {
        RequestParams params = new RequestParams();
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(context);
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("other/sdkmauth"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String msg, String total) {
                GetSdkMauthBean bean = JSON.parseObject(data, GetSdkMauthBean.class);
                if (bean != null && !TextUtils.isEmpty(bean.getToken())) {
                    AppContext.liveMauth = bean.getToken();
                    //直播初始化
                    SZBLiveInit.init(context, context.getString(R.string.appid_partner_key), AppContext.liveMauth);
                    Logger.println("----mAuth:" + AppContext.liveMauth);
                    if (listener != null) {
                        listener.onSuccess(bean.getToken());
                    }
                } else {
                    // A reply without a token counts as a failure and carries a fixed message.
                    if (listener != null) {
                        listener.onFailure("MAuth等于空!");
                    }
                }
            }

            @Override
            public void requestFailure(int errorNo, String strMsg) {
                Logger.println("----mAuth失败 :" + strMsg);
                if (listener != null) {
                    listener.onFailure(strMsg);
                }
            }
        });
    }

    /**
     * Callback for getLiveMauth; onFailure carries either the server message or the fixed
     * empty-token text.
     */
    public interface GetLiveMauthListener {
        public void onSuccess(String mauth);

        public void onFailure(String strMsg);
    }


    /**
     * 获取金币数量
     */
    public static void getCoinCount(Context context, final GetCoinListener getCoinListener) {
        RequestParams params = new RequestParams();
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(context);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("coin/coinremain"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String msg, String total) {
                JSONObject obj = JSONObject.parseObject(data);
                if (obj != null && obj.containsKey("coinremain")) {
                    if (getCoinListener != null)
                        getCoinListener.onSuccess(Utils.tryParseInt(obj.getString("coinremain"), 0));
                }
            }

            @Override
            public void requestFailure(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * The context must be a BasicActivity, since the loading dialog and the failure toast go
     * through that cast.
     */
    public static void logout(final Activity context, final boolean isPassport) {
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(context);
        RequestParams params = new RequestParams();
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("user/loginout"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestStart() {
                ((BasicActivity) context).showLoadDialog("正在注销用户");
            }

            @Override
            public void requestEnd() {
                ((BasicActivity) context).closeLoadDialog();
            }

            @Override
            public void requestSuccess(String data, String msg, String total) {
                // Order matters here. The username for LogoutEvent is read before
                // AppContext.logout is called. finishAllActivity runs before LoginActivity is
                // started, so the login screen cannot be among those finished.
                ImManager.getInstance().logout();
                VideoUpLoadManager.stop(context);
                AppContext.finishAllActivity();
                EventBus.getDefault().post(new LogoutEvent(AppContext.userbean == null ? "" : AppContext.userbean.getUsername()));
                AppContext.logout(context);
                context.startActivity(new Intent(context, LoginActivity.class));
                deleteShareOauth(context);
            }

            @Override
            public void requestFailure(int errorNo, String strMsg) {
                ((BasicActivity) context).closeLoadDialog();
                ((BasicActivity) context).showToast("注销失败");
            }
        });
    }

    /**
     * Removes the stored share authorisation for each of the five SHARE_MEDIA platforms listed,
     * one call per platform.
     */
    private static void deleteShareOauth(Context context) {
        UmengShareUtils umengShareUtils = new UmengShareUtils(context);
        umengShareUtils.deleteOauth(SHARE_MEDIA.WEIXIN_CIRCLE);
        umengShareUtils.deleteOauth(SHARE_MEDIA.WEIXIN);
        umengShareUtils.deleteOauth(SHARE_MEDIA.QZONE);
        umengShareUtils.deleteOauth(SHARE_MEDIA.QQ);
        umengShareUtils.deleteOauth(SHARE_MEDIA.SINA);
    }

    /**
     * Only success is reported; there is no failure callback.
     */
    public interface GetCoinListener {
        void onSuccess(int coinCount);
    }

    /**
     * onKillEnd fires only for type "2" orders that fail with error 3 or 8.
     */
    public interface CreateVideoOrderListener {
        void onSuccess(VideoOrderBean orderBean, String msg, String total);

        void onKillEnd(String strMsg);

        void onFailure(int errorNo, String strMsg);
    }
}
