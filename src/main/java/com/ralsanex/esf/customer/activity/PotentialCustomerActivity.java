/*
 * Runs a screen where the user spends gold coins to draw a potential customer. It first loads the
 * coin balance, status and rule text from the customer/rushinfo endpoint. Each draw tap plays a
 * frame animation and then posts to customer/rush, and the reply picks a customer-detail dialog, a
 * message dialog, a low-coin dialog or reward dialogs before updateState refreshes the balance and
 * banner. Neither frame animation starts while either is running, and both share one Handler
 * field. onCreate registers with EventBus so a GoldRefreshEvent reloads the balance, and onDestroy
 * dismisses every tracked dialog, clears pending callbacks and unregisters.
 */
package com.ralsanex.esf.customer.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.customer.bean.CustomerBean;
import com.ralsanex.esf.customer.bean.CustomerCountBean;
import com.ralsanex.esf.mine.activity.GoldActivity;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.dialog.GoldCoinDialog;
import com.ralsanex.esf.utils.event.GoldRefreshEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 捞客户 首页
 */
public class PotentialCustomerActivity extends TitleActivity {

    private ImageView mCloudIv;
    private ImageView mDragOneIv;
    private ImageView mThrowBackIv;

    private TextView mMessageTv;
    private View mSalvageBtn;
    private TextView mGoldCountTv;
    private TextView mHistoryCustomer;
    private ImageView mStarIv;

    /**
     * Built once in initView and refilled with each drawn customer's details, so its listeners are
     * replaced on every successful draw.
     */
    private Dialog customerDialog;
    /**
     * Every dialog built by showNormalDialog, showLuckyDialog and showShadeDialog is added here so
     * onDestroy can dismiss it; nothing in this class removes entries.
     */
    private final List<Dialog> mShownDialogs = new ArrayList<>();
    /**
     * One instance is shared by the drag and throw animations, and both cancel it when their
     * frames finish.
     */
    private TranslateAnimation mCloudAnimation;
    /**
     * Taken from the ImageViews in initView; its isRunning state acts as the busy flag that blocks
     * overlapping draws.
     */
    private AnimationDrawable mDragDrawable;
    private AnimationDrawable mThrowBackDrawable;
    /**
     * Last parsed balance; dialogs offer a continue button only while it is above 0.
     */
    private int goldCount;
    /**
     * Replaced by each animation start, so onDestroy clears pending callbacks only on the most
     * recent Handler.
     */
    private Handler mHandler;
    /**
     * Rule text stored from the rushinfo reply and shown by showRuleDialog.
     */
    private String rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_potential_customer, null);
        // The layout must be added before initView, because initView looks up every view by id.
        addView(view);
        setTitle("淘客户");
        initView();
        initAnim();
        initListener();

        // Passing true shows the full-page loader for this first load rather than a small loading
        // dialog.
        getGoldCount(true);
        // Paired with the unregister in onDestroy; GoldRefreshEvent is handled by
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mCloudIv = (ImageView) findViewById(R.id.iv_potential_cloud);
        mDragOneIv = (ImageView) findViewById(R.id.iv_potential_drag_one);
        mThrowBackIv = (ImageView) findViewById(R.id.iv_potential_throw_back);
        mMessageTv = (TextView) findViewById(R.id.tv_potential_message);
        mSalvageBtn = findViewById(R.id.btn_potential_salvage);
        mGoldCountTv = (TextView) findViewById(R.id.tv_potential_goldCount);
        mHistoryCustomer = (TextView) findViewById(R.id.tv_potential_history);
        mStarIv = (ImageView) findViewById(R.id.iv_potential_star);

        // The casts require the layout to give both ImageViews AnimationDrawable sources; any
        // other drawable type throws ClassCastException here.
        mDragDrawable = (AnimationDrawable) mDragOneIv.getDrawable();
        mThrowBackDrawable = (AnimationDrawable) mThrowBackIv.getDrawable();

        // Content is inflated once; getSalvageCustomer later finds the text views inside it by id
        // and sets their text for each customer.
        customerDialog = new Dialog(this, R.style.Translucent_NoTitle);
        customerDialog.setContentView(LayoutInflater.from(this)
                .inflate(R.layout.dialog_salvage_customer, null));
    }

    /**
     * Sets up the cloud sway: a horizontal translation between offsets x - 20 and x that takes 500
     * ms each way, reverses and repeats until cancelled.
     */
    private void initAnim() {
        float x = mCloudIv.getX();
        mCloudAnimation = new TranslateAnimation(x - 20, x, mCloudIv.getY(),
                mCloudIv.getY());
        mCloudAnimation.setDuration(500);
        mCloudAnimation.setRepeatMode(Animation.REVERSE);
        mCloudAnimation.setRepeatCount(Animation.INFINITE);
        mCloudAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            // Runs after cancel() in the animation runnables and clears the animation so the cloud
            // returns to its untranslated position.
            public void onAnimationEnd(Animation animation) {
                mCloudIv.clearAnimation();
            }
        });
    }

    private void initListener() {
        mHistoryCustomer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event is logged before navigating, so it is recorded even if the history
                // screen fails to open.
                MobclickAgent.onEvent(PotentialCustomerActivity.this, "lishikehukey");
                startActivity(new Intent(PotentialCustomerActivity.this, HistoryCustomerActivity.class));
            }
        });

        mSalvageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSalvage();
            }
        });

        mGoldCountTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PotentialCustomerActivity.this, "taokehu-jinbi");
                startActivity(new Intent(PotentialCustomerActivity.this, GoldActivity.class));
            }
        });
    }

    /**
     * Plays the drag frames and the cloud sway together, then stops both and runs the callback
     * once all frames have played. For example, 12 frames of 80 ms give a 960 ms delay before the
     * callback.
     */
    private void startDragAnim(final Runnable runnable) {
        // 先判断是否正在运行动画,是的话直接return
        if (mDragDrawable.isRunning() || mThrowBackDrawable.isRunning()) {
            // The runnable is dropped here, so a tap during an animation sends no request at all.
            return;
        }

        mDragOneIv.setVisibility(View.VISIBLE);
        mDragDrawable.start();
        mCloudIv.startAnimation(mCloudAnimation);

        // 总时长
        int totalDuration = 0;
        // Sums the frame durations so the delayed stop matches one full pass of the frames.
        int count = mDragDrawable.getNumberOfFrames();
        for (int i = 0; i < count; i++) {
            totalDuration += mDragDrawable.getDuration(i);
        }

        // The no-argument Handler binds to the calling thread's Looper; this is called from a
        // click, so the delayed runnable runs on the UI thread.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mCloudAnimation.cancel();
                mDragDrawable.stop();
                mDragOneIv.setVisibility(View.GONE);

                // A null callback is accepted, and then the animation just ends.
                if (runnable != null) {
                    runnable.run();
                }
            }
        }, totalDuration);
    }

    /**
     * Works like startDragAnim on the throw-back frames, with the same busy check, but has no
     * callback after the frames finish.
     */
    private void startThrowAnim() {
        // 先判断是否正在运行动画,是的话直接return
        if (mDragDrawable.isRunning() || mThrowBackDrawable.isRunning()) {
            return;
        }

        mThrowBackIv.setVisibility(View.VISIBLE);
        mThrowBackDrawable.start();
        mCloudIv.startAnimation(mCloudAnimation);

        // 总时长
        int totalDuration = 0;
        int count = mThrowBackDrawable.getNumberOfFrames();
        for (int i = 0; i < count; i++) {
            totalDuration += mThrowBackDrawable.getDuration(i);
        }

        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mCloudAnimation.cancel();
                mThrowBackDrawable.stop();
                mThrowBackIv.setVisibility(View.GONE);
            }
        }, totalDuration);
    }

    /**
     * Fetches the balance and draw status with a GET that sends no parameters; isInit only chooses
     * between the full-page loader and the loading dialog.
     */
    private void getGoldCount(final boolean isInit) {
        HttpRequestUtil request = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        request.doAsyncRequestGet(HttpConstant.getUrl("customer/rushinfo"), params,
                new HttpRequestUtil.RequestCallBack() {

                    @Override
                    public void requestStart() {
                        if (isInit) {
                            showLoadingPage();
                        } else {
                            showLoadDialog();
                        }
                    }

                    @Override
                    public void requestEnd() {
                        if (isInit) {
                            closeLoadingPage();
                        } else {
                            closeLoadDialog();
                        }
                    }

                    @Override
                    public void requestSuccess(String json, String status, String msg) {
                        // Parsing a null or empty body with fastjson gives null, which the check
                        // below skips without changing the screen.
                        CustomerCountBean countBean = JSONObject.parseObject(json, CustomerCountBean.class);
                        if (countBean != null) {
                            try {
                                // A status of "0" means customers are still available to draw; the
                                // coin string is parsed inside updateState.
                                updateState("0".equals(countBean.getStatus()), countBean.getCoin());
                                rule = countBean.getRule();
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void requestFailure(int failureType, String msg) {

                    }

                });

    }

    /**
     * Refreshes the coin label, the hint text with its optional sad-face icon, and the star banner
     * from one availability flag and a coin string.
     */
    private void updateState(boolean canGetCustom, String goldCount) {
        // Passes 0 as the default to tryParseInt; the stored int later decides whether follow-up
        // dialogs offer another draw.
        this.goldCount = Utils.tryParseInt(goldCount, 0);

        // 更新金币数
        mGoldCountTv.setText(String.valueOf(this.goldCount));

        // 更新提示语
        Drawable emotionDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_bad_face);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon would not appear.
        emotionDrawable.setBounds(0, 0, emotionDrawable.getMinimumWidth(),
                emotionDrawable.getMinimumHeight());
        // The icon goes on the left only when no customers remain; a null slot removes any icon
        // left from an earlier call.
        mMessageTv.setCompoundDrawables(canGetCustom ? null : emotionDrawable, null, null, null);
        mMessageTv.setText(canGetCustom ? "淘一下，淘出惊喜^_^" : "客户被淘完了，还有其他惊喜等您淘。");

        // 更新背景
        mStarIv.setImageResource(canGetCustom ? R.drawable.anim_star : R.mipmap.bj_potential_middle);

        // The frames must be started by hand; the cast holds only because anim_star was set just
        // above.
        if (canGetCustom) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mStarIv.getDrawable();
            animationDrawable.start();
        }
    }

    /**
     * Logs the tap, then sends the draw request only after the drag animation has finished. If an
     * animation is already running, the event is still logged but no request is sent.
     */
    private void doSalvage() {
        MobclickAgent.onEvent(this, "laoyixiakey");
        startDragAnim(new Runnable() {

            @Override
            public void run() {
                getSalvageCustomer();

            }
        });
    }

    /**
     * Posts the draw request with no parameters and dispatches on the reply. Status "0" fills and
     * shows the customer dialog, "1" chooses a message dialog by result, and "2" reports too few
     * coins. Reward dialogs may follow, and the screen state is refreshed last.
     */
    private void getSalvageCustomer() {
        HttpRequestUtil request = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        request.doAsyncRequestPost(HttpConstant.getUrl("customer/rush"), params,
                new HttpRequestUtil.RequestCallBack() {

                    @Override
                    public void requestSuccess(String json, String status, String msg) {

                        // The reply can arrive after the user has left, and building dialogs for a
                        // finishing activity is skipped.
                        if (isFinishing()) {
                            return;
                        }

                        final CustomerBean customerBean = JSONObject.parseObject(json, CustomerBean.class);
                        if (customerBean != null) {
                            // Status values that match no case skip straight to the reward checks
                            // and the final updateState.
                            switch (customerBean.getStatus()) {
                                case "0":// 打捞到客户
                                    // With status "0" but no customer_info, no customer dialog
                                    // appears and only the reward checks and refresh run.
                                    if (customerBean.getCustomer_info() != null) {
                                        TextView mAvgPriceTV = (TextView) customerDialog
                                                .findViewById(R.id.tv_dragged_customer_avgprice);
                                        String avgPrice = customerBean.getCustomer_info().getUnitprice_avg();
                                        // The label text is set even when empty, but the view is
                                        // hidden in that case so only the prefix never shows
                                        // alone.
                                        mAvgPriceTV.setText("意向成交均价: " + avgPrice);
                                        mAvgPriceTV
                                                .setVisibility(TextUtils.isEmpty(avgPrice) ? View.GONE
                                                        : View.VISIBLE);

                                        TextView mRoomtypeTV = (TextView) customerDialog
                                                .findViewById(R.id.tv_dragged_customer_roomtype);
                                        String roomType = customerBean.getCustomer_info().getRoomtype();
                                        mRoomtypeTV.setText("意向成交户型: " + roomType);
                                        mRoomtypeTV
                                                .setVisibility(TextUtils.isEmpty(roomType) ? View.GONE
                                                        : View.VISIBLE);

                                        // Each range is formatted by filterString, and its whole
                                        // row is hidden when the result is empty.
                                        showPrice(customerBean.getCustomer_info().getUnitprice_min(),
                                                customerBean.getCustomer_info().getUnitprice_max());
                                        showTotal(customerBean.getCustomer_info().getTotalprice_min(),
                                                customerBean.getCustomer_info().getTotalprice_max());
                                        showArea(customerBean.getCustomer_info().getArea_min(),
                                                customerBean.getCustomer_info().getArea_max());
                                        TextView name = (TextView) customerDialog
                                                .findViewById(R.id.tv_dragged_customer_name);
                                        name.setText(customerBean.getCustomer_info().getName());
                                        TextView phone = (TextView) customerDialog
                                                .findViewById(R.id.tv_dragged_customer_phone);
                                        phone.setText(customerBean.getCustomer_info().getMobile());
                                        // Listeners are set again on every draw so they capture
                                        // the current customerBean. The call button only opens a
                                        // confirmation, and the phone call and its event happen on
                                        // confirm.
                                        customerDialog.findViewById(R.id.btn_dragged_customer_call).setOnClickListener(
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        alertUtils.showDialog_Cancel("拨打"
                                                                        + customerBean.getCustomer_info().getMobile(),
                                                                new DialogInterface.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        MobclickAgent.onEvent(PotentialCustomerActivity.this, "lijibodakey");
                                                                        Utils.callPhone(PotentialCustomerActivity.this,
                                                                                customerBean.getCustomer_info().getMobile());
                                                                    }
                                                                }, "拨打");
                                                    }
                                                });

                                        customerDialog.findViewById(R.id.iv_dragged_customer_close).setOnClickListener(
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        customerDialog.dismiss();
                                                    }
                                                });
                                        // On any dismissal, a non-empty share text opens the share
                                        // dialog, which uses that text as its content, share text
                                        // and title. onDestroy clears this listener first so
                                        // teardown does not open it.
                                        customerDialog
                                                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        if (!TextUtils.isEmpty(customerBean.getCustomer_share_txt())) {// 触发分享的幸运用户
                                                            showLuckyCustomDialog(customerBean.getCustomer_share_txt(),
                                                                    customerBean.getCustomer_share_txt(),// 分享内容
                                                                    customerBean.getCustomer_share_txt(),// 分享标题
                                                                    customerBean.getCustomer_share_pic(),// 分享图片
                                                                    customerBean.getCustomer_share_url());// 分享连接
                                                        }
                                                    }
                                                });
                                        customerDialog.show();
                                    }
                                    break;
                                case "1":
                                    // Result values other than "1" to "4" show no dialog.
                                    switch (customerBean.getResult()) {
                                        case "1"://幸运用户
                                            showLuckyGoldDialog(customerBean.getTxt());
                                            break;
                                        case "2"://废话
                                            showNoneDialog(customerBean.getTitle(), customerBean.getTxt());
                                            break;
                                        case "3"://讲讲笑话
                                            showJokeDialog(customerBean.getTitle(), customerBean.getTxt());
                                            break;
                                        case "4"://技巧
                                            // Only the tip dialog gets a url, which makes its
                                            // content area open a web page.
                                            showSkillDialog(customerBean.getTitle(), customerBean.getTxt(),customerBean.getUrl());
                                            break;
                                    }

                                    break;
                                case "2":// 金币不足
                                    showGoldNotMoreDialog(customerBean.getTitle(), customerBean.getTxt());
                                    break;
                            }
                            // The two reward checks are independent of the status above, so either
                            // or both shade dialogs can stack on top of an outcome dialog.
                            // Afterwards updateState uses customer_empty "0" as the availability
                            // flag, together with the new coin count.
                            if (!TextUtils.isEmpty(customerBean.getEmpty_reward_txt())) {
                                // Tapping the claim button closes the shade dialog and then shows
                                // an animated GoldCoinDialog with the parsed reward amount.
                                showShadeDialog(R.mipmap.potential_give_coin_hand, customerBean.getEmpty_reward_txt(), "领取", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        new GoldCoinDialog(PotentialCustomerActivity.this,
                                                Utils.tryParseInt(
                                                        customerBean.getEmpty_reward_coin(), 0),
                                                GoldCoinDialog.TYPE_ANIM, null,
                                                null, null).show();
                                    }
                                });
                            }
                            if (!TextUtils.isEmpty(customerBean.getCost_reward_txt())) {
                                // Shows the same claim flow as the empty reward, triggered by the
                                // cost reward text.
                                showShadeDialog(R.mipmap.potential_give_coin_hand, customerBean.getCost_reward_txt(), "领取", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        new GoldCoinDialog(PotentialCustomerActivity.this,
                                                Utils.tryParseInt(
                                                        customerBean.getEmpty_reward_coin(), 0),
                                                GoldCoinDialog.TYPE_ANIM, null,
                                                null, null).show();
                                    }
                                });
                            }

                            // 更新页面信息
                            updateState("0".equals(customerBean.getCustomer_empty()), customerBean.getCoin());
                        }
                    }

                    @Override
                    public void requestFailure(int failureType, String msg) {
                        // On failure the message dialog's confirm button closes the whole screen,
                        // not just the dialog.
                        alertUtils.showDialog("现在打捞人数过多，请稍候再试", "确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    }

                }, true);
    }

    /**
     * Example: "8000" and "12000" give "8000-12000" per square metre; equal "0" values give an
     * empty string and the row is hidden.
     */
    private void showPrice(String minPrice, String maxPrice) {
        String priceString = filterString(minPrice, maxPrice);
        TextView priceTv = (TextView) customerDialog.findViewById(R.id.tv_dragged_customer_price);
        // The unit suffix is set even for an empty range, which is why visibility is driven by
        // priceString and not by the label text.
        priceTv.setText(priceString + "/平米");
        customerDialog.findViewById(R.id.row_dragged_customer_price).setVisibility(
                TextUtils.isEmpty(priceString) ? View.GONE : View.VISIBLE);
    }

    /**
     * Total price range in the dialog's total row, hidden when filterString gives an empty result.
     */
    private void showTotal(String minPrice, String maxPrice) {
        String totalString = filterString(minPrice, maxPrice);
        TextView totalTV = (TextView) customerDialog.findViewById(R.id.tv_dragged_customer_total);
        totalTV.setText(totalString + "万");
        customerDialog.findViewById(R.id.row_dragged_customer_total).setVisibility(
                TextUtils.isEmpty(totalString) ? View.GONE : View.VISIBLE);
    }

    /**
     * Area range in the dialog's area row, with the same hide-on-empty rule.
     */
    private void showArea(String minArea, String maxArea) {
        String areaString = filterString(minArea, maxArea);
        TextView areaTV = (TextView) customerDialog.findViewById(R.id.tv_dragged_customer_area);
        areaTV.setText(areaString + "平");
        customerDialog.findViewById(R.id.row_dragged_customer_area).setVisibility(
                TextUtils.isEmpty(areaString) ? View.GONE : View.VISIBLE);
    }

    private void showRuleDialog() {
        // Shows the stored rule with no title, so the title is hidden and its 0 size never shows.
        // The button opens the coin help page with the current city code as a query parameter.
        showNormalDialog(R.mipmap.potential_new_rule, "", 0f, rule, "如何赚取金币?", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PotentialCustomerActivity.this, WebViewActivity.class);
                intent.putExtra("title", "如何赚取金币");
                intent.putExtra("url", HttpConstant.getUrl("static/coinhelp") + "?citycode=" + AppContext.cityCode);
                startActivity(intent);
            }
        });
    }

    private void showNoneDialog(String title, String content) {
        // With no coins left the button text is empty, which hides the button row so the user
        // cannot chain another draw from here.
        showNormalDialog(R.mipmap.potential_waterweeds, title, 20f, content, goldCount > 0 ? "继续淘"
                : "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSalvage();
            }
        });
    }

    private void showJokeDialog(String title, String joke) {
        // Same as showNoneDialog but with the joke header image and 16 sp title.
        showNormalDialog(R.mipmap.potential_joke, title, 16f, joke, goldCount > 0 ? "继续淘"
                : "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSalvage();
            }
        });
    }

    private  void showSkillDialog(String title, String skill, String url){
        // Passing url makes the content area clickable; the button still triggers another draw
        // while coins remain.
        showNormalDialog(R.mipmap.potential_joke, title, 16f, skill, goldCount > 0 ? "继续淘"
                : "", url, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSalvage();
            }
        });
    }



    private void showGoldNotMoreDialog(String title, String content) {
        // The button's listener does nothing, so clicking it only dismisses the dialog through
        // showNormalDialog's wrapper.
        showNormalDialog(R.mipmap.potential_no_coin, title, 20f, content, "知道啦",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * content is rendered as HTML by showLuckyDialog; the button shares to the WeChat moments
     * target with an image loaded from sharePic.
     */
    private void showLuckyCustomDialog(String content, final String shareContent,
                                       final String shareTitle, final String sharePic, final String shareUrl) {
        showLuckyDialog(R.mipmap.potential_good_lucky, content, "分享给小伙伴",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UMImage umImage = new UMImage(PotentialCustomerActivity.this, sharePic);
                        openShareUI(SHARE_MEDIA.WEIXIN_CIRCLE,
                                shareTitle,
                                shareContent,
                                shareUrl,
                                umImage);
                    }
                });
    }

    private void openShareUI(SHARE_MEDIA mMedia, String title, String content, String surl, UMImage thumb) {
        // A new helper is created for each share, and the final argument is passed as null.
        UmengShareUtils umengShareUtils = new UmengShareUtils(this);
        umengShareUtils.openShareUI(mMedia, title, content, surl, thumb, null);

    }

    private void showLuckyGoldDialog(String content) {
        // The button shows only while goldCount is above 0, and it starts another draw.
        showLuckyDialog(R.mipmap.potential_good_lucky, content, goldCount > 0 ? "继续淘"
                : "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSalvage();
            }
        });
    }

    private void showNormalDialog(int resId, String title, float textSize, String content,
                                  String buttonText, View.OnClickListener onClickListener) {
        // Delegates with a null url, so the content area is not clickable and the link label is
        // hidden.
        showNormalDialog(resId, title, textSize, content, buttonText, null, onClickListener);
    }

    /**
     * Builds a new wrap-content dialog for each call: title hidden when empty, title size in sp,
     * button row hidden when buttonText is empty, and link label and content click active only
     * with a url.
     */
    private void showNormalDialog(int resId, final String title, float textSize, String content,
                                  String buttonText, final String url, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = View.inflate(this, R.layout.dialog_potential_normal, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 标题
        TextView mTitleTV = ((TextView) dialog.findViewById(R.id.tv_potential_title));
        mTitleTV.setText(title);
        mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        dialog.findViewById(R.id.tv_potential_title).setVisibility(
                TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        ((TextView) dialog.findViewById(R.id.tv_potential_content)).setText(content);

        ((TextView) dialog.findViewById(R.id.btn_potential)).setText(buttonText);
        // Visibility follows buttonText, so an empty text removes the whole button row, not just
        // its label.
        dialog.findViewById(R.id.layout_potential_sub).setVisibility(
                !TextUtils.isEmpty(buttonText) ? View.VISIBLE : View.GONE);

        dialog.findViewById(R.id.tv_potential_url).setVisibility(
                !TextUtils.isEmpty(url) ? View.VISIBLE : View.GONE);
        // With no url the listener is set to null, so a tap on the content does nothing.
        dialog.findViewById(R.id.layout_potential_content)
                .setOnClickListener(
                        !TextUtils.isEmpty(url) ? (new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(PotentialCustomerActivity.this, "taokehu-tuokejiqiao");
                                Intent intent = new Intent(PotentialCustomerActivity.this, WebViewActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", url);
                                startActivity(intent);
                                // The dialog is dismissed after the web page starts, so it is gone
                                // when the user comes back.
                                dialog.dismiss();
                            }
                        }) : null);
        dialog.findViewById(R.id.layout_potential_sub).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dismisses before running the callback, so a follow-up draw starts with
                        // this dialog already closed.
                        dialog.dismiss();
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                    }
                });
        dialog.findViewById(R.id.layout_potential_head).setBackgroundResource(resId);
        dialog.findViewById(R.id.iv_potential_close).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // Tracked before showing so onDestroy can dismiss it even if it is still open.
        mShownDialogs.add(dialog);
        dialog.show();
    }

    /**
     * Builds a lucky-style dialog with HTML content and a background from resId; the button is
     * hidden when its name is empty and otherwise dismisses before calling the listener.
     */
    private void showLuckyDialog(int resId, String content, String buttonName,
                                 final View.OnClickListener onClickListener) {

        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_potential_lucky, null);
        dialog.setContentView(view);

        ((TextView) dialog.findViewById(R.id.tv_potential_lucky_content)).setText(Html
                .fromHtml(content));
        ((TextView) dialog.findViewById(R.id.btn_potential_lucky)).setText(buttonName);
        (dialog.findViewById(R.id.layout_potential_lucky)).setBackgroundResource(resId);
        dialog.findViewById(R.id.btn_potential_lucky).setVisibility(
                !TextUtils.isEmpty(buttonName) ? View.VISIBLE : View.GONE);

        dialog.findViewById(R.id.iv_potential_lucky_close).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.btn_potential_lucky).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                    }
                });
        mShownDialogs.add(dialog);
        dialog.show();
    }

    private void showShadeDialog(int resId, String content, String bottomBtnTxt, final View.OnClickListener onComClickListener) {
        // Uses the dark translucent style; unlike the other helpers, the button is always visible
        // whatever its text.
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle_Dark);
        dialog.setContentView(R.layout.dialog_potential_shade);

        ((TextView) dialog.findViewById(R.id.tv_potential_shade_content)).setText(Html
                .fromHtml(content));
        ((ImageView) dialog.findViewById(R.id.iv_potential_shade)).setImageResource(resId);

        ((TextView) dialog.findViewById(R.id.btn_potential_shade)).setText(bottomBtnTxt);

        dialog.findViewById(R.id.iv_potential_shade_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_potential_shade).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The shade dialog closes first, so a GoldCoinDialog opened by the
                        // listener appears on its own.
                        if (null != onComClickListener) onComClickListener.onClick(v);
                    }
                });
        mShownDialogs.add(dialog);
        dialog.show();

    }

    /**
     * Turns a min and max into display text. Equal non-zero values give one value ("90","90" to
     * "90"). Equal "0" values give "". Differing values give "min-max" even if one is "0"
     * ("0","150" to "0-150"). If exactly one is null, the other is returned, and if both are null
     * the result is "".
     */
    private String filterString(String minPrice, String maxPrice) {
        String result = "";
        if (minPrice != null && maxPrice != null) {
            if (minPrice.equals(maxPrice) && !"0".equals(minPrice)) {
                result = minPrice;
            } else if (minPrice.equals(maxPrice) && "0".equals(minPrice)) {
                result = "";
            } else {
                result = minPrice + "-" + maxPrice;
            }
        } else if (minPrice != null) {
            result = minPrice;
        } else if (maxPrice != null) {
            result = maxPrice;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Removes the pending animation runnable so getSalvageCustomer is not called after the
        // screen is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (customerDialog != null) {
            // The listener is cleared before dismissing so the share dialog is not opened during
            // teardown.
            customerDialog.setOnDismissListener(null);
            customerDialog.dismiss();
        }
        for (Dialog dialog : mShownDialogs) {
            dialog.dismiss();
        }
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; reloads the balance using the loading dialog instead of the
     * full-page loader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldRefreshEvent event) {
        getGoldCount(false);
    }
}
