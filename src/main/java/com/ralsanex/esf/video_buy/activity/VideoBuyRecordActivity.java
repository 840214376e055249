/*
 * Shows the user's purchase records as tabs in a ViewPager, with one VideoBuyRecordFragment per
 * tab. Which tabs exist depends on two flags in the global home config, read before the adapter is
 * built: is_housead adds a promotion tab (fragment type 0) and is_homevideoad adds a community
 * live tab (type 1). With fewer than two tabs, the tab strip and its divider line are hidden.
 */
package com.ralsanex.esf.video_buy.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.video_buy.fragment.VideoBuyRecordFragment;
import com.ralsanex.esf.views.PagerSlidingTabStrip;

import java.util.LinkedList;
import java.util.List;

public class VideoBuyRecordActivity extends TitleActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private String is_homevideoad, is_housead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_buy_record, null));
        setTitle("我的购买记录");
        initView();
    }

    private void initView() {
        // If the home config is not loaded, both flags stay null and the adapter ends up with no
        // tabs.
        if(AppContext.homebean!=null && AppContext.homebean.getConfig()!=null) {
            is_homevideoad = AppContext.homebean.getConfig().getIs_homevideoad();
            is_housead = AppContext.homebean.getConfig().getIs_housead();
        }
        tabs = findViewById(R.id.tabs);
        tabs.setTypeface(null, 0);

        pager = findViewById(R.id.pager);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabs.setViewPager(pager);

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The titles also identify the tabs; the order is always promotion first, live second.
         */
        private List<String> TITLES = new LinkedList<>();

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
            if("1".equals(is_housead)) {
                TITLES.add("直通车推广");
            }
            if("1".equals(is_homevideoad)) {
                TITLES.add("社区直播");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment is chosen by title instead of index because either tab may be missing,
            // so position 0 can hold either type.
            if("社区直播".equals(TITLES.get(position))){
                return VideoBuyRecordFragment.newInstance(1);
            }
            return VideoBuyRecordFragment.newInstance(0);
        }

        @Override
        public int getCount() {

            // Whenever the count is requested with zero or one tab, the strip and the divider line
            // are hidden.
            if(TITLES.size()<2){
                tabs.setVisibility(View.GONE);
                findViewById(R.id.line).setVisibility(View.GONE);
            }
            return TITLES.size();
        }
    }
}
