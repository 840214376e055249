/*
 * Shows a QR code for the shop link passed in the "shopUrl" extra and offers buttons to share that
 * link. Each share button logs an analytics event, then fills a platform-specific text template
 * from HomePageFragment.shareFormatBean. The placeholders in those templates are filled from
 * AppContext.userbean and HomePageFragment.userBean. WeChat, Moments, QQ, QZone and Weibo go
 * through openShareUI and UmengShareUtils, email and SMS use system SENDTO intents, and copy puts
 * the bare link on the clipboard. A completed Moments share plays a coin animation. getCoin asks
 * the server for a coin change and shows the reward dialog.
 */
package com.ralsanex.esf.share.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.mine.bean.ChangeCoinBean;
import com.ralsanex.esf.utils.CoinUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Rsa;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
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

public class UmengShareActivity extends TitleActivity implements View.OnClickListener {

    /**
     * The link used by every channel and encoded into the QR code; it is read once in onCreate and
     * not reassigned.
     */
    private String shopUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and handed to the base class's addView instead
        // of being set as the content view.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_umeng_share, null, false);
        addView(contentView);
        setTitle("分享");
        shopUrl = getIntent().getStringExtra("shopUrl");
        init();
    }

    private void init() {
        // The QR bitmap is generated at 500 by 500 pixels from shopUrl.
        Bitmap bmp = Utils.generateQRCode(shopUrl, 500, 500);
        ((ImageView) findViewById(R.id.imageview)).setImageBitmap(bmp);
        ((TextView) findViewById(R.id.copy)).setOnClickListener(this);
        findViewById(R.id.weixin).setOnClickListener(this);
        findViewById(R.id.pengyouquan).setOnClickListener(this);
        findViewById(R.id.sina_weibo).setOnClickListener(this);
        findViewById(R.id.qq_zone).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; the switch then acts only on this screen's ids, and any
        // other id falls through with no action.
        super.onClick(v);
        switch (v.getId()) {
            // 微信朋友圈分享
            case R.id.pengyouquan:
                MobclickAgent.onEvent(getApplicationContext(), "dianpuweixinpengyouquanfenxiangkey");
                // addPengyouquanPlatform reads AppContext.userbean for the image, so the Moments
                // share is skipped when it is null.
                if (AppContext.userbean != null) {
                    addPengyouquanPlatform();
                }
                break;
            // 微信好友分享
            case R.id.weixin:
                MobclickAgent.onEvent(getApplicationContext(), "dianpuweixinpengyoufenxiangkey");
                // Guarded for the same reason as Moments, because addWeixinPlatform reads the
                // avatar and district from AppContext.userbean.
                if (AppContext.userbean != null) {
                    addWeixinPlatform();
                }
                break;
            // 微博分享
            case R.id.sina_weibo:
                MobclickAgent.onEvent(getApplicationContext(), "dianpuweibofenxiangkey");
                addWeiboPlatform();
                break;
            // 邮件分享
            case R.id.email:
                MobclickAgent.onEvent(getApplicationContext(), "dianpuyoujianfskey");
                addEmailPlatform();
                break;
            // 短信分享
            case R.id.duanxin:
                MobclickAgent.onEvent(getApplicationContext(), "dianpuduanxinfskey");
                addDuanxinPlatform();
                break;
            // QQ分享
            case R.id.qq:
                MobclickAgent.onEvent(getApplicationContext(), "dianpuQQfenxiangkey");
                addQQPlatform();
                break;
            // QQ空间分享
            case R.id.qq_zone:
                addQQZonePlatform();
                break;
            // 复制链接
            case R.id.copy:
                MobclickAgent.onEvent(getApplicationContext(), "fuzhidianpulianjiedizhikey");
                // This is the text-only android.text clipboard; setText replaces the current clip
                // with the plain shop URL.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shopUrl);
                showToast("店铺地址已经复制到剪切板");
                break;
        }
    }

    private void addWeiboPlatform() {
        // The filled string is used as both title and summary, so the link is written into the
        // text through [URL]. For example, "[REGION] - [COMMUNITY]" with district "North" and
        // community "Lake" becomes "North - Lake". Each value must be non-null, because
        // String.replace throws NullPointerException on a null replacement.
        String title = HomePageFragment.shareFormatBean.getS_weibo();
        // The region comes from AppContext.userbean, but the community name comes from
        // HomePageFragment.userBean, so both must be loaded.
        title = title.replace("[REGION]", AppContext.userbean.getDistrict()).replace("[COMMUNITY]", HomePageFragment.userBean.getCommunity_name()).replace("[URL]", shopUrl);
        UMImage image = new UMImage(UmengShareActivity.this, AppContext.userbean.getFace_photo());
        openShareUI(SHARE_MEDIA.SINA, title, title, shopUrl, image);
    }

    private void addQQPlatform() {
        // QQ content has no [URL] placeholder because the link travels separately as targetUrl;
        // the QQ title is used unchanged.
        String content = HomePageFragment.shareFormatBean.getS_qq_content();
        content = content.replace("[REGION]", AppContext.userbean.getDistrict()).replace("[COMMUNITY]", HomePageFragment.userBean.getCommunity_name());
        UMImage image = new UMImage(UmengShareActivity.this, AppContext.userbean.getFace_photo());
        String qiu_title = HomePageFragment.shareFormatBean.getS_qq_title();
        openShareUI(SHARE_MEDIA.QQ, qiu_title, content, shopUrl, image);
    }

    private void addQQZonePlatform() {
        // Uses the same templates and values as addQQPlatform and differs only in the
        // SHARE_MEDIA.QZONE target.
        String content = HomePageFragment.shareFormatBean.getS_qq_content();
        content = content.replace("[REGION]", AppContext.userbean.getDistrict()).replace("[COMMUNITY]", HomePageFragment.userBean.getCommunity_name());
        UMImage image = new UMImage(UmengShareActivity.this, AppContext.userbean.getFace_photo());
        String qiu_title = HomePageFragment.shareFormatBean.getS_qq_title();
        openShareUI(SHARE_MEDIA.QZONE, qiu_title, content, shopUrl, image);
    }

    private void addEmailPlatform() {
        String content = HomePageFragment.shareFormatBean.getS_email();
        // Fills name, region, mobile and URL. The bare "mailto:" URI leaves the recipient to the
        // user, and the chooser lets them pick the mail app.
        content = content.replace("[NAME]", AppContext.userbean.getRealname()).replace("[REGION]", AppContext.userbean.getDistrict()).replace("[MOBILE]", AppContext.userbean.getMobile()).replace("[URL]", shopUrl);
        Uri uri = Uri.parse("mailto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(sendIntent, "请选择邮件类应用"));
    }

    private void addDuanxinPlatform() {
        String content = HomePageFragment.shareFormatBean.getS_sms();
        // "smsto:" has no number, so the user picks the recipient; the text goes in the "sms_body"
        // extra, and the intent starts directly without a chooser.
        content = content.replace("[NAME]", AppContext.userbean.getRealname()).replace("[REGION]", AppContext.userbean.getDistrict()).replace("[MOBILE]", AppContext.userbean.getMobile()).replace("[URL]", shopUrl);
        Uri uri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra("sms_body", content);
        startActivity(sendIntent);
    }

    private void addWeixinPlatform() {
        // The WeChat friend share fills region and community into the content; the title template
        // is sent unchanged.
        String content = HomePageFragment.shareFormatBean.getS_weixin_content();
        content = content.replace("[REGION]", AppContext.userbean.getDistrict()).replace("[COMMUNITY]", HomePageFragment.userBean.getCommunity_name());
        UMImage image = new UMImage(UmengShareActivity.this, AppContext.userbean.getFace_photo());
        String wx_title = HomePageFragment.shareFormatBean.getS_weixin_title();
        openShareUI(SHARE_MEDIA.WEIXIN, wx_title, content, shopUrl, image);
    }

    public void addPengyouquanPlatform() {
        // The Moments template only has [NAME] replaced, and the same string serves as title and
        // summary.
        String content = HomePageFragment.shareFormatBean.getS_weixin_friend();
        if (AppContext.userbean != null) {
            content = content.replace("[NAME]", AppContext.userbean.getRealname());
        }
        UMImage image = new UMImage(UmengShareActivity.this, AppContext.userbean.getFace_photo());
        openShareUI(SHARE_MEDIA.WEIXIN_CIRCLE, content, content, shopUrl, image);
    }

    private void openShareUI(SHARE_MEDIA media, String title, String summary, String targetUrl, UMImage image) {
        // Only a successful result on WEIXIN_CIRCLE triggers the coin animation; successes on
        // other platforms, and all cancels and errors, do nothing here.
        new UmengShareUtils(this).openShareUI(media, title, summary, targetUrl, image, new UmengShareUtils.ShareFinishListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                    CoinUtils.shopShareAnimation(UmengShareActivity.this, null);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }
        });
    }

    private void getCoin(String utime) {
        // Worked example: if decryption yields "K" and the two Utils.getRandom(10, 99) calls
        // return 42 and 17, the plaintext "42K17" is encrypted again and sent as utime with
        // changetype 7.
        String aesKey = Rsa.decryptByPublic(utime);
        String utime1 = Rsa.encryptByPublic(Utils.getRandom(10, 99) + aesKey + Utils.getRandom(10, 99));
        RequestParams params = new RequestParams();
        params.put("changetype", 7);
        params.put("utime", utime1);
        HttpRequestUtil request = new HttpRequestUtil(UmengShareActivity.this);
        request.doAsyncRequestPost(HttpConstant.getUrl("coin/changecoin"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String whichapi, String message) {
                // Returns early so that no dialog is opened on an activity that is already
                // finishing.
                if (UmengShareActivity.this == null || isFinishing()){
                    return;
                }
                // Posted before parsing, so listeners refresh the gold balance even when the parse
                // gives null or the change is 0.
                EventBus.getDefault().post(new GoldRefreshEvent());
                final ChangeCoinBean changeCoinBean = JSON.parseObject(json, ChangeCoinBean.class);
                if (changeCoinBean == null){
                    return;
                }
                // A change of 0 means nothing was awarded, so no dialog is shown.
                if (changeCoinBean.getChange() == 0){
                    return;
                }
                // Only the first award, while the "shopIsShare" preference is still false, gets
                // the full TYPE_DIALOG with intro and button, and that call sets the flag. Every
                // later award shows only the TYPE_ANIM dialog.
                if (!SharedPreferenceUtil.getBoolean(getApplicationContext(), "shopIsShare")) {
                    SharedPreferenceUtil.saveBoolean(getApplicationContext(), "shopIsShare" , true);
                    GoldCoinDialog goldCoinDialog = new GoldCoinDialog(UmengShareActivity.this, changeCoinBean.getChange(), GoldCoinDialog.TYPE_DIALOG, changeCoinBean.getIntro(), changeCoinBean.getButton(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A page of 0 means the button opens nothing; any other value is
                            // mapped by Utils.page2ActivityClass to the activity class name to
                            // launch.
                            if (changeCoinBean.getPage() != 0){
                                Intent intent = new Intent();
                                intent.setClassName(UmengShareActivity.this, Utils.page2ActivityClass(changeCoinBean.getPage(), UmengShareActivity.this));
                                startActivity(intent);
                            }
                        }
                    });
                    goldCoinDialog.show();
                }else{
                    GoldCoinDialog coinDialog = new GoldCoinDialog(UmengShareActivity.this, changeCoinBean.getChange(), GoldCoinDialog.TYPE_ANIM, null, null, null);
                    coinDialog.show();
                }
            }

            @Override
            public void requestFailure(int failureType, String msg) {
            }
        });
    }
}
