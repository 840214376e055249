/*
 * Shows the user's promotions as two tabbed pages, each a MinePromotionFragment built from one
 * MineTotalPromotionBean fetched from "promotion/my". Each fetch that parses to a non-null bean
 * installs a new pager adapter and reselects the tab held in currentPosition. That field starts
 * from the "currentPosition" extra and then follows the user's swipes. onResume removes the
 * fragment that MinePromotionFragment.getFragment() returns, if any, and then fetches again. A
 * title button opens the purchase record screen.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.MineTotalPromotionBean;
import com.ralsanex.esf.mine.fragment.MinePromotionFragment;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.activity.VideoBuyRecordActivity;
import com.ralsanex.esf.views.PagerSlidingTabStrip;

public class MinePromotionListActivity extends TitleActivity {
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.pager)
    ViewPager pager;
    private MineTotalPromotionBean promotionBean;
    /**
     * Stays true until the first request ends, so only the first fetch shows the blocking load
     * dialog.
     */
    private boolean init = true;
    /**
     * This is the page shown after each rebuild. It defaults to 1, the second tab ("社区直播"), when
     * the extra is absent.
     */
    private int currentPosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_mine_promotion_list);
        this.setTitle("我的推广");
        currentPosition = getIntent().getIntExtra("currentPosition", 1);
        ButterKnife.bind(this);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When getFragment() returns a fragment, it is removed before the fresh request is sent.
        if (MinePromotionFragment.getFragment() != null) {
            removeFragment(MinePromotionFragment.getFragment());
        }
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        HttpRequestUtil httpUtil = new HttpRequestUtil(this);
        httpUtil.doAsyncRequestGet(HttpConstant.getUrl("promotion/my"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestStart() {
                if (init) showLoadDialog();
            }

            @Override
            public void requestEnd() {
                // init is cleared after the first request whether it succeeded or failed, so later
                // fetches from onResume run without the dialog.
                if (init) closeLoadDialog();
                init = false;
            }

            @Override
            public void requestSuccess(String json, String code, String msg) {
                // If parsing yields null, initData returns at once and the pager already set up is
                // kept.
                promotionBean = JSONObject.parseObject(json, MineTotalPromotionBean.class);
                initData();
            }

            @Override
            public void requestFailure(int statusCode, String msg) {
                showToast(msg);
            }
        });
    }

    private void initData() {
        if (promotionBean == null) return;

        setTitleRight("购买记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "dianjigoumaijilukey");
                startActivity(new Intent(MinePromotionListActivity.this, VideoBuyRecordActivity.class));
            }
        });

        tabs.setIndicatorPadding(Utils.dp2px(this, 40));

        // Each successful fetch installs a new adapter whose getItem reads the current value of
        // promotionBean.
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Saving the selected page lets the next rebuild, for example after onResume,
                // reopen the same tab.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabs.setViewPager(pager);
        // This is set after the tab strip is bound to the pager, so the strip and the pager both
        // land on currentPosition.
        pager.setCurrentItem(currentPosition);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = new String[]{"直通车推广", "社区直播"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the type 0 page and any other position builds type 1; both pages
            // receive the same bean.
            if (position == 0) {
                return MinePromotionFragment.newInstance(0, promotionBean);
            } else {
                return MinePromotionFragment.newInstance(1, promotionBean);
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    private void removeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        // commitAllowingStateLoss lets the removal go through even if the activity's state has
        // already been saved.
        ft.commitAllowingStateLoss();
    }
}
