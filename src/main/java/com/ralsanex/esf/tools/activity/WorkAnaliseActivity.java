/*
 * Fetches workload statistics from the stat/workload endpoint and shows them as three swipeable
 * tabs. The request callback parses a list of WorkBean, builds the pager adapter from the first
 * three entries and fills in the tab titles, and only then binds the tab strip to the pager. Each
 * page is a WorkStatisticFragment that receives its position and all three beans.
 */
package com.ralsanex.esf.tools.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.tools.bean.WorkBean;
import com.ralsanex.esf.tools.fragment.WorkStatisticFragment;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>功能描述：工作分析数据模块 </p>
 */
public class WorkAnaliseActivity extends TitleActivity implements View.OnClickListener {

    private ViewPagerAdapter mViewPagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    /**
     * Parsed response; indexes 0, 1 and 2 are read, so it must hold at least three entries.
     */
    private List<WorkBean> workBeanList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.port_statistics_layout, null));
        setTitle("工作分析");
        initViews();
        requestWork();
    }

    private void requestWork() {

        RequestParams params = new RequestParams();
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("stat/workload"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                // The loading page covers the screen from the start to the end of the request.
                showLoadingPage();
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
            }

            @Override
            public void requestSuccess(String result, String resultCode, String message) {

                // A null parse stops here and leaves the pager without an adapter.
                workBeanList = JSON.parseArray(result, WorkBean.class);

                if (workBeanList == null) {
                    return;
                }

                // Entries 0 to 2 are shown as today, yesterday and an earlier day, matching the
                // titles added below; fewer than three entries throw IndexOutOfBoundsException.
                WorkBean data1 = workBeanList.get(0);
                WorkBean data2 = workBeanList.get(1);
                WorkBean data3 = workBeanList.get(2);
                mViewPagerAdapter = new ViewPagerAdapter(data1,data2,data3);
                viewPager.setAdapter(mViewPagerAdapter);

                String date2 = workBeanList.get(1).getStatdate();
                String date3 = workBeanList.get(2).getStatdate();

                mViewPagerAdapter.getTitleNames().add("今天");
                mViewPagerAdapter.getTitleNames().add("昨天");
                // The third title is statdate after its first '-': "A-B-C" becomes "B-C".
                mViewPagerAdapter.getTitleNames().add(date3.substring(date3.indexOf("-") + 1,date3.length()));
                // Titles are added after setAdapter, so the adapter is notified before
                // configureTabShow lets the tab strip read them.
                mViewPagerAdapter.notifyDataSetChanged();

                configureTabShow();

            }

            @Override
            public void requestFailure(int failureType, String error) {

            }

        });
    }

    private void configureTabShow() {

        // 10dp gap between pages, converted to pixels for the display density.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        mPagerSlidingTabStrip.setViewPager(viewPager);
    }


    /**
     * back finishes the activity, and the click is still passed on to the parent class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
        super.onClick(v);
    }

    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.tools_port_viewPager);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tools_tabs);
    }

    /**
     * Always three pages; titles live in titleNames, which the activity fills after construction.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> titleNames = new ArrayList<>();
        WorkBean mPortDataBean;
        WorkBean mWorkBean;
        WorkBean mWorkBean1;

        public ViewPagerAdapter(WorkBean item0, WorkBean item1, WorkBean item2) {
            super(getSupportFragmentManager());
            mPortDataBean =item0;
            mWorkBean = item1;
            mWorkBean1 = item2;
        }

        public void setTitles(List<String> titleNames) {
            // A null list is ignored and the current titles are kept.
            if (titleNames != null) {
                this.titleNames = titleNames;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets its position plus all three beans and picks its own data from
            // them.
            return WorkStatisticFragment.newInstance(position,mPortDataBean,mWorkBean,mWorkBean1);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Looks titles up by position, so titles must exist for all three pages before the tab
            // strip asks for them.
            return getTitleNames().get(position);
        }

        public List<String> getTitleNames() {
            return titleNames;
        }
    }
}
