/*
 * Runs the startup screen. It fires two requests in parallel: one for a startup ad, and one for a
 * version and config check. It moves on only when the version check ends, whether that request
 * succeeds or fails. From there, control goes through a privacy consent dialog, a permission
 * request and a login check, which picks the next screen: login, a cached ad screen or the main
 * screen. Deep-link query values on the launching intent are passed on to whichever of the last
 * two opens. Tapping the ad only records a pending web page intent, which the overridden
 * startActivity later opens on top of the next screen.
 */
package com.ralsanex.esf.home.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.j256.ormlite.dao.Dao;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.home.bean.CheckVersionBean;
import com.ralsanex.esf.home.bean.HomePageBean;
import com.ralsanex.esf.home.bean.PageAdBean;
import com.ralsanex.esf.home.dialog.PermissionDialog;
import com.ralsanex.esf.login.activity.LoginActivity;
import com.ralsanex.esf.login.bean.UserBean;
import com.ralsanex.esf.login.db.DatabaseOpenHelper;
import com.ralsanex.esf.tools.activity.WebViewWkbActivity;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.library.base.BaseActivity;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.ralsanex.library.utils.PermissionUtils;

import java.sql.SQLException;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    private ProgressBar pb_loading;
    private Intent wkbIntent;
    private ImageView iv_ad_page;
    private View btn_close;
    private DatabaseOpenHelper helper;
    private boolean isUpdateIm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set when this launch only brought an existing task forward. Finishing here,
        // before any layout is set, stops the startup flow from running a second time on top of
        // the screens already open.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);

        pb_loading = findViewById(R.id.pb_loading);
        iv_ad_page = findViewById(R.id.iv_ad_page);
        btn_close = findViewById(R.id.btn_close);
        // The database helper is kept for createRateData, which runs only when the version check
        // reports new data.
        helper = DatabaseOpenHelper.getHelper(this);
        btn_close.setOnClickListener(v -> btn_close.setEnabled(false));
        // Both requests run asynchronously with a 4000 ms timeout. Only checkVersion drives
        // navigation, so the ad can appear only while this screen is still up.
        getAds();
        checkVersion();
    }


    private void getAds() {
        // Only the first ad of the first entry is used, and only when that entry's page is
        // "startup". An empty or null list leaves the screen unchanged, and a failed request is
        // ignored.
        new HttpRequestUtil(this).setOutTime(4000).doAsyncRequestGet(HttpConstant.getUrl("ad/startads"), new RequestParams(), new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String flag, String msg) {
                List<PageAdBean> array = JSONObject.parseArray(result, PageAdBean.class);
                if (array != null && array.size() > 0) {
                    PageAdBean pageAdBean = array.get(0);
                    if ("startup".equals(pageAdBean.getPage()) && pageAdBean.getAds() != null && pageAdBean.getAds().size() > 0) {
                        btn_close.setVisibility(View.VISIBLE);
                        final PageAdBean.AdsBean adsBean = pageAdBean.getAds().get(0);
                        // DiskCacheStrategy.ALL keeps both the source and the resized image in
                        // Glide's disk cache.
                        Glide.with(WelcomeActivity.this).load(adsBean.getSrc()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_ad_page);
                        // A "miniprogram" ad is handed to Utils.launchWxApp at once with its app
                        // id, user name and link. Any other ad only builds the web page intent
                        // here, which startActivity later sends out together with the next screen.
                        // Disabling the image keeps a second tap from repeating either action.
                        iv_ad_page.setOnClickListener(view -> {
                            if ("miniprogram".equals(adsBean.getType())){
                                Utils.launchWxApp(WelcomeActivity.this,adsBean.getAppid(),adsBean.getAppusername(),adsBean.getLink());
                            } else {
                                wkbIntent = new Intent(WelcomeActivity.this, WebViewWkbActivity.class);
                                wkbIntent.putExtra("title", "微客宝");
                                wkbIntent.putExtra("url", adsBean.getLink());
                            }
                            iv_ad_page.setEnabled(false);
                        });
                    }
                }
            }

            @Override
            public void requestFailure(int errCode, String msg) {

            }
        });
    }

    private void checkVersion() {
        final RequestParams params = new RequestParams();
        // dataversion is sent only when AppContext.versionLoan is non-empty; otherwise the request
        // goes out with no parameters.
        if (!TextUtils.isEmpty(AppContext.versionLoan))
            params.put("dataversion", AppContext.versionLoan);
        new HttpRequestUtil(this).setOutTime(4000).doAsyncRequestGet(HttpConstant.getUrl("other/checkversion"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String flag, String msg) {
                CheckVersionBean versionBean = JSON.parseObject(result, CheckVersionBean.class);
                // The app version result and the data-update flag are stored in AppContext before
                // any other step.
                AppContext.appCheckRes = versionBean.getApp_version();
                AppContext.isDataUp = versionBean.getIsdataup();
                // An isdataup of 1 replaces the stored "version" and "fund" strings with the
                // response values and rebuilds the rate and page config tables. Any other value
                // leaves all three untouched.
                if (versionBean.getIsdataup() == 1) {
                    if (SharedPreferenceUtil.getString(WelcomeActivity.this, "version") != null) {
                        SharedPreferenceUtil.removeString(WelcomeActivity.this, "version");
                        SharedPreferenceUtil.removeString(WelcomeActivity.this, "fund");
                    }
                    SharedPreferenceUtil.saveString(WelcomeActivity.this, "version", versionBean.getData_version());
                    SharedPreferenceUtil.saveString(WelcomeActivity.this, "fund", versionBean.getRate_config().getFund());
                    createRateData(versionBean);
                }
                // The upsource value is compared with the stored int. On any change, say from 2 to
                // 3, the new value is saved and isUpdateIm is set. The next start that returns 3
                // again then finds no change.
                if (versionBean.getUpsource() != SharedPreferenceUtil.getInt(WelcomeActivity.this, "upsource")) {
                    SharedPreferenceUtil.saveInt(WelcomeActivity.this, "upsource", versionBean.getUpsource());
                    isUpdateIm = true;
                }
                // Success and failure both end in goNext, so the app does not stall here when the
                // server is unreachable; it just keeps the old config.
                goNext();
            }

            @Override
            public void requestFailure(int errCode, String msg) {
                goNext();
            }

            @Override
            public void requestStart() {
                // The progress bar is shown only while the version check runs; the ad request has
                // no such feedback.
                pb_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void requestEnd() {
                pb_loading.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void startActivity(Intent intent) {
        // Every navigation in this class goes through here. With a pending ad page, both intents
        // start as one stack, with the web page last so it lands on top and the next screen sits
        // behind it for Back. Without one, the call goes to the two-argument form, which keeps
        // this override from calling itself.
        if (wkbIntent != null) {
            startActivities(new Intent[]{intent, wkbIntent});
        } else {
            startActivity(intent, null);
        }
    }

    private void getLoginInfo() {
        // The city codes are copied into AppContext before any branch, so they are set even when
        // the user is sent to login.
        String token = SharedPreferenceUtil.getString(WelcomeActivity.this, "token");
        AppContext.cityCode = SharedPreferenceUtil.getString(WelcomeActivity.this, "citycode");
        AppContext.ImCityCode = SharedPreferenceUtil.getString(WelcomeActivity.this, "imcitycode");
        // A pending passport binding or an empty token always leads to login, whatever user data
        // is stored.
        if (SharedPreferenceUtil.getBoolean(WelcomeActivity.this, "needBindPassport") || TextUtils.isEmpty(token)) {
            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            finish();
        } else {
            // A stored user replaces AppContext.userbean. When none is stored, the value already
            // in AppContext is kept and checked below.
            UserBean userBean = (UserBean) SharedPreferenceUtil.getSerializable(WelcomeActivity.this, "userbean");
            if (userBean != null) {
                AppContext.userbean = userBean;
            }
            // A user with an empty leju_uid goes to login just like one with no token.
            if (AppContext.userbean != null && !TextUtils.isEmpty(AppContext.userbean.getLeju_uid())) {
                HomePageBean.AdsBean cacheAds = (HomePageBean.AdsBean) SharedPreferenceUtil.getSerializable(this, "cacheAds");
                // The ad screen is chosen only for a cached ad with a non-empty image URL for
                // which AsyncImageLoader.getCacheImage returns null. In every other case the main
                // screen opens.
                if (cacheAds != null && !TextUtils.isEmpty(cacheAds.getImg()) && AsyncImageLoader.getInstance(WelcomeActivity.this).getCacheImage(cacheAds.getImg()) == null) {
                    gotoAds(cacheAds);
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    // For a launch with a data URI, the skipId, imTargetId and imTitle query
                    // values are forwarded as extras. A parameter missing from the URI is passed
                    // on as null.
                    if (getIntent().getData() != null) {
                        intent.putExtra("skipId", getIntent().getData().getQueryParameter("skipId"));
                        // im
                        intent.putExtra("imTargetId", getIntent().getData().getQueryParameter("imTargetId"));
                        intent.putExtra("imTitle", getIntent().getData().getQueryParameter("imTitle"));

                    }
                    startActivity(intent);
                    finish();
                }
            } else {
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    private void gotoAds(HomePageBean.AdsBean cacheAds) {
        // The cached ad bean travels as an extra, along with the same deep-link values as the
        // main-screen branch, and the screens switch with a fade instead of the default
        // transition.
        Intent intent = new Intent(getApplicationContext(), StartAdActivity.class);
        if (getIntent().getData() != null) {
            intent.putExtra("skipId", getIntent().getData().getQueryParameter("skipId"));
            // im
            intent.putExtra("imTargetId", getIntent().getData().getQueryParameter("imTargetId"));
            intent.putExtra("imTitle", getIntent().getData().getQueryParameter("imTitle"));


        }
        intent.putExtra("ads", cacheAds);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void createRateData(CheckVersionBean versionBean) {
        // Clears both config tables row by row, then inserts every row from the response. After a
        // run without errors, the tables hold just the rows in the response.
        Dao<CheckVersionBean.RateConfigEntity.RateData, Integer> rateDao = helper.getRateDataDao();
        Dao<CheckVersionBean.PageConfigEntity, Integer> pageConfigDao = helper.getPageConfigDao();
        List<CheckVersionBean.RateConfigEntity.RateData> rateList = null;
        List<CheckVersionBean.PageConfigEntity> pageList = null;
        // Both queries share one try, so a failure in the first also skips the second. A list left
        // null skips its delete loop, while the inserts below still run.
        try {
            rateList = rateDao.queryBuilder().query();
            pageList = pageConfigDao.queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (rateList != null) {
            for (int j = 0; j < rateList.size(); j++) {
                // Each row has its own try, so one failed delete or insert is logged and the loop
                // goes on with the next row.
                try {
                    rateDao.delete(rateList.get(j));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        if (pageList != null) {
            for (int j = 0; j < pageList.size(); j++) {
                try {
                    pageConfigDao.delete(pageList.get(j));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        // Rate rows come from rate_config.data and page rows from page_config; an empty or null
        // list inserts nothing.
        if ((versionBean.getRate_config().getData() != null) && (versionBean.getRate_config().getData().size() != 0)) {
            for (int i = 0; i < versionBean.getRate_config().getData().size(); i++) {
                try {
                    rateDao.create(versionBean.getRate_config().getData().get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        if ((versionBean.getPage_config() != null) && (versionBean.getPage_config().size() != 0)) {
            for (int i = 0; i < versionBean.getPage_config().size(); i++) {
                try {
                    pageConfigDao.create(versionBean.getPage_config().get(i));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void goNext() {
        // The consent key includes the value of Utils.getVersion, so consent is asked again
        // whenever that value changes. Accepting saves the key and calls goNext again, which then
        // passes on to checkPermission.
        final String key = "privacy" + Utils.getVersion(this);
        if (!SharedPreferenceUtil.getBoolean(this, key)) {
            PermissionDialog permissionDialog = new PermissionDialog(alertUtils, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferenceUtil.saveBoolean(WelcomeActivity.this, key, true);
                    goNext();
                }
            }, null);
            permissionDialog.show(this, getSupportFragmentManager());
        } else {
            checkPermission();
        }
    }

    private void checkPermission() {
        // Storage and phone-state permissions are requested only when not all of them are already
        // granted. The outcome does not change the path: success and refusal both continue to
        // getLoginInfo.
        final String[] permissionsReqest = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        if (!PermissionUtils.checkPermissionState(this, permissionsReqest)) {
            PermissionUtils.checkPermission(this, permissionsReqest, new PermissionUtils.CheckResultListener() {
                @Override
                public void checkSuccess() {
                    getLoginInfo();
                }

                @Override
                public void checkFailure(String[] out) {
                    getLoginInfo();
                }
            });
        } else {
            getLoginInfo();
        }
    }
}
