/*
 * Runs the home screen of the app: each time the fragment resumes it fires several independent
 * HTTP GET requests (user info, house count, house management stats, portal info, passport home
 * and page ads), and each callback fills its own views when it arrives, in whatever order. The
 * user-info success chains into the user-package request, which closes the loading dialog that the
 * user-info request may have opened. Portal info is copied into public static fields, and onClick
 * reads them, ignoring taps until they are set. The fragment subscribes to EventBus from
 * createView to onDestroyView: refresh events re-run the portal request, and a logout event clears
 * the static page-ad cache shared through initPageAd and getPageAds.
 */
package com.ralsanex.esf.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.community.activity.AdPromotionActivity;
import com.ralsanex.esf.customer.activity.PotentialCustomerActivity;
import com.ralsanex.esf.home.bean.HomePageBannerBean;
import com.ralsanex.esf.home.bean.HomePageBean;
import com.ralsanex.esf.home.bean.HomePageStatisticsBean;
import com.ralsanex.esf.home.bean.HomePageUserBean;
import com.ralsanex.esf.home.bean.HomeUserPackageBean;
import com.ralsanex.esf.home.bean.PageAdBean;
import com.ralsanex.esf.home.bean.PassportHomeBean;
import com.ralsanex.esf.home.bean.ShareFormatBean;
import com.ralsanex.esf.home.dialog.BindPhoneDialog;
import com.ralsanex.esf.house.activity.HouseManagerActivity;
import com.ralsanex.esf.house.activity.PublishHouseMainActivity;
import com.ralsanex.esf.house.bean.HouseManagePreShowBean;
import com.ralsanex.esf.house.bean.HouseManagerStatBean;
import com.ralsanex.esf.image_tools.activity.HouseNewsActivity;
import com.ralsanex.esf.image_tools.activity.LongPicShareActivity;
import com.ralsanex.esf.image_tools.activity.NinePicturesActivity;
import com.ralsanex.esf.image_tools.activity.PosterEditActivity;
import com.ralsanex.esf.image_tools.activity.SelectHouseForToolsActivity;
import com.ralsanex.esf.image_tools.activity.VideoEditActivity;
import com.ralsanex.esf.image_tools.bean.HouseNewsBean;
import com.ralsanex.esf.image_tools.bean.PosterListBean;
import com.ralsanex.esf.member.dialog.CallPhoneDialog;
import com.ralsanex.esf.mine.bean.MineInfoBean;
import com.ralsanex.esf.tools.activity.WebViewPayActivity;
import com.ralsanex.esf.tools.activity.WebViewWkbActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.dialog.ImageDownloadDialog;
import com.ralsanex.esf.utils.event.HomeFinishEvent;
import com.ralsanex.esf.utils.event.HomePageRefreshEvent;
import com.ralsanex.esf.utils.event.LogoutEvent;
import com.ralsanex.esf.utils.event.MemberRefreshEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.zxing.activity.CaptureActivity;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.ralsanex.library.utils.PermissionUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single click listener for every tappable view wired in initViews, dispatching on the
 * view id in onClick.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener {

    private RoundedImageView iv_home_customer_icon;
    private TextView tv_home_customer_name, tv_customer_info;
    private ImageView iv_home_customer_diamond;
    private TextView tvInfo, tvInfoData, tvPublish, tvConfirm, tvTop, tvAd,
            tvNewAddHouse, tvUpHouse, tvClickYesterday;
    private ImageView ivWkAd, ivHomeBuy;

    private View view;
    /**
     * Assigned only from the house/housenum response, so it stays 0 until that request succeeds
     * once, and onClick refuses to open publishing while it is 0 or below.
     */
    private int countlast;//可发布剩余数量

    /**
     * Latest user/info response, replaced on every successful call.
     */
    private MineInfoBean mineBean;

    /**
     * Passport-home response; stays null until user/passporthome succeeds, and onClick reads its
     * sale_mobile for the promotion and call dialogs.
     */
    private PassportHomeBean homeBean;
    /**
     * Holds at most one template: getPosterPic clears it and then adds only the first item of the
     * response.
     */
    private ArrayList<PosterListBean> posterList = new ArrayList<>();
    /**
     * Static, so these values outlive this instance and are shared with any other code that reads
     * them; initData overwrites the four portal fields on every successful portal/info response.
     */
    public static List<HomePageBannerBean> bannerBean;
    public static HomePageBean.ConfigBean configBean;
    public static HomePageStatisticsBean statisticsBean;
    public static HomePageUserBean userBean;//用户信息
    public static ShareFormatBean shareFormatBean;//分享格式
    private RelativeLayout rl_home_find;
    /**
     * True only during the first onFragmentResume; it gates the loading dialog in getMineUserData
     * and the bind-phone dialog in initData.
     */
    private boolean isFirst = true;
    /**
     * Set by getUserPackage from the package's vcount; it stays false until a valid package with a
     * non-"0" count arrives, which decides the first branch of the ivHomeBuy click.
     */
    private boolean haveConfirmHouse;//是否有可认证次数

    private RelativeLayout rlHomeAd;

    /**
     * Registers with EventBus here and unregisters in onDestroyView; EventBus rejects a second
     * register of the same subscriber, so the two calls must stay paired across view recreation.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null, false);
        initViews(view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated() {
        // Poster templates are fetched once per view creation, unlike the data below, which is
        // refreshed on every resume.
        super.onViewCreated();
        getPosterPic();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // isFirst is passed before being cleared below, so only the first resume shows the loading
        // dialog and can show the bind-phone dialog.
        getMineUserData(isFirst);
        getHouseNum();
        getHouseAnalyse();
        getDataAsyncTask(isFirst);
        getHomeInfo();
        initPageAd(getActivity(), "index", ivWkAd, ivHomeBuy);
        if (isFirst) {
            isFirst = false;
        }
    }

    /**
     * Called only from the user/info success callback; it reads AppContext.sale_mobile, which that
     * callback has just updated, for the fallback text.
     */
    private void getUserPackage() {
        HttpRequestUtil request = new HttpRequestUtil(getActivity());
        RequestParams params = new RequestParams();
        request.doAsyncRequestGet(HttpConstant.getUrl("portal/userpackage"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String result, String code, String message) {
                // Closes the dialog that getMineUserData's requestStart opened on first resume,
                // even when the views are gone.
                closeLoadDialog();
                // The view may already be destroyed when the response arrives, so nothing is
                // touched after detachment.
                if (getActivity() == null || view == null) {
                    return;
                }
                HomeUserPackageBean bean = JSONObject.parseObject(result, HomeUserPackageBean.class);
                if (bean.getCurrentpackage() != null) {
                    if (bean.getCurrentpackage().getState().equals("0")) {//State:0有效
                        // Dates come as yyyy-MM-dd and are shown as yyyy.MM.dd, joined with the
                        // remaining day count, e.g. "start - end（30天）" for lastdays 30.
                        String start = bean.getCurrentpackage().getStart_date().replace("-", ".");
                        String end = bean.getCurrentpackage().getEnd_date().replace("-", ".");
                        tvInfo.setText("套餐详情");
                        tvInfoData.setVisibility(View.VISIBLE);
                        tvInfoData.setText(start + " - " + end + "（" + bean.getCurrentpackage().getLastdays() + "天）");
                        tvTop.setVisibility(View.VISIBLE);
                        tvConfirm.setVisibility(View.VISIBLE);
                        tvAd.setVisibility(View.VISIBLE);
                        tvPublish.setText("上架 " + bean.getCurrentpackage().getUp_count());
                        tvTop.setText("榜眼 " + bean.getCurrentpackage().getEye_count());
                        tvConfirm.setText("认证 " + bean.getCurrentpackage().getVcount());
                        tvAd.setText("广告 " + bean.getCurrentpackage().getCpc_count());
                        // Only the exact string "0" means no certification left; any other value,
                        // such as "3" or an empty string, sets the flag to true.
                        if (bean.getCurrentpackage().getVcount().equals("0")) {//没有可认证次数
                            haveConfirmHouse = false;
                        } else {
                            haveConfirmHouse = true;
                        }
                    } else {
                        tvInfo.setText("套餐详情：暂无可使用套餐");
                        tvInfoData.setVisibility(View.GONE);

                        tvPublish.setText("详情可致电咨询：" + AppContext.sale_mobile);
                        tvTop.setVisibility(View.GONE);
                        tvConfirm.setVisibility(View.GONE);
                        tvAd.setVisibility(View.GONE);
                    }
                } else {
                    tvInfo.setText("套餐详情：暂无可使用套餐");
                    tvInfoData.setVisibility(View.GONE);

                    tvPublish.setText("详情可致电咨询：" + AppContext.sale_mobile);
                    tvTop.setVisibility(View.GONE);
                    tvConfirm.setVisibility(View.GONE);
                    tvAd.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailure(int type, String result) {
                showToast(result);
            }
        });
    }

    /**
     * Loads house management counts for the statistics row; failures only show a toast.
     */
    private void getHouseAnalyse() {
        HttpRequestUtil request = new HttpRequestUtil(getActivity());
        RequestParams params = new RequestParams();
        request.doAsyncRequestGet(HttpConstant.getUrl("house/manage"), params, new HttpRequestUtil.RequestCallBack() {
            public void requestSuccess(String result, String code, String message) {
                // isRemoving() also drops results that arrive while the fragment is being removed.
                if (getActivity() == null || isRemoving()) {
                    return;
                }
                HouseManagePreShowBean bean = JSONObject.parseObject(result, HouseManagePreShowBean.class);
                if (bean != null) {
                    initDataAnalyse(bean);
                }
            }

            @Override
            public void requestFailure(int type, String result) {
                showToast(result);
            }
        });
    }

    /**
     * Fills the three statistics labels; if houseinfo is missing, the labels keep whatever text
     * they already had.
     */
    private void initDataAnalyse(HouseManagePreShowBean dataAnalyseBean) {
        if (dataAnalyseBean.getHouseinfo() != null) {
            // Shown as "listed/limit", e.g. isup 3 and totalupcount 20 give "3/20".
            tvUpHouse.setText(dataAnalyseBean.getHouseinfo().getIsup() + "/" + dataAnalyseBean.getHouseinfo().getTotalupcount());
            tvNewAddHouse.setText(dataAnalyseBean.getHouseinfo().getNewhouseall());
            // An empty click count is displayed as "0" instead of a blank label.
            if ("".equals(dataAnalyseBean.getHouseinfo().getClickcount())) {
                tvClickYesterday.setText("0");
            } else {
                tvClickYesterday.setText(dataAnalyseBean.getHouseinfo().getClickcount());
            }
        }
    }


    /**
     * Caches the views this fragment updates and attaches this as the click listener to each
     * tappable view; ivWkAd gets its listener later from initPageAd, and only when the ad has a
     * link.
     */
    private void initViews(View v) {
        v.findViewById(R.id.iv_home_scan).setOnClickListener(this);

        iv_home_customer_icon = v.findViewById(R.id.iv_home_customer_icon);
        iv_home_customer_diamond = v.findViewById(R.id.iv_home_customer_diamond);
        tv_home_customer_name = v.findViewById(R.id.tv_home_customer_name);
        tv_home_customer_name.setOnClickListener(this);
        tv_customer_info = v.findViewById(R.id.tv_customer_info);
        v.findViewById(R.id.rl_home_customer_icon).setOnClickListener(this);
        tvInfo = v.findViewById(R.id.tvInfo);
        tvInfoData = v.findViewById(R.id.tvInfoData);
        tvPublish = v.findViewById(R.id.tvPublish);
        tvConfirm = v.findViewById(R.id.tvConfirm);
        tvTop = v.findViewById(R.id.tvTop);
        tvAd = v.findViewById(R.id.tvAd);
        v.findViewById(R.id.rl_home_sale).setOnClickListener(this);
        v.findViewById(R.id.rl_home_rent).setOnClickListener(this);
        rl_home_find = v.findViewById(R.id.rl_home_find);
        rl_home_find.setOnClickListener(this);
        v.findViewById(R.id.rl_home_publish).setOnClickListener(this);
        tvUpHouse = v.findViewById(R.id.tvUpHouse);
        tvNewAddHouse = v.findViewById(R.id.tvNewAddHouse);
        tvClickYesterday = v.findViewById(R.id.tvClickYesterday);
        ivHomeBuy = v.findViewById(R.id.ivHomeBuy);
        ivHomeBuy.setOnClickListener(this);
        v.findViewById(R.id.rl_home_nine_pic).setOnClickListener(this);
        v.findViewById(R.id.rl_home_long_pic).setOnClickListener(this);
        v.findViewById(R.id.rl_home_pic_share).setOnClickListener(this);
        v.findViewById(R.id.rl_home_video).setOnClickListener(this);
        v.findViewById(R.id.rl_home_news).setOnClickListener(this);
        rlHomeAd = v.findViewById(R.id.rlHomeAd);
        v.findViewById(R.id.iv_home_ad).setOnClickListener(this);

        ivWkAd = v.findViewById(R.id.ivHomeWkAd);

    }

    /**
     * The parameters shadow the homeBean and isFirst fields; here homeBean is the portal/info
     * response and isFirst is the isShow flag passed to getDataAsyncTask.
     */
    private void initData(final HomePageBean homeBean, boolean isFirst) {
        userBean = homeBean.getUser();
        statisticsBean = homeBean.getStatistics();
        shareFormatBean = homeBean.getShare_format();
        configBean = homeBean.getConfig();
        // requireActivity() throws if the fragment is detached; the caller checks getActivity()
        // first. When config is missing, an empty string is stored so the preference still gets a
        // value.
        SharedPreferenceUtil.saveString(requireActivity(), "is_entrust", configBean == null ? "" : configBean.getIs_entrust());
        if (isFirst) {
            // The bind-phone dialog appears only on the first load and only when is_puid is "2";
            // refresh events pass false, so they never show it.
            if (userBean != null && "2".equals(userBean.getIs_puid())) {
                new BindPhoneDialog(getActivity()).show();
            }
        }
        //刷新广告按钮
        if (userBean != null) {
            // When userBean is null, the ad row keeps its current visibility instead of being
            // hidden.
            if ("1".equals(userBean.getIs_reliablecity())) {
                rlHomeAd.setVisibility(View.VISIBLE);
            } else {
                rlHomeAd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取房源数量
     */
    private void getHouseNum() {
        HttpRequestUtil request = new HttpRequestUtil(getActivity());
        RequestParams params = new RequestParams();
        // Its only effect is countlast, which gates the publish button; a failure is ignored and
        // the previous count is kept.
        request.doAsyncRequestGet(HttpConstant.getUrl("house/housenum"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String result, String code, String message) {
                if (getActivity() == null || isRemoving()) {
                    return;
                }
                HouseManagerStatBean bean = JSONObject.parseObject(result, HouseManagerStatBean.class);
                if (bean != null) {
                    // e.g. countlast 0 makes the publish click show "房源库已满" instead of opening the
                    // editor.
                    countlast = bean.getCountlast();
                }
            }

            @Override
            public void requestFailure(int type, String result) {

            }
        });
    }

    /**
     * 获取常规用户信息
     */
    private void getMineUserData(boolean isFirst) {
        // Updates the header card and saves the sales phone number both to AppContext and to
        // shared preferences, then starts the user-package request.
        HttpRequestUtil request = new HttpRequestUtil(getActivity());
        RequestParams params = new RequestParams();
        request.doAsyncRequestGet(HttpConstant.getUrl("user/info"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String result, String code, String message) {
                if (getActivity() == null || isRemoving()) {
                    return;
                }
                mineBean = JSONObject.parseObject(result, MineInfoBean.class);
                if (mineBean != null) {
                    // Set before getUserPackage runs below, so the package fallback text shows
                    // this user's sales number.
                    AppContext.sale_mobile = mineBean.getSale_mobile();
                    if (getActivity() == null) {
                        return;
                    }
                    AsyncImageLoader.getInstance(getActivity()).displayImage(mineBean.getFace_photo(), iv_home_customer_icon, R.mipmap.home_photo_gray);
                    tv_home_customer_name.setText(mineBean.getRealname());

                    // Prefers the company short name and falls back to the full name when the
                    // short name is null or empty, giving e.g. "short name/mobile".
                    if (mineBean.getCompanyshortname() == null || "".equals(mineBean.getCompanyshortname())) {
                        tv_customer_info.setText(mineBean.getCompanyname() + "/" + mineBean.getMobile());
                    } else {
                        tv_customer_info.setText(mineBean.getCompanyshortname() + "/" + mineBean.getMobile());
                    }
                    SharedPreferenceUtil.saveString(getActivity(), "sale_mobile", mineBean.getSale_mobile());
                    AppContext.citytype = mineBean.getCitytype();
                }
                // Runs even when parsing gave null, so the package view and the loading dialog are
                // still handled after every successful response.
                getUserPackage();
            }

            @Override
            public void requestFailure(int type, String result) {

            }

            @Override
            public void requestStart() {
                // Only the first resume shows the blocking dialog; later resumes refresh silently.
                if (isFirst) {
                    showLoadDialog();
                }
            }
        });
    }


    /**
     * Re-fetches portal info with isShow false, so the bind-phone dialog cannot reappear on a
     * member refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberRefreshEvent event) {
        getDataAsyncTask(false);
    }


    /**
     * 刷新首页广告等数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomePageRefreshEvent event) {
        getDataAsyncTask(false);
    }

    /**
     * Fetches portal/info, caches it in AppContext.homebean, and passes isShow on to initData as
     * its isFirst flag.
     */
    private void getDataAsyncTask(boolean isShow) {
        HttpRequestUtil request = new HttpRequestUtil(getActivity());
        RequestParams params = new RequestParams();
        request.doAsyncRequestGet(HttpConstant.getUrl("portal/info"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(final String result, String code, String message) {
                if (getActivity() == null || view == null) {
                    return;
                }
                HomePageBean bean = AppContext.homebean = JSON.parseObject(result, HomePageBean.class);
                //是否显示找客户
                String is_customer = AppContext.homebean != null && AppContext.homebean.getUser() != null ? AppContext.homebean.getUser().getIs_customer() : "0";
                rl_home_find.setVisibility("1".equals(is_customer) ? View.VISIBLE : View.GONE);
                initData(bean, isShow);
                // Sticky posting keeps the last HomeFinishEvent, so subscribers registered later
                // still receive it.
                EventBus.getDefault().postSticky(new HomeFinishEvent());
            }

            @Override
            public void requestFailure(int type, String result) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Taps are dropped while the activity is finishing or has gone away.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // userBean is static and is set only by portal/info, so taps do nothing until some
        // instance has loaded it; a value left by an earlier instance also lets taps through.
        if (userBean == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_home_scan://二维码扫描
                // The scanner opens only after the camera permission is granted; a denial only
                // shows a toast.
                PermissionUtils.checkPermission(getActivity(), new String[]{"android.permission.CAMERA"}, new PermissionUtils.CheckResultListener() {
                    @Override
                    public void checkSuccess() {
                        MobclickAgent.onEvent(getActivity(), "saoyisao");
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        requireActivity().startActivity(intent);
                    }

                    @Override
                    public void checkFailure(String[] deniedPermissions) {
                        showToast("获取相机权限失败");
                    }
                });
                break;
            case R.id.rl_home_rent://我要出租
                Intent intent = new Intent(getActivity(), HouseManagerActivity.class);
                // Rent opens the same manager screen as sale, told apart only by releaseType "2";
                // the sale case passes no extra.
                intent.putExtra("releaseType", "2");
                startActivity(intent);
                break;
            case R.id.rl_home_sale://我要出售
                startActivity(new Intent(getActivity(), HouseManagerActivity.class));
                break;
            case R.id.ivHomeBuy://首页不定期推广
                // Checked in order: remaining certifications open house management; otherwise, if
                // is_pay is "1", the pay page opens with the login token appended to pay_url;
                // otherwise the sales-call dialog opens, but only once passport home has loaded,
                // and the tap does nothing before that.
                if (haveConfirmHouse) {
                    startActivity(new Intent(getActivity(), HouseManagerActivity.class));
                } else if ("1".equals(userBean.getIs_pay())) {
                    Intent intent4 = new Intent(getActivity(), WebViewPayActivity.class);
                    intent4.putExtra("title", "推广商城");
                    intent4.putExtra("url", userBean.getPay_url() + AppContext.userbean.getToken());
                    startActivity(intent4);
                } else {
                    if (homeBean != null) {
                        new CallPhoneDialog(getActivity(), "已为您指派专属销售代表", homeBean.getSale_mobile()).show();
                    }
                }
                break;
            case R.id.iv_home_ad://楼盘推广
                // The sales number is passed only after passport home has loaded; otherwise the
                // promotion screen opens without it.
                if (homeBean != null) {
                    Intent intent3 = new Intent(getActivity(), AdPromotionActivity.class);
                    intent3.putExtra("sale_mobile", homeBean.getSale_mobile());
                    startActivity(intent3);
                } else {
                    startActivity(new Intent(getActivity(), AdPromotionActivity.class));
                }
                break;
            case R.id.rl_home_publish://发布房源
                // Uses the last count from house/housenum; e.g. 0 remaining shows a toast and
                // opens nothing.
                if (countlast <= 0) {
                    showToast("房源库已满");
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "shouyedaifabukey");
                Intent intent2 = new Intent(getActivity(), PublishHouseMainActivity.class);
                intent2.putExtra("from", "home");
                startActivity(intent2);
                break;
            case R.id.rl_home_nine_pic:
                MobclickAgent.onEvent(getActivity(), "ImageCut");
                startActivity(new Intent(getActivity(), NinePicturesActivity.class));
                break;
            case R.id.rl_home_long_pic:
                MobclickAgent.onEvent(getActivity(), "LongImage");
                startActivity(new Intent(getActivity(), LongPicShareActivity.class));
                break;
            case R.id.rl_home_pic_share:
                // Uses the single cached template and does nothing if getPosterPic has not yet
                // filled the list or the template has no large image URL.
                if (!posterList.isEmpty() && !TextUtils.isEmpty(posterList.get(0).getBig())) {
                    MobclickAgent.onEvent(getActivity(), "HousePoster");
                    loadImgAndEdit(posterList.get(0).getBig(), posterList.get(0).getId());
                }
                break;
            case R.id.rl_home_customer_icon://名片
            case R.id.tv_home_customer_name:
                MobclickAgent.onEvent(getActivity(), "shouyetouxiangquyukey");
                // Switches the host activity to its "my" tab by checking that radio button, so
                // this depends on the host layout containing R.id.my.
                RadioButton radioBtn = getActivity().findViewById(R.id.my);
                radioBtn.setChecked(true);
                break;
            // 找客户
            case R.id.rl_home_find:
                MobclickAgent.onEvent(getActivity(), "xiaoxiqianketuijiankey");
                Intent intent1 = new Intent(getActivity(), PotentialCustomerActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_home_video:
                MobclickAgent.onEvent(getActivity(), "HouseVideo");
                // Request code 101 is matched in onActivityResult, which opens the video editor
                // with the chosen house.
                startActivityForResult(new Intent(getActivity(), SelectHouseForToolsActivity.class), 101);
                break;
            case R.id.rl_home_news:
                MobclickAgent.onEvent(getActivity(), "HouseNews");
                startActivity(new Intent(getActivity(), HouseNewsActivity.class));
                break;
        }
    }

    /**
     * 获取用户主页信息，显示认证标识
     */
    private void getHomeInfo() {
        // Loads the passport home page, which sets homeBean and shows the diamond badge only when
        // is_reliable is "1".
        HttpRequestUtil request = new HttpRequestUtil(getActivity());
        RequestParams params = new RequestParams();
        request.doAsyncRequestGet(HttpConstant.getUrl("user/passporthome"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String result, String code, String message) {
                if (getActivity() == null || isRemoving()) {
                    return;
                }
                homeBean = JSON.parseObject(result, PassportHomeBean.class);
                if (homeBean != null) {
                    if ("1".equals(homeBean.getIs_reliable())) {
                        iv_home_customer_diamond.setVisibility(View.VISIBLE);
                    } else {
                        iv_home_customer_diamond.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void requestFailure(int type, String result) {
                showToast(result);
            }
        }, false);
    }

    /**
     * 获取模板海报
     */
    private void getPosterPic() {
        HttpRequestUtil request = new HttpRequestUtil(getActivity());
        RequestParams params = new RequestParams();
        // This callback has no detachment check; it touches only posterList and the toast.
        request.doAsyncRequestGet(HttpConstant.getUrl("poster/template"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String result, String code, String message) {
                List<PosterListBean> list = JSONObject.parseArray(result, PosterListBean.class);
                // Only the first template is kept; an empty or unparseable response leaves the
                // earlier template in place and shows a toast.
                if (list != null && list.size() > 0) {
                    posterList.clear();
                    posterList.add(list.get(0));
                } else {
                    showToast("获取模板失败");
                }
            }

            @Override
            public void requestFailure(int type, String result) {

            }
        });
    }

    /**
     * 下载图片后编辑图片
     *
     * @param imgUrl
     */
    private void loadImgAndEdit(String imgUrl, final String posterId) {
        ImageDownloadDialog dialog = new ImageDownloadDialog(getActivity(), imgUrl, new ImageDownloadDialog.OnDownloadFinishListener() {
            @Override
            public void onDownloadFinish(List<File> fileList) {
                // An empty download result opens nothing; errors go to onError as a toast.
                if (fileList != null && fileList.size() > 0) {
                    Intent intent = new Intent(getActivity(), PosterEditActivity.class);
                    intent.putExtra("imgUrl", fileList.get(0).getPath());
                    intent.putExtra("posterId", posterId);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
        dialog.show();
    }

    /**
     * 获取房产资讯列表
     */
    private void getNewsData() {
        HttpRequestUtil request = new HttpRequestUtil(getActivity());
        RequestParams params = new RequestParams();
        // Asks for the first page with ten items.
        params.put("currpage", "1");
        params.put("pagesize", "10");
        request.doAsyncRequestGet(HttpConstant.getUrl("poster/housenews"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String result, String code, String message) {
                HouseNewsBean bean = JSONObject.parseObject(result, HouseNewsBean.class);
                bean.getList();
            }

            @Override
            public void requestFailure(int type, String result) {
                showToast(result);
            }
        }, false);
    }

    /**
     * Static so any activity can reuse it: if the page has an ad with an image, ivAd is shown and
     * needGoneView is hidden only after the image finishes loading, so the space is never blank;
     * e.g. on the home page, ivHomeBuy gives way to ivWkAd once it loads.
     */
    public static void initPageAd(Activity activity, String page, ImageView ivAd, View needGoneView) {
        getPageAds(activity, page, bean -> {
            if (!TextUtils.isEmpty(bean.getSrc())) {
                ivAd.setVisibility(View.VISIBLE);
                AsyncImageLoader.getInstance(activity).displayImage(bean.getSrc(), ivAd, new AsyncImageLoader.ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (!activity.isFinishing() && needGoneView != null) {//加载完图片再隐藏
                            // Posted through runOnUiThread because the load callback may not run
                            // on the main thread.
                            activity.runOnUiThread(() -> needGoneView.setVisibility(View.GONE));
                        }
                    }
                });
            }
            // A click handler is attached only when a link exists; type "miniprogram" goes through
            // Utils.launchWxApp with the app id, user name and link, and any other type opens the
            // link in a web view.
            if (!TextUtils.isEmpty(bean.getLink())) {
                ivAd.setOnClickListener(v -> {
                    if ("miniprogram".equals(bean.getType())) {
                        Utils.launchWxApp(activity, bean.getAppid(), bean.getAppusername(), bean.getLink());
                    } else {
                        Intent intent = new Intent(activity, WebViewWkbActivity.class);
                        intent.putExtra("title", "微客宝");
                        intent.putExtra("url", bean.getLink());
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Process-wide cache of all page ads: null until the first successful fetch, and reset to null
     * by LogoutEvent so the next session fetches again.
     */
    private static List<PageAdBean> pageAds;

    /**
     * Returns the first ad of the first entry whose page matches and whose ad list is not empty;
     * if no entry matches, the listener is never called.
     */
    public static void getPageAds(Context context, String page, GetPageAdListener listener) {
        if (pageAds != null) {
            for (PageAdBean adBean : pageAds) {
                if (page.equals(adBean.getPage()) && adBean.getAds() != null && adBean.getAds().size() > 0) {
                    PageAdBean.AdsBean ads = adBean.getAds().get(0);
                    listener.onGetPageAd(ads);
                    return;
                }
            }
        } else {
            // Cache miss: each call made before a response arrives sends its own request, and a
            // failure leaves the cache null so the next call tries again.
            HttpRequestUtil request = new HttpRequestUtil(context);
            RequestParams params = new RequestParams();
            request.doAsyncRequestGet(HttpConstant.getUrl("ad/pageads"), params, new HttpRequestUtil.RequestCallBack() {
                @Override
                public void requestSuccess(String result, String code, String message) {
                    List<PageAdBean> list = JSONObject.parseArray(result, PageAdBean.class);
                    if (list != null) {
                        // Storing the list before recursing means the recursive call takes the
                        // cached branch and ends there; an empty list is cached too, so no more
                        // fetches happen until logout.
                        pageAds = list;
                        getPageAds(context, page, listener);
                    }
                }

                @Override
                public void requestFailure(int type, String result) {

                }
            });
        }
    }

    /**
     * Called at most once per getPageAds call, and only when a matching ad exists.
     */
    public interface GetPageAdListener {
        void onGetPageAd(PageAdBean.AdsBean ad);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the house picker started from the video tile; the selected house is
        // forwarded unchanged under the extra name houseBean.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            if (data != null) {
                Intent intent = new Intent(getActivity(), VideoEditActivity.class);
                intent.putExtra("houseBean", data.getSerializableExtra("selectedHouse"));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, matching the register in createView, so events
        // stop reaching views that no longer exist.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        // Only the ad cache is cleared here; the static portal fields keep their values until the
        // next portal/info response.
        pageAds = null;
    }


}
