/*
 * Shows a paged, pull-to-refresh list of promotion coin entries with the remaining coin balance
 * above it. onCreate binds the views, wires the refresh and load-more listeners, then fetches page
 * 1. All loads go through getData, which shares the currenpage and totalCount fields with the
 * listeners. The success callback either replaces the list (page 1) or appends to it. The failure
 * callback rolls back a page increment.
 */
package com.ralsanex.esf.circle.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.adapter.PromotionCoinAdapter;
import com.ralsanex.esf.circle.bean.PromotionCoinBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The list field is the adapter's backing list, so the request callback mutates it in place and
 * then notifies the adapter rather than swapping in a new list.
 */
public class PromotionCoinActivity extends TitleActivity {
    @BindView(R.id.rv_coin)
    RecyclerView rv_coin;
    @BindView(R.id.tv_coin_number)
    TextView tv_coin_number;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refresh;

    private List<PromotionCoinBean.CoinDetail> list = new ArrayList<>();
    private PromotionCoinAdapter adapter;
    /**
     * One-based page number sent as "page"; refresh resets it to 1, load-more bumps it before
     * requesting, and a failed load-more moves it back.
     */
    private int currenpage = 1;
    /**
     * Server-reported total entry count, refreshed on every successful response and compared with
     * list.size() to decide when paging stops.
     */
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before ButterKnife.bind, otherwise the required views would not
        // be found when binding.
        addView(R.layout.activity_promotion_coin);
        ButterKnife.bind(this);
        setTitle("推广币明细");
        initView();
        setListener();
        // The first load passes true as the request's isInit flag, while refresh and load-more
        // pass false.
        getData(true);
    }

    private void initView() {
        adapter = new PromotionCoinAdapter(list, this);
        rv_coin.setAdapter(adapter);
        rv_coin.setLayoutManager(new LinearLayoutManager(this));
        rv_coin.addItemDecoration((new DividerItemDecoration(this, 1)));
    }

    private void setListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success callback clear the list before adding, so
                // a refresh replaces the entries instead of appending duplicates.
                currenpage = 1;
                getData(false);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops paging once the loaded count reaches the server total. For example, with
                // totalCount 25 and 20 entries loaded, page goes to 2; with 25 loaded, loadMoreEnd
                // is called and no request is made.
                if (list.size() >= totalCount) {
                    adapter.loadMoreEnd();
                } else {
                    currenpage++;
                    getData(false);
                }
            }
        }, rv_coin);
    }

    private void getData(boolean isInit) {
        RequestParams params = new RequestParams();
        params.put("page", currenpage);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("adtopic/adcoinlist"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String page, String msg) {
                PromotionCoinBean bean = JSON.parseObject(data, PromotionCoinBean.class);
                if (bean != null){
                    totalCount =bean.getTotal();
                    tv_coin_number.setText(bean.getCoinremain());
                    // Only a page-1 response clears the old entries, which covers both the initial
                    // load and pull-to-refresh.
                    if (currenpage == 1){
                        list.clear();
                    }
                    if (bean.getList() != null){
                        list.addAll(bean.getList());
                        adapter.notifyDataSetChanged();
                    }
                    // Runs on every parsed response, even when the page's list is null, so the
                    // load-more footer always leaves its loading state after success.
                    adapter.loadMoreComplete();
                    refresh.setRefreshing(false);
                }
            }

            @Override
            public void requestFailure(int flag, String msg) {
                showToast(msg);
                // A failed page-1 load keeps currenpage at 1. A failed later page undoes the
                // increment from onLoadMoreRequested, so retrying asks for the same page again.
                if (currenpage > 1) {
                    currenpage--;
                    adapter.loadMoreFail();
                }
                refresh.setRefreshing(false);
            }
        }, isInit);
    }

}
