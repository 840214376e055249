/*
 * Settings screen: it toggles image loading on 2G/3G, shows and clears the image cache size, and
 * links to the about, feedback, notification settings and account cancellation screens. Values are
 * kept through SharedPreferenceUtil under string keys, including the toggle state and a per-mobile
 * cancellation flag. For every channel except "huawei", it also lists recommended apps. It reuses
 * a cached list from preferences and fetches "other/recommend" only when no list is cached or the
 * stored fetch time is over a week old.
 */
package com.ralsanex.esf.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.mine.adapter.RecommendAdapter;
import com.ralsanex.esf.mine.bean.MineRecommendBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.event.RedIconGoneEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.imkit.ImManager;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.ralsanex.library.utils.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @category 设置
 */
public class MineSettingActivity extends TitleActivity {
    ToggleButton btn_2g3g_load_image;
    View layout_clear;
    View layout_about;
    View layout_notification;
    ListView lv_recommend;
    private String userPhone;
    private String channel;
    View layout_zx;
    View layout_recommend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_mine_setting, null));
        // This value is passed unchanged to the feedback screen.
        userPhone = getIntent().getStringExtra("userPhone");
        this.setTitle("设置");
        initView();
        setListener();
        channel = Utils.getAppMetaData(this, "UMENG_CHANNEL");
        // Recommendations load for any channel other than "huawei", including when no channel
        // meta-data is found.
        if (channel == null || !"huawei".equals(channel)) {
            getRecommendData();
        }
    }

    protected void initView() {
        btn_2g3g_load_image = findViewById(R.id.tgbtn_setting_2g3g);
        layout_about = findViewById(R.id.layout_setting_about);
        layout_clear = findViewById(R.id.layout_setting_clear);
        layout_notification = findViewById(R.id.layout_setting_notification);
        lv_recommend = findViewById(R.id.lv_mine_recommend);
        layout_zx = findViewById(R.id.layout_setting_zx);
        layout_recommend = findViewById(R.id.lay_mine_recommend);
        // The toggle is restored here, before setListener installs its change listener, so this
        // setChecked call does not write the preference back.
        btn_2g3g_load_image.setChecked(SharedPreferenceUtil.getBoolean(this, "2g3g_load_image"));
        // Passing false shows the measured size rather than zero.
        updateCacheSize(false);
    }

    protected void setListener() {
        layout_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineSettingActivity.this, MineAboutActivity.class));
            }
        });
        layout_about.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Shows the channel name, or an empty toast when none was found. Returning true
                // consumes the long press, so the normal click does not also open the about
                // screen.
                showToast(channel == null ? "" : channel);
                return true;
            }
        });

        layout_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // clearCache is given null. The toast and the "0.0MB" label follow straight away
                // instead of waiting for a new size reading.
                AsyncImageLoader.getInstance(MineSettingActivity.this).clearCache(null);
                showToast("清理缓存成功");
                updateCacheSize(true);
            }
        });

        btn_2g3g_load_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is stored at once under "2g3g_load_image", the key that initView
                // reads.
                SharedPreferenceUtil.saveBoolean(MineSettingActivity.this, "2g3g_load_image", isChecked);
            }
        });


        findViewById(R.id.rl_mine_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineSettingActivity.this, MineSuggestActivity.class);
                intent.putExtra("userPhone", userPhone);
                startActivity(intent);
            }
        });

        layout_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notification settings need a live IM connection. Without one, only a dialog
                // appears, and no event is posted and no screen opens.
                if (!ImManager.isConnected()) {
                    alertUtils.showDialog("请先登录IM");
                } else {
                    MobclickAgent.onEvent(MineSettingActivity.this, "dianjixinxiaoxitongzhikey");
                    // A RedIconGoneEvent tagged "showNewNotificationSetting" goes out before the
                    // settings screen starts.
                    EventBus.getDefault().post(new RedIconGoneEvent("showNewNotificationSetting"));
                    startActivity(new Intent(MineSettingActivity.this, NotificationSettingActivity.class));
                }
            }
        });

        layout_zx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One of the two button listeners does the cancellation and the other is empty, so
                // choosing the second changes nothing.
                alertUtils.showDialog_Cancel("尊敬的用户", "请确认您的账户注销后，将无法登录，您发布的信息不能再被展示，亦无法进行部分功能操作。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "zx" + mobile flag is saved, then the account signs out (its session
                        // ends on the server, its token is dropped) and login is opened.
                        SharedPreferenceUtil.saveBoolean(MineSettingActivity.this, "zx" + AppContext.userbean.getMobile(), true);
                        ApiUtils.logout(MineSettingActivity.this, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, "去意已决", "我再想想");
            }
        });
    }

    /**
     * The byte count is divided by 1,000,000 and rounded half-up to two places. For example,
     * 2,345,678 bytes gives 2.345678, shown as "2.35MB". With isClear set, the label reads "0.0MB"
     * whatever the measured size.
     */
    protected void updateCacheSize(boolean isClear) {
        long imgCacheSize = AsyncImageLoader.getInstance(this)
                .getCacheSize();
        BigDecimal cache = new BigDecimal(
                ((double) imgCacheSize / (1000 * 1000)));

        ((TextView) findViewById(R.id.tv_setting_cache)).setText((isClear?"0.0":String.valueOf(cache.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())) + "MB");
    }

    protected void getRecommendData() {
        List<MineRecommendBean> recommendList = (List<MineRecommendBean>) SharedPreferenceUtil.getSerializable(this, "RecommendApps");
        // A stored time of 0 never triggers a reload by itself, so a cached list without a time is
        // reused. The week limit works out to 604,800,000 ms, which still fits in an int.
        long lastTime = SharedPreferenceUtil.getLong(this, "UpdateRecommendAppsTime");
        // Reload from the server when nothing is cached or the cache is older than a week
        if (recommendList == null || (lastTime != 0 && System.currentTimeMillis() - lastTime > 7 * 24 * 60 * 60 * 1000)) {
            HttpRequestUtil httpUtil = new HttpRequestUtil(this);
            RequestParams params = new RequestParams();
            httpUtil.doAsyncRequestGet(HttpConstant.getUrl("other/recommend"), params, new HttpRequestUtil.RequestCallBack() {
                @Override
                public void requestSuccess(String json, String code, String msg) {
                    // Only a parsed, non-null list is cached together with the current time and
                    // then shown. The section is hidden when that list is empty.
                    List<MineRecommendBean> list = JSONObject.parseArray(json, MineRecommendBean.class);
                    if (list != null) {
                        SharedPreferenceUtil.saveSerializable(MineSettingActivity.this, "RecommendApps", (Serializable) list);
                        SharedPreferenceUtil.saveLong(MineSettingActivity.this, "UpdateRecommendAppsTime", System.currentTimeMillis());
                        lv_recommend.setAdapter(new RecommendAdapter(MineSettingActivity.this, list));
                        layout_recommend.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                }

                // Failures are silent and leave the recommendation section untouched.
                @Override
                public void requestFailure(int statusCode, String msg) {
                }
            });
        } else {
            // An empty cached list leaves the section's visibility as it was.
            if (recommendList.size() > 0) {
                lv_recommend.setAdapter(new RecommendAdapter(this, recommendList));
                layout_recommend.setVisibility(View.VISIBLE);
            }
        }
    }
}
