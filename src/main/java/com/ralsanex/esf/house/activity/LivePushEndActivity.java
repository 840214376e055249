/*
 * Shows the summary screen after a live broadcast ends, using a live result and a house record
 * passed in the launching Intent. The viewer count and duration come from the result, with a
 * placeholder text for any missing value. When the result carries other_txt, a dialog is shown
 * after a short delay; its image opens a web page with that title and url, then posts a
 * LiveChangeEvent and closes the screen. The three share buttons build platform-specific text from
 * the house fields and hand it to UmengShareUtils together with the house picture and share URL.
 * The end button also posts a LiveChangeEvent before finishing.
 */
package com.ralsanex.esf.house.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.house.bean.LiveStartResultBean;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.ralsanex.esf.utils.event.LiveChangeEvent;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;

public class LivePushEndActivity extends TitleActivity {
    private TextView tv_number;
    private TextView tv_time;
    private TextView tv_end;
    private CheckBox cb_save;
    private ImageView iv_pengyouquan;
    private ImageView iv_weixin;
    private ImageView iv_weibo;
    /**
     * May be null; initData then shows the placeholder in both stat fields, and no dialog is
     * scheduled.
     */
    private LiveStartResultBean resultBean;
    /**
     * Needed for every click action, since onClick does nothing while this is null.
     */
    private RenZhengHouseBean houseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_end);
        resultBean = (LiveStartResultBean) getIntent().getSerializableExtra("resultBean");
        houseBean = (RenZhengHouseBean) getIntent().getSerializableExtra("houseBean");
        // The "land" extra defaults to 2, and only the exact value 1 gives landscape; any other
        // value gives portrait.
        int land = getIntent().getIntExtra("land", 2);
        if (houseBean == null) {
            finish();
        }
        setRequestedOrientation(land == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        initData();
        setListener();
        // The dialog is scheduled only when both the result and its other_txt exist, because
        // showTrustDialog reads them without its own null checks.
        if (resultBean != null && resultBean.getOther_txt() != null) {

            // Shown 300 ms later instead of directly from onCreate, and not at all once the screen
            // is finishing or gone by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        showTrustDialog(LivePushEndActivity.this);
                    }
                }
            }, 300);

        }
    }

    //信任链接dialog
    public void showTrustDialog(final Context context) {
        // The dialog is made of this image alone, so it is skipped when the image URL is null or
        // empty.
        if (TextUtils.isEmpty(resultBean.getOther_txt().getImg_url())) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = View.inflate(context, R.layout.dialog_end_trust, null);
        // WRAP_CONTENT lets the dialog take the size of its layout instead of filling the window.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only records the analytics event and dismisses the dialog; the summary
                // screen stays open.
                MobclickAgent.onEvent(LivePushEndActivity.this, "tanchuangquxiaokey");
                dialog.dismiss();
            }
        });
        ImageView iv_go = (ImageView) dialog.findViewById(R.id.iv_go);
        iv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(LivePushEndActivity.this, "tanchuanglijichakankey");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", resultBean.getOther_txt().getTitle());
                intent.putExtra("url", resultBean.getOther_txt().getUrl());
                intent.putExtra("isFresh", true);
                context.startActivity(intent);
                dialog.dismiss();
                // Posting here, as the end button also does, means listeners hear that the live
                // changed whichever way the user leaves the screen.
                EventBus.getDefault().post(new LiveChangeEvent());
                finish();
            }
        });
        // The image is loaded into the same view that acts as the go button, so tapping the
        // picture opens the link.
        AsyncImageLoader.getInstance(LivePushEndActivity.this).displayImage(resultBean.getOther_txt().getImg_url(), iv_go);
        dialog.show();
    }

    /**
     * Each stat falls back to live_not_data on its own: for example, totalMembers "12" with an
     * empty langTime shows "12" and the placeholder.
     */
    private void initData() {
        if (resultBean == null) {
            tv_number.setText(getString(R.string.live_not_data));
            tv_time.setText(getString(R.string.live_not_data));
            return;
        }
        if (!TextUtils.isEmpty(resultBean.getTotalMembers())) {
            tv_number.setText(resultBean.getTotalMembers());
        } else {
            tv_number.setText(getString(R.string.live_not_data));
        }
        if (!TextUtils.isEmpty(resultBean.getLangTime())) {
            tv_time.setText(resultBean.getLangTime());
        } else {
            tv_time.setText(getString(R.string.live_not_data));
        }
    }

    private void setListener() {
        // All four views share this activity's onClick, which tells them apart by view id.
        tv_end.setOnClickListener(this);
        iv_pengyouquan.setOnClickListener(this);
        iv_weixin.setOnClickListener(this);
        iv_weibo.setOnClickListener(this);
    }

    private void initView() {
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_end = (TextView) findViewById(R.id.tv_end);
        cb_save = (CheckBox) findViewById(R.id.cb_save);
        iv_pengyouquan = (ImageView) findViewById(R.id.iv_pengyouquan);
        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_weibo = (ImageView) findViewById(R.id.iv_weibo);
    }

    @Override
    public void onClick(View v) {
        // With no house record, even the end button does nothing, because this return comes before
        // the switch.
        if (houseBean == null) {
            return;
        }
        // The picture and URL are read once before the switch, so they are prepared even for the
        // end button.
        String imgUrl = houseBean.getPicurl();
        String shareUrl = houseBean.getShareurl();
        UMImage umImage = new UMImage(LivePushEndActivity.this, imgUrl);
        switch (v.getId()) {
            case R.id.iv_pengyouquan:
                com.umeng.analytics.MobclickAgent.onEvent(LivePushEndActivity.this, "wxpyq_fenxiang_zhibo");
                // The text joins district, block, community name, room count plus "室" and hall
                // count plus "厅", then the resource suffix; for example, 3 rooms and 2 halls give
                // "...3室2厅" followed by that suffix. The same string is passed as both title and
                // body.
                String contentPengyouquan = houseBean.getDistrict() + houseBean.getBlock() + houseBean.getCommunityname() + houseBean.getModel_room() + "室" + houseBean
                        .getModel_hall() + "厅" + getString(R.string.live_share_title_sina_circle);
                openShareUI(SHARE_MEDIA.WEIXIN_CIRCLE, contentPengyouquan, contentPengyouquan, shareUrl, umImage);
                break;
            case R.id.iv_weixin:
                com.umeng.analytics.MobclickAgent.onEvent(LivePushEndActivity.this, "wxpy_fenxiang_zhibo");
                // WeChat friend sharing gets a separate title made of the community name and a
                // resource string, and a body that begins with the current user's name taken from
                // AppContext.userbean.
                String titleWeixin = houseBean.getCommunityname() + getString(R.string.live_share_title_weixin);
                String contentWeixin = AppContext.userbean.getUsername() + "的直播" + houseBean.getDistrict() + houseBean.getBlock() + houseBean.getCommunityname() + houseBean
                        .getModel_room() + "室" + houseBean.getModel_hall() + "厅快戳!";
                openShareUI(SHARE_MEDIA.WEIXIN, titleWeixin, contentWeixin, shareUrl, umImage);
                break;
            case R.id.iv_weibo:
                com.umeng.analytics.MobclickAgent.onEvent(LivePushEndActivity.this, "wb_fenxiang_zhibo");
                String contentWeibo = houseBean.getDistrict() + houseBean.getBlock() + houseBean.getCommunityname() + houseBean.getModel_room() + "室" + houseBean
                        .getModel_hall() + "厅" + getString(R.string.live_share_title_sina_circle);
                // Weibo shares the same text that the Moments case builds.
                openShareUI(SHARE_MEDIA.SINA, contentWeibo, contentWeibo, shareUrl, umImage);
                break;
            case R.id.tv_end:
                // The event is posted before finish so that listeners are told the live changed
                // before this screen goes away.
                EventBus.getDefault().post(new LiveChangeEvent());
                finish();
                break;
        }
    }

    private void openShareUI(SHARE_MEDIA platform, String title, String text, String shareUrl, UMImage image) {
        // A new UmengShareUtils is created for each share, and the trailing argument passed to it
        // is null.
        UmengShareUtils umengShareUtils = new UmengShareUtils(LivePushEndActivity.this);
        umengShareUtils.openShareUI(platform, title, text, shareUrl, image, null);
    }
}
