/*
 * Shows a paged list of history customers loaded from the "customer/history" endpoint, with pull
 * to refresh and load more. onCreate builds the list, then calls getData once with the full
 * loading page shown. onRefresh resets currentpage to 1, and onLoadMore increments it; both then
 * call getData. The shared currentpage picks the page to request and decides whether a successful
 * reply replaces mData or is appended to it. The adapter displays mData.
 */
package com.ralsanex.esf.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.customer.adapter.HistoryCustomerAdapter;
import com.ralsanex.esf.customer.bean.CustomerHistoryBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryCustomerActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener {
    private RefreshLayout swipeLayout;
    private HistoryCustomerAdapter mHistoryCustomerAdapter;
    private ListView listview;
    /**
     * Sent to the server as the page size. It is also the threshold that decides whether load more
     * stays available.
     */
    private int pagesize = 10;
    private int currentpage = 1;
    private List<CustomerHistoryBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_history_customer, null);
        addView(view);
        setTitle("历史客户");
        initView();
        getData(true);
    }

    protected void initView() {
        listview = (ListView) findViewById(R.id.lv_history_customer);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_history_customer);
        // The adapter is given mData itself, so changing mData and then calling
        // notifyDataSetChanged is what updates the list.
        mHistoryCustomerAdapter = new HistoryCustomerAdapter(this, mData);
        listview.setAdapter(mHistoryCustomerAdapter);
        // The empty layout is shown whenever the adapter has no items, for example after a first
        // page that comes back empty.
        listview.setEmptyView(findViewById(R.id.layout_history_customer_empty));
        swipeLayout.initLoadMore(listview);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

    }

    protected void getData(final boolean isInit) {
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("pagesize", pagesize);
        params.put("currentpage", currentpage);
        // Records the page number at request time, so the failure handler can check whether
        // currentpage has changed since the request was sent.
        final int requestPage = currentpage;
        String url = HttpConstant.getUrl("customer/history");
        httpRequestUtil.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                if (isInit) {
                    showLoadingPage();
                }
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
                // Both the refresh and the load-more indicators are cleared at the end of every
                // request, whichever action started it.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoading(false);
            }

            @Override
            public void requestSuccess(String data, String code, String message) {
                List<CustomerHistoryBean> historyBeanList = JSONObject.parseArray(data, CustomerHistoryBean.class);
                if (historyBeanList != null) {
                    // When currentpage is 1 the reply replaces the list; any other page is
                    // appended.
                    if (currentpage == 1) {
                        mData.clear();
                    }
                    mData.addAll(historyBeanList);
                    mHistoryCustomerAdapter.notifyDataSetChanged();
                }
                // Load more stays on only when a full page came back. With pagesize 10, a reply of
                // 10 items enables it, while 7 items or a null list disables it.
                swipeLayout.setLoadMoreEnable(!(historyBeanList == null || historyBeanList.size() < pagesize));
            }

            @Override
            public void requestFailure(int errorCode, String msg) {
                // Undoes the increment made by onLoadMore. If loading page 3 fails while
                // currentpage is still 3, it drops to 2, so the next load more asks for page 3
                // again. If a refresh has since reset currentpage, or the page was 1, nothing
                // changes.
                if (requestPage > 1 && currentpage == requestPage) {
                    currentpage--;
                }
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

}
