/*
 * Shows the member services or packages returned by the portal/package endpoint as one unpaged
 * list. onCreate builds the views, wires the listeners, registers for EventBus events and sends
 * the first request. Every reload, whether from pull-to-refresh or a MemberRefreshEvent, goes
 * through GetData, which replaces the contents of mData and notifies the adapter. isFirst makes
 * only the first request show the full-page loading view.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.activity.PackageDetailActivity;
import com.ralsanex.esf.mine.adapter.MineMemberAdapter;
import com.ralsanex.esf.mine.bean.MineMemberBean;
import com.ralsanex.esf.utils.CheckUpgradeUtils;
import com.ralsanex.esf.utils.event.MemberRefreshEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 我的会员/套餐
 */
public class MineMemberActivity extends TitleActivity {
    private RefreshLayout swipeLayout;
    private MineMemberAdapter memberAdapter;
    private TextView tv_upgrade, tv_empty;
    /**
     * Starts true and is cleared in requestEnd after the first request, whether it succeeded or
     * failed. Later refreshes then show only the swipe spinner and not the loading page.
     */
    private boolean isFirst = true;//刷新加载标识

    /**
     * Shared with the adapter by reference, so GetData changes it in place and never swaps in a
     * new list.
     */
    List<MineMemberBean.ListBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_mine_member, null));
        // When AppContext.citytype equals "2" the title says 会员, and any other value gives 套餐; the
        // empty text below follows the same rule.
        setTitle("2".equals(AppContext.citytype) ? "我的会员" : "我的套餐");
        initView();
        setOnListener();
        // Paired with the unregister in onDestroy, so refresh events stop reaching this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);

        GetData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    protected void initView() {
        ListView listView = findViewById(R.id.lv_mine_member);
        swipeLayout = findViewById(R.id.swipe_mine_member);
        tv_upgrade = findViewById(R.id.tv_mine_member_upgrade);
        tv_empty = findViewById(R.id.tv_mine_member_empty);

        tv_empty.setText("2".equals(AppContext.citytype) ? "您现在是普通会员，没有购买会员服务" : "您目前还没有正在执行的套餐");

        memberAdapter = new MineMemberAdapter(this, mData);
        listView.setAdapter(memberAdapter);
        // Appears when the adapter has no rows. An empty mypackage array clears the list and shows
        // it, while a null mypackage keeps the previous rows.
        listView.setEmptyView(findViewById(R.id.layout_mine_member_empty));

        swipeLayout.initLoadMore(listView);
        // The request sends no paging parameters and the whole list arrives at once, so load-more
        // is turned off.
        swipeLayout.setLoadMoreEnable(false);
    }

    protected void setOnListener() {
        tv_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckUpgradeUtils.check(MineMemberActivity.this);
            }
        });

        // Pull-to-refresh reuses GetData; by then isFirst is false, so only the swipe spinner is
        // shown.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetData();
            }
        });

        setTitleRightIcon(R.mipmap.tools_sendimg_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineMemberActivity.this, PackageDetailActivity.class));
            }
        });
    }

    protected void GetData() {
        HttpRequestUtil util = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        String url = HttpConstant.getUrl("portal/package");
        util.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                if (isFirst) showLoadingPage();
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
                // Stops the pull-to-refresh spinner for both outcomes, including the first load,
                // when no pull started it.
                swipeLayout.setRefreshing(false);
                isFirst = false;
            }

            @Override
            public void requestSuccess(String json, String code, String message) {
                MineMemberBean bean = JSONObject.parseObject(json, MineMemberBean.class);
                // A null bean or a null mypackage skips the update, so the list keeps whatever it
                // showed before.
                if (bean != null && bean.getMypackage() != null) {
                    mData.clear();
                    mData.addAll(bean.getMypackage());
                    memberAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                // A failure only shows the message and leaves the current rows untouched.
                showToast(msg);
            }
        });
    }

    /**
     * MAIN thread mode runs GetData and the later adapter updates on the UI thread, whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MemberRefreshEvent event) {
        GetData();
    }
}
