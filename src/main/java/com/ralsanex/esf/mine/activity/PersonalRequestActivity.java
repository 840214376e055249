/*
 * Shows personal delegation requests in tabs. On create it requests "delegate/list" and uses the
 * tab list in the response to build a ViewPager with one PersonalRequestFragment per tab type,
 * linked to a TabLayout. If the tab list is empty the pager is never set up and a data-error toast
 * is shown; any exception while parsing or setting up the tabs shows the same toast. Network
 * failures show the server's error message.
 */
package com.ralsanex.esf.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.PersonalRequestBean;
import com.ralsanex.esf.mine.fragment.PersonalRequestFragment;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PersonalRequestActivity extends TitleActivity{
    private ViewPager viewpager;
    private TabLayout tabLayout;
    /**
     * Tab definitions from the response; the pager adapter reads count, titles and fragment types
     * from this list, so it must be filled before the adapter is set.
     */
    private List<PersonalRequestBean.TabBean> tabList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人委托");
        addView(View.inflate(this, R.layout.activity_personal_request, null));
        initView();
        getData();
    }



    private void initView(){
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

    }
    private void getData() {
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        String url = HttpConstant.getUrl("delegate/list");
        params.put("currentpage", "1");
        // The request asks for page 1 with a page size of 1; only the tab list of the response is
        // used here.
        params.put("slx", 0);
        params.put("pagesize", 1);
        httpRequestUtil.doAsyncRequestGet(url,params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String respose, String dialog_msg, String status) {
                try {
                    PersonalRequestBean bean = JSON.parseObject(respose,PersonalRequestBean.class);
                    tabList.clear();
                    // Cleared first so a repeated response replaces the tabs instead of appending
                    // to them.
                    tabList.addAll(bean.getTab());
                    if (tabList.size()==0){
                        showToast("数据错误");
                        return;
                    }
                    // Keeps up to four pages on each side of the current one alive, so switching
                    // between nearby tabs does not recreate their fragments.
                    viewpager.setOffscreenPageLimit(4);
                    PersonalTypeAdapter mAdapter = new PersonalTypeAdapter(getSupportFragmentManager());
                    viewpager.setAdapter(mAdapter);
                    // Links the tabs to the pager; tab titles come from getPageTitle.
                    tabLayout.setupWithViewPager(viewpager);
                    // Adds a vertical divider between tabs with 18dp padding on each child of the
                    // TabLayout; a child that is not a LinearLayout throws, and the catch below
                    // turns that into the data-error toast.
                    for (int i = 0;i<tabLayout.getChildCount();i++){
                        LinearLayout childAt = (LinearLayout) tabLayout.getChildAt(i);
                        childAt.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                        childAt.setDividerDrawable(ContextCompat.getDrawable(PersonalRequestActivity.this,R.drawable.layout_divider_vertical));
                        childAt.setDividerPadding(Utils.dp2px(PersonalRequestActivity.this, 18));
                    }

                }catch (Exception e){
                    showToast("数据错误");
                }
            }

            @Override
            public void requestFailure(int statusCode, String error_msg) {
                showToast(error_msg);
            }
        });
    }
    /**
     * Pages are built on demand from tabList, one fragment per tab, created from that tab's type.
     */
    class PersonalTypeAdapter extends FragmentPagerAdapter {

        public PersonalTypeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return PersonalRequestFragment.newInstance(tabList.get(position).getType());
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).getName();
        }
    }


}
