/*
 * Shows a dialog that describes one house listing and shares it to WeChat, WeChat Moments, Sina
 * Weibo, QQ or QZone through the Umeng share SDK. The listing comes in as the serializable "bean"
 * argument. createView reads it into a field that every share method later uses. Each share method
 * fills text templates held in the static HomePageFragment.shareFormatBean with that listing's
 * fields, and for some platforms with the phone number from AppContext.userbean. Those templates
 * must be loaded before a share button is tapped. Results come back through the listener set in
 * openShareUI, where a Moments share starts the coin animation in CoinUtils.
 */
package com.ralsanex.esf.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BaseDialogFragment;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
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

public class ShareFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Listing shown and shared. It is set in createView and read by every share method, so none of
     * them may run before the view has been created.
     */
    private RenZhengHouseBean bean;

    /**
     * The Bundle it attaches is empty. The caller must put a serializable RenZhengHouseBean under
     * the key "bean" before the dialog is shown, because createView reads that key without
     * checking for null.
     */
    public static ShareFragment newInstance() {

        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the dialog view from the listing and sets this fragment as the click listener for the
     * close button and the five platform buttons.
     */
    @Override
    public View createView(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_share, null);
        bean = (RenZhengHouseBean) getArguments().getSerializable("bean");
        TextView housetitle = (TextView) view.findViewById(R.id.housetitle);
        housetitle.setText(bean.getHousetitle());
        view.findViewById(R.id.close).setOnClickListener(this);

        TextView price = (TextView) view.findViewById(R.id.price);
        TextView danwei = (TextView) view.findViewById(R.id.danwei);
        // A trade type of 1 means a sale, so the price is shown as stored, with the unit 万 (ten
        // thousand). Any other trade type is treated as a rental, and the monthly price string is
        // parsed to choose a unit.
        if (bean.getTradetype() == 1) {
            price.setText(bean.getPrice());
            danwei.setText("万");
        } else {
            double v = Double.parseDouble(bean.getPrice());
            // For a rent of "15000", v is 15000, which is 10000 or more, so the text comes from
            // Utils.changePrice with the unit 万/月. A rent of "8000" is shown as stored, with 元/月.
            if (v >= 10000) {
                price.setText(Utils.changePrice(v) + "");
                danwei.setText("万/月");
            } else {
                price.setText(bean.getPrice());
                danwei.setText("元/月");
            }
        }

        // All five platform buttons share onClick, which tells them apart by view id.
        view.findViewById(R.id.weixin).setOnClickListener(this);
        view.findViewById(R.id.pengyouquan).setOnClickListener(this);
        view.findViewById(R.id.sina_weibo).setOnClickListener(this);
        view.findViewById(R.id.qq).setOnClickListener(this);
        view.findViewById(R.id.qq_zone).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id. Four of the platform branches log a Umeng analytics
        // event before building and opening the share, while the QZone branch goes straight to its
        // builder.
        switch (view.getId()) {

            case R.id.close:
                dismiss();
                break;

            case R.id.weixin:
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "fangyuanweixinpengyoufenxiangkey");
                addWeixinPlatform();
                break;

            case R.id.pengyouquan:
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "fangyuanweixinpengyouquanfenxiangkey");
                addPengyouquanPlatform();
                break;

            case R.id.sina_weibo:
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "fangyuanweibofenxiangkey");
                addWeiboPlatform();
                break;

            case R.id.qq:
                //友盟统计
                MobclickAgent.onEvent(getActivity(), "fangyuanQQfenxiangkey");
                addQQPlatform();
                break;

            case R.id.qq_zone:
                addQQZonePlatform();
                break;
        }
    }

    /**
     * Builds a QQ share from two templates. The title template gets only [REGION] and [BLOCK]
     * filled in, while the content template gets [COMMUNITY] through [FIX]. Each replace call
     * returns a new string, so every step reads the previous step's result.
     */
    private void addQQPlatform() {
        // QQ标题（分享类型为房源）
        String h_qq_title = HomePageFragment.shareFormatBean.getH_qq_title();
        // QQ内容（分享类型为房源）
        String h_qq_content = HomePageFragment.shareFormatBean.getH_qq_content();

        //-地区
        String s0 = h_qq_title.replace("[REGION]", bean.getDistrict());
        // 板块
        String s1 = s0.replace("[BLOCK]", bean.getBlock());
        // 小区名称
        String s2 = h_qq_content.replace("[COMMUNITY]", bean.getCommunityname());

        String s3;
        // Property types 4 and 5 have no room layout, so the [ROOM] placeholder is removed. For
        // other types, 3 rooms and 2 halls become "3室2厅".
        if (bean.getPropertype() == 4 || bean.getPropertype() == 5) {
            s3 = s2.replace("[ROOM]", "");
        } else {
            // 室
            s3 = s2.replace("[ROOM]", bean.getModel_room() + "室" + bean.getModel_hall() + "厅");
        }

        // 建面
        String s4 = s3.replace("[AREAS]", bean.getArea() + "平");
        // 价格
        String s5 = s4.replace("[PRICE]", bean.getPrice());

        String s6;
        // [FIX] takes the template set's sale_price text for a sale (trade type 1) and its
        // rent_price text for any other trade type. This matches the unit choice made in
        // createView.
        if (bean.getTradetype() == 1) {// 出售
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getSale_price());
        } else {
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getRent_price());
        }

        //QQ缩略图
        UMImage thumb = new UMImage(getActivity(), bean.getPicurl());

        // The title is s1 (the filled title template) and the body is s6 (the filled content
        // template). The link is the listing's house URL and the thumbnail is its picture URL.
        openShareUI(SHARE_MEDIA.QQ, s1, s6, bean.getHouseurl(), thumb);
    }

    /**
     * Builds its text in the same steps as the QQ share, reading the same QQ title and content
     * templates.
     */
    private void addQQZonePlatform() {

        // QQ标题（分享类型为房源）
        String h_qq_title = HomePageFragment.shareFormatBean.getH_qq_title();
        // QQ内容（分享类型为房源）
        String h_qq_content = HomePageFragment.shareFormatBean.getH_qq_content();

        //-地区
        String s0 = h_qq_title.replace("[REGION]", bean.getDistrict());
        // 板块
        String s1 = s0.replace("[BLOCK]", bean.getBlock());
        // 小区名称
        String s2 = h_qq_content.replace("[COMMUNITY]", bean.getCommunityname());

        String s3;
        if (bean.getPropertype() == 4 || bean.getPropertype() == 5) {
            s3 = s2.replace("[ROOM]", "");
        } else {
            // 室
            s3 = s2.replace("[ROOM]", bean.getModel_room() + "室" + bean.getModel_hall() + "厅");
        }

        // 建面
        String s4 = s3.replace("[AREAS]", bean.getArea() + "平");
        // 价格
        String s5 = s4.replace("[PRICE]", bean.getPrice());

        String s6;
        if (bean.getTradetype() == 1) {// 出售
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getSale_price());
        } else {
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getRent_price());
        }

        //QQ缩略图
        UMImage thumb = new UMImage(getActivity(), bean.getPicurl());

        // Shares to QZone with the listing's getUrl value as the link, where the other platforms
        // use getHouseurl.
        openShareUI(SHARE_MEDIA.QZONE, s1, s6, bean.getUrl(), thumb);
    }

    /**
     * Weibo uses a single template, so every placeholder, from [REGION] to [URL], is filled in one
     * chain. The result is passed as both title and body.
     */
    private void addWeiboPlatform() {
        // 微博（分享类型为房源）
        String h_weibo = HomePageFragment.shareFormatBean.getH_weibo();

        //        -地区
        String s0 = h_weibo.replace("[REGION]", bean.getDistrict());
        // 板块
        String s1 = s0.replace("[BLOCK]", bean.getBlock());
        // 小区名称
        String s2 = s1.replace("[COMMUNITY]", bean.getCommunityname());

        String s3;
        if (bean.getPropertype() == 4 || bean.getPropertype() == 5) {
            s3 = s2.replace("[ROOM]", "");
        } else {
            // 室
            s3 = s2.replace("[ROOM]", bean.getModel_room() + "室" + bean.getModel_hall() + "厅");
        }

        // 建面
        String s4 = s3.replace("[AREAS]", bean.getArea() + "平");
        // 价格
        String s5 = s4.replace("[PRICE]", bean.getPrice());

        String s6;
        if (bean.getTradetype() == 1) {// 出售
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getSale_price());
        } else {
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getRent_price());
        }

        // [MOBILE] takes the phone number of the signed-in user held in AppContext.userbean, so
        // that bean must be set before this runs.
        String s7 = s6.replace("[MOBILE]", AppContext.userbean.getMobile());// 经纪人手机号
        String s8 = s7.replace("[URL]", bean.getHouseurl());

        UMImage image = new UMImage(getActivity(), bean.getPicurl());

        openShareUI(SHARE_MEDIA.SINA, s8, s8, bean.getHouseurl(), image);
    }

    /**
     * Fills the email template through the same placeholder chain as the Weibo share, then sends
     * the text to whatever mail app the user picks from a chooser.
     */
    private void addEmailPlatform() {
        // 地区
        String s0 = HomePageFragment.shareFormatBean.getH_email().replace("[REGION]", bean.getDistrict());
        // 板块
        String s1 = s0.replace("[BLOCK]", bean.getBlock());
        // 小区名称
        String s2 = s1.replace("[COMMUNITY]", bean.getCommunityname());

        String s3;
        if (bean.getPropertype() == 4 || bean.getPropertype() == 5) {
            s3 = s2.replace("[ROOM]", "");
        } else {
            // 室
            s3 = s2.replace("[ROOM]", bean.getModel_room() + "室" + bean.getModel_hall() + "厅");
        }

        // 建面
        String s4 = s3.replace("[AREAS]", bean.getArea() + "平");
        // 价格
        String s5 = s4.replace("[PRICE]", bean.getPrice());

        String s6;
        if (bean.getTradetype() == 1) {// 出售
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getSale_price());
        } else {
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getRent_price());
        }

        String s7 = s6.replace("[MOBILE]", AppContext.userbean.getMobile());// 经纪人手机
        String s8 = s7.replace("[URL]", bean.getHouseurl());

        // A bare "mailto:" URI with ACTION_SENDTO limits the chooser to apps that handle mail, and
        // leaves the recipient empty for the user to fill in.
        Uri uri = Uri.parse("mailto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("android.intent.extra.TEXT", s8);//邮件内容
        startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }

    /**
     * Fills the SMS template through the same chain and opens the messaging app with the result
     * prefilled.
     */
    private void addDuanxinPlatform() {
        // -地区
        String s0 = HomePageFragment.shareFormatBean.getH_sms().replace("[REGION]", bean.getDistrict());
        // 板块
        String s1 = s0.replace("[BLOCK]", bean.getBlock());
        // 小区名称
        String s2 = s1.replace("[COMMUNITY]", bean.getCommunityname());

        String s3;
        if (bean.getPropertype() == 4 || bean.getPropertype() == 5) {
            s3 = s2.replace("[ROOM]", "");
        } else {
            s3 = s2.replace("[ROOM]", bean.getModel_room() + "室" + bean.getModel_hall() + "厅");
        }

        // 建面
        String s4 = s3.replace("[AREAS]", bean.getArea() + "平");
        // 价格
        String s5 = s4.replace("[PRICE]", bean.getPrice());

        String s6;
        if (bean.getTradetype() == 1) {// 出售
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getSale_price());
        } else {
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getRent_price());
        }

        String s7 = s6.replace("[MOBILE]", AppContext.userbean.getMobile());// 经纪人手机
        String s8 = s7.replace("[URL]", bean.getHouseurl());

        // The "smsto:" URI holds no phone number, so the messaging app opens with the recipient
        // left for the user to enter. The text travels in the "sms_body" extra.
        Uri uri = Uri.parse("smsto:");//要发送到的电话，这里为空
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", s8);//短信内容
        startActivity(intent);
    }

    /**
     * Works like the QQ share: the WeChat title template gets [REGION] and [BLOCK], and the
     * separate WeChat content template gets the remaining placeholders.
     */
    private void addWeixinPlatform() {
        // 微信标题
        String h_weixin_title = HomePageFragment.shareFormatBean.getH_weixin_title();
        // 微信（分享类型为房源）
        String h_weixin = HomePageFragment.shareFormatBean.getH_weixin();

        // 地区
        String s0 = h_weixin_title.replace("[REGION]", bean.getDistrict());
        // 板块
        String s1 = s0.replace("[BLOCK]", bean.getBlock());
        // 小区名称
        String s2 = h_weixin.replace("[COMMUNITY]", bean.getCommunityname());

        String s3;
        if (bean.getPropertype() == 4 || bean.getPropertype() == 5) {
            s3 = s2.replace("[ROOM]", "");
        } else {
            // 室
            s3 = s2.replace("[ROOM]", bean.getModel_room() + "室" + bean.getModel_hall() + "厅");
        }

        // 建面
        String s4 = s3.replace("[AREAS]", bean.getArea() + "平");
        // 价格
        String s5 = s4.replace("[PRICE]", bean.getPrice());

        String s6;
        if (bean.getTradetype() == 1) {// 出售
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getSale_price());
        } else {
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getRent_price());
        }

        //微信图标
        UMImage thumb = new UMImage(getActivity(), bean.getPicurl());

        openShareUI(SHARE_MEDIA.WEIXIN, s1, s6, bean.getHouseurl(), thumb);
    }

    /**
     * Moments uses one template, filled from [REGION] through [FIX]. It has no [MOBILE] or [URL]
     * step, so those placeholders stay as written if the template contains them.
     */
    private void addPengyouquanPlatform() {
        // 微信朋友圈（分享类型为房源）
        String weixin_friend = HomePageFragment.shareFormatBean.getH_weixin_friend();

        // -地区
        String s0 = weixin_friend.replace("[REGION]", bean.getDistrict());
        // 板块
        String s1 = s0.replace("[BLOCK]", bean.getBlock());
        // 小区名称
        String s2 = s1.replace("[COMMUNITY]", bean.getCommunityname());

        String s3;
        if (bean.getPropertype() == 4 || bean.getPropertype() == 5) {
            s3 = s2.replace("[ROOM]", "");
        } else {
            // 室
            s3 = s2.replace("[ROOM]", bean.getModel_room() + "室" + bean.getModel_hall() + "厅");
        }

        // 建面
        String s4 = s3.replace("[AREAS]", bean.getArea() + "平");
        // 价格
        String s5 = s4.replace("[PRICE]", bean.getPrice());

        String s6;
        if (bean.getTradetype() == 1) {// 出售
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getSale_price());
        } else {
            s6 = s5.replace("[FIX]", HomePageFragment.shareFormatBean.getRent_price());
        }

        //微信图标
        UMImage thumb = new UMImage(getActivity(), bean.getPicurl());

        // The same filled text is passed as both title and body.
        openShareUI(SHARE_MEDIA.WEIXIN_CIRCLE, s6, s6, bean.getHouseurl(), thumb);
    }

    /**
     * Every platform share goes through here with a new UmengShareUtils bound to the current
     * activity. Of the three listener callbacks, only onResult does any work.
     */
    private void openShareUI(SHARE_MEDIA type, String title, String conent, String targetUrl, UMImage image) {

        UmengShareUtils umengShareUtils = new UmengShareUtils(getActivity());
        umengShareUtils.openShareUI(type, title, conent, targetUrl, image, new UmengShareUtils.ShareFinishListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Only a finished WeChat Moments share starts the house-share coin animation.
                // Results from other platforms, errors and cancellations are ignored.
                if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    CoinUtils.houseShareAnimation(getActivity(), null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        });
    }

/**
 * Asks the server for a coin change of type 8, then shows the awarded amount.
 */
private void getCoin(String utime) {

    // The incoming utime is passed through Rsa.decryptByPublic, wrapped with a number from
    // Utils.getRandom(10, 99) on each side, and sent back through Rsa.encryptByPublic as the
    // "utime" parameter. For example, if decryption gives "T", the string sent for encryption is
    // the first number, then "T", then the second number.
    String string = Rsa.decryptByPublic(utime);
    String random = Utils.getRandom(10, 99) + string + Utils.getRandom(10, 99);
    String content = Rsa.encryptByPublic(random);

    RequestParams params = new RequestParams();
    params.put("changetype", 8);
    params.put("utime", content);

    // The request runs asynchronously, so the callback may run after the dialog has been
    // dismissed. getActivity() can then return null.
    new HttpRequestUtil(getActivity()).doAsyncRequestPost(HttpConstant.getUrl("coin/changecoin"), params,
            new HttpRequestUtil.RequestCallBack() {
                @Override
                public void requestSuccess(String result, String type, String figure) {
                    // A coin-refresh event is posted on every successful response, before the body
                    // is parsed, so listeners refresh even when the change is zero.
                    EventBus.getDefault().post(new GoldRefreshEvent());
                    final ChangeCoinBean changeCoinBean = JSON.parseObject(result, ChangeCoinBean.class);

                    // A change of 0 means nothing was awarded, so no dialog is shown.
                    if (changeCoinBean.getChange() == 0) {
                        return;
                    } else if (SharedPreferenceUtil.getBoolean(getActivity(), "houseIsShare")) {
                        new GoldCoinDialog(getActivity(), changeCoinBean.getChange(), GoldCoinDialog.TYPE_ANIM, null, null, null).show();
                    } else {
                        // On the first award, the flag is saved before the dialog is shown, so the
                        // full dialog with intro text and a button appears only once per
                        // installation's preferences.
                        SharedPreferenceUtil.saveBoolean(getActivity(), "houseIsShare", true);
                        new GoldCoinDialog(getActivity(), changeCoinBean.getChange(), GoldCoinDialog.TYPE_DIALOG, changeCoinBean.getIntro(), changeCoinBean.getButton(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A page value of 0 means the button only closes the dialog. Any
                                // other value is mapped by Utils.page2ActivityClass to an activity
                                // class name, which is then started.
                                if (changeCoinBean.getPage() != 0) {
                                    Intent intent = new Intent();
                                    intent.setClassName(getActivity(), Utils.page2ActivityClass(changeCoinBean.getPage(), getActivity()));
                                    startActivity(intent);
                                }
                            }
                        }).show();
                    }
                }

                @Override
                public void requestFailure(int statusCode, String msg) {

                }
            });
}
}
