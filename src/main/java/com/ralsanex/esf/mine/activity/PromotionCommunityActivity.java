/*
 * Implements a screen for managing a prize's promoted communities. getData requests
 * "experts/mycommunity" with days, prizeid and prizeName from the launching intent. It refills a
 * list shared with the adapter, which is created on the first successful response. The list
 * reloads on pull-to-refresh, on a RefreshCommunityAdsEvent from EventBus, and on an OK return
 * from CommunityActivity (request code 100). EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.community.activity.CommunityActivity;
import com.ralsanex.esf.community.activity.SetCommunityActivity;
import com.ralsanex.esf.mine.adapter.PromotionCommunityAdapter;
import com.ralsanex.esf.mine.bean.PromotionCommunityBean;
import com.ralsanex.esf.utils.event.RefreshCommunityAdsEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PromotionCommunityActivity extends TitleActivity {

    private ListView listView;
    /**
     * The adapter holds this instance, so each load clears and refills it in place.
     */
    private List<PromotionCommunityBean.CommunityBean> listItem = new ArrayList<>();
    /**
     * Stays null until the first response with a non-null bean, and is built only once.
     */
    private PromotionCommunityAdapter adapter;
    /**
     * Read from the intent in initView. It is sent with every request and passed to the adapter.
     */
    private String prizeid;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_promotion_community);
        setTitle("设置推广小区");

        initView();
        setListener();
        // Passing true shows the full loading page only on this first load. Refreshes use the pull
        // spinner instead.
        getData(true);

        // Registration here is matched by unregister in onDestroy. Without that, events would
        // reach a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void setListener() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without the loading page. requestEnd clears the spinner.
                getData(false);
            }
        });

        findViewById(R.id.tv_promotion_community_add).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started without a request code, so returning from SetCommunityActivity does not
                // reload this list from onActivityResult.
                startActivity(new Intent(PromotionCommunityActivity.this, SetCommunityActivity.class));
            }
        });
    }

    protected void initView() {
        prizeid = getIntent().getStringExtra("prizeid");
        listView = (ListView) findViewById(R.id.lv_promotion_community);
        refreshLayout = (RefreshLayout) findViewById(R.id.lay_refresh);

        // The empty view is set before any adapter exists.
        listView.setEmptyView(findViewById(R.id.promotion_community_empty_view));
        View header = View.inflate(PromotionCommunityActivity.this, R.layout.header_promotion_community, null);
        header.findViewById(R.id.tv_option_community).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 100 is the one handled in onActivityResult.
                startActivityForResult(new Intent(PromotionCommunityActivity.this, CommunityActivity.class), 100);
            }
        });
        listView.addHeaderView(header);
    }

    protected void getData(final boolean isInit) {
        RequestParams params = new RequestParams();
        // days and prizeName are re-read from the intent on each call, while prizeid was cached in
        // initView.
        params.put("days", getIntent().getStringExtra("days"));
        params.put("prizeid", prizeid);
        params.put("prizename", getIntent().getStringExtra("prizeName"));

        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("experts/mycommunity"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                if (isInit) {
                    showLoadingPage();
                }
            }

            @Override
            public void requestEnd() {
                // Runs after both success and failure. It closes the loading page even when none
                // was shown, and resets both refreshing and loading flags.
                closeLoadingPage();
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void requestSuccess(String data, String msg, String code) {
                PromotionCommunityBean bean = JSONObject.parseObject(data, PromotionCommunityBean.class);
                if (bean != null) {
                    if (adapter == null) {
                        // prizename comes from the first successful response. Later responses do
                        // not change the adapter's copy.
                        adapter = new PromotionCommunityAdapter(PromotionCommunityActivity.this, listItem, prizeid, bean.getPrizename());
                        listView.setAdapter(adapter);
                    }
                    // A null community list keeps the previous rows. A non-null empty list clears
                    // them.
                    if (bean.getCommunity() != null) {
                        listItem.clear();
                        listItem.addAll(bean.getCommunity());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void requestFailure(int type, String msg) {
                // On failure the current rows stay, and only the message is shown.
                showToast(msg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCommunityAdsEvent event) {
        // The spinner is switched on from the view's message queue, after this handler returns.
        // The reload itself is started immediately below.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        getData(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from the CommunityActivity started in the header (code 100) triggers a
        // reload, using the same spinner pattern as the event handler.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            getData(false);
        }
    }
}
