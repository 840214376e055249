/*
 * Shows the user's orders as a paged list from pay/order, with pull-to-refresh and load-more, and
 * opens the recharge or order detail screen when an item is tapped. currentpage is the shared
 * paging state: refresh and a new intent reset it to 1, load-more increments it before the
 * request, and a failure rolls it back. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and on each OrderStateChangedEvent it either patches one row's status
 * or reloads from page 1.
 */
package com.ralsanex.esf.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.order.adapter.OrderManageAdapter;
import com.ralsanex.esf.order.bean.OrderMgrBean;
import com.ralsanex.esf.utils.event.OrderStateChangedEvent;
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
 * @Description: 订单管理
 */
public class OrderManageActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener {
    private ListView listview;
    private OrderManageAdapter mOrderManageAdapter;
    /**
     * The adapter holds this same list, so every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<OrderMgrBean> mData = new ArrayList<>();
    private RefreshLayout swipeLayout;
    /**
     * Fixed page size of 10; currentpage counts from 1.
     */
    private int pagesize = 10, currentpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addView(View.inflate(this, R.layout.activity_order_manage, null));
        setTitle("订单管理");

        initView();

        setListener();

        getData(true);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Starts again from page 1 and shows the full loading page.
        currentpage = 1;
        getData(true);
    }

    protected void initView() {
        listview = (ListView) findViewById(R.id.lv_order_manage);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_order_manage);

        mOrderManageAdapter = new OrderManageAdapter(OrderManageActivity.this, mData);
        listview.setAdapter(mOrderManageAdapter);
        listview.setEmptyView(findViewById(R.id.layout_order_manage_empty));

        swipeLayout.initLoadMore(listview);
        swipeLayout.setOnRefreshListener(OrderManageActivity.this);
        swipeLayout.setOnLoadMoreListener(OrderManageActivity.this);
    }

    protected void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes mData directly; an order of type 2 opens
                // RechargeDetailActivity, and any other type opens OrderDetailActivity.
                OrderMgrBean bean = mData.get(i);
                Intent mIntent = null;
                // 2为充值类型
                if (bean.getType() == 2) {
                    // 点击进充值详情页
                    mIntent = new Intent(OrderManageActivity.this, RechargeDetailActivity.class);
                } else {
                    // 点击进套餐详情页
                    mIntent = new Intent(OrderManageActivity.this, OrderDetailActivity.class);
                }
                mIntent.putExtra("bid", bean.getOrderid());
                startActivity(mIntent);
            }
        });
    }

    protected void getData(final boolean showLoading) {
        HttpRequestUtil mHttpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("pagesize", pagesize);
        params.put("currentpage", currentpage);
        mHttpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("pay/order"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestStart() {
                // Only the first load and a new intent show the loading page; refresh and
                // load-more rely on the swipe indicators, and requestEnd clears all three.
                if (showLoading) showLoadingPage();
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoading(false);
            }

            @Override
            public void requestSuccess(String json, String retcode, String result) {
                List<OrderMgrBean> data = JSONObject.parseArray(json, OrderMgrBean.class);
                // JSON数组解析
                if (data != null) {
                    // Page 1 replaces the list and later pages append to it; a null parse changes
                    // nothing.
                    if (currentpage == 1)
                        mData.clear();
                    mData.addAll(data);
                    mOrderManageAdapter.notifyDataSetChanged();
                }
                // Load-more stays on only after a full page: 10 results enable it, while 7 results
                // or a null parse disable it.
                swipeLayout.setLoadMoreEnable(data == null || data.size() < pagesize ? false : true);
            }

            @Override
            public void requestFailure(int error, String msg) {
                // Undoes the increment from onLoadMore so the next attempt asks for the same page;
                // page 1 is never decremented.
                if (currentpage > 1)
                    currentpage--;
            }
        });
    }

    @Override
    public void onLoadMore() {
        currentpage++;
        getData(false);
    }

    @Override
    public void onRefresh() {
        currentpage = 1;
        getData(false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStateChangedEvent event) {
        // An empty orderId reloads from page 1; otherwise the first row with that orderid gets the
        // new status, and no match means no change.
        if (TextUtils.isEmpty(event.orderId)) {
            currentpage = 1;
            getData(false);
        } else {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getOrderid().equals(event.orderId)) {
                    mData.get(i).setOrdstat(event.orderState);
                    mOrderManageAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
