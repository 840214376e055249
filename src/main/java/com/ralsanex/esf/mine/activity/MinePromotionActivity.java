/*
 * Shows the user's ad slots in a list. An HTTP GET to "user/adspace" fills the list, and
 * pull-to-refresh and two EventBus refresh events re-run the same request. The first load shows a
 * full loading page and scrolls to the row whose prize id matches the "prizeid" intent extra.
 * Later reloads only replace the rows. A button opens the lottery web page, and an ExitEvent with
 * code 1 closes the screen.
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
import com.ralsanex.esf.mine.adapter.PromotionAdapter;
import com.ralsanex.esf.mine.bean.MinePromotionBean;
import com.ralsanex.esf.tools.activity.WebViewActivity1;
import com.ralsanex.esf.utils.event.ExitEvent;
import com.ralsanex.esf.utils.event.RefreshCommunityAdsEvent;
import com.ralsanex.esf.utils.event.RefreshHouseAdsEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @category 我的广告位
 */
public class MinePromotionActivity extends TitleActivity {
    private PromotionAdapter adapter;
    /**
     * These are the rows handed to the adapter. Each successful load clears and refills this same
     * list object before notifyDataSetChanged, rather than swapping in a new list.
     */
    private List<MinePromotionBean.ListBean> listItem = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_mine_promotion);
        setTitle("我的推广位");
        initView();
        setListener();
        getData(true);
        // Registration comes after the first request has been sent. It is undone in onDestroy so
        // the bus keeps no reference to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void initView() {
        listView = findViewById(R.id.lv_mine_promotion);
        refreshLayout = findViewById(R.id.lay_refresh);
        adapter = new PromotionAdapter(this, listItem);
        listView.setAdapter(adapter);
        // The empty view appears while the adapter has no rows, including before the first
        // response arrives.
        listView.setEmptyView(findViewById(R.id.layout_empty));
    }

    protected void setListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes false, so no loading page covers the list, and it does
                // not jump to the requested prize again.
                getData(false);
            }
        });

        findViewById(R.id.tv_promotion_lottery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MinePromotionActivity.this, WebViewActivity1.class);
                intent.putExtra("title", "抽奖");
                intent.putExtra("share", true);
                intent.putExtra("url", HttpConstant.getUrl("static/draw"));
                startActivity(intent);
            }
        });
    }

    /**
     * isInit is true only for the call from onCreate. It decides whether the loading page shows
     * and whether the list scrolls to the prize named in the intent.
     */
    protected void getData(final boolean isInit) {
        RequestParams params = new RequestParams();
        HttpRequestUtil httpUtil = new HttpRequestUtil(this);
        httpUtil.doAsyncRequestGet(HttpConstant.getUrl("user/adspace"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                if (isInit) showLoadingPage();
            }

            @Override
            public void requestEnd() {
                // The loading page and both the refresh and load-more indicators are reset here,
                // whichever kind of load started the request, because the callback does not track
                // which one is active.
                closeLoadingPage();
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void requestSuccess(String json, String code, String msg) {
                MinePromotionBean promotionBean = JSONObject.parseObject(json, MinePromotionBean.class);
                // If the body does not parse or has no list, the rows already shown stay as they
                // are.
                if (promotionBean != null && promotionBean.getList() != null) {
                    listItem.clear();
                    listItem.addAll(promotionBean.getList());
                    adapter.notifyDataSetChanged();
                    if (isInit) {
                        // Each row's prize id is compared with the "prizeid" extra. The loop does
                        // not stop at a hit, so when several rows match, the last one is selected.
                        // For example, ids [a, b, a] with extra "a" end at position 2.
                        String prizeId = getIntent().getStringExtra("prizeid");
                        for (int i = 0; i < promotionBean.getList().size(); i++) {
                            if (promotionBean.getList().get(i).getPrizeid().equals(prizeId)) {
                                listView.setSelection(i);
                            }
                        }
                    }
                }
            }

            @Override
            public void requestFailure(int statusCode, String msg) {
                (MinePromotionActivity.this).showToast(msg);
            }
        });
    }

    /**
     * Both ad refresh events reload on the main thread without the loading page, just as a
     * pull-to-refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCommunityAdsEvent event) {
        getData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHouseAdsEvent event) {
        getData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExitEvent event) {
        // Only exit code 1 closes this screen; any other code is ignored.
        if (event.getCode() == 1) {
            finish();
        }
    }
}
