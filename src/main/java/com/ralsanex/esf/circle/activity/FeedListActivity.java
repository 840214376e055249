/*
 * Shows the user's feeds in a two-tab pager, published and drafts. When launched with adPut true
 * it becomes a single-page picker: the title changes, the tabs are hidden and the adapter reports
 * one page. Views are injected by ButterKnife through FeedListActivity_ViewBinding. The
 * published-list fragment is cached in feedListFragment, so addNewFeed can switch to page 0 and
 * hand a new BaseDataBean to it.
 */
package com.ralsanex.esf.circle.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.fragment.DraftListFragment;
import com.ralsanex.esf.circle.fragment.FeedListFragment;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.views.banner.view.BannerViewPager;

/**
 * 我的动态
 */
public class FeedListActivity extends TitleActivity {
    /**
     * Assigned by ButterKnife.bind in onCreate; these fields are null before that and after
     * unbind.
     */
    @BindView(R.id.feed_list_tabs)
    TabLayout feedListTabs;
    @BindView(R.id.feed_list_vp)
    BannerViewPager feedListVp;
    /**
     * Must be read before the adapter is attached, because getCount depends on it.
     */
    private boolean adPut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_feed_list);
        ButterKnife.bind(this);
        initView();
        setListener();
    }

    protected void initView() {
        adPut = getIntent().getBooleanExtra("adPut", false);
        setTitle(adPut ? "选择动态" : "我的动态");
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild them.
        feedListVp.setOffscreenPageLimit(2);
        feedListVp.setAdapter(new FeedPagerAdapter(getSupportFragmentManager()));

        // Tab labels come from FeedPagerAdapter.getPageTitle.
        feedListTabs.setupWithViewPager(feedListVp);
        Utils.addTabLine(this, feedListTabs);
        Utils.setTabIndicator(this, feedListTabs, 40, 40);
        feedListTabs.setVisibility(adPut ? View.GONE : View.VISIBLE);
        feedListVp.setScrollable(false);
    }

    protected void setListener() {
        feedListTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the drafts tab; selecting it reports an event through
                // MobclickAgent.
                if (tab.getPosition() == 1) {
                    MobclickAgent.onEvent(FeedListActivity.this, "dianjiwodedongtaicaogaoxiang");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    class FeedPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = new String[]{"已发布", "草稿箱"};

        public FeedPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment
            // for that position. Caching page 0 lets addNewFeed reach it; the drafts page is
            // created fresh on each call.
            if (position == 0) {
                if (feedListFragment == null) feedListFragment = FeedListFragment.newInstance();
                return feedListFragment;
            } else {
                return DraftListFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // In adPut mode only the published page exists.
            return adPut ? 1 : titles.length;
        }
    }

    /**
     * Set lazily by getItem(0); it stays null until the pager has built page 0.
     */
    private FeedListFragment feedListFragment;

    /**
     * Switches to the published page first. If that fragment has not been created yet, the feed is
     * not passed on.
     */
    public void addNewFeed(BaseDataBean baseData) {
        feedListVp.setCurrentItem(0);
        if (feedListFragment != null) {
            feedListFragment.addNewFeed(baseData);
        }
    }
}
