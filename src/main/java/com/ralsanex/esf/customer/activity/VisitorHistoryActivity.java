/*
 * Shows a paged list of VisitorBean entries from the "visitor/history" endpoint, using a
 * VisitorRecommendAdapter, with pull to refresh and load more. onCreate sets up the list, then
 * fetches the first page with the loading page shown. onRefresh resets currentpage to 1 and
 * onLoadMore increments it; both then call getData. currentpage is shared state: it picks the page
 * requested and, when a reply arrives, whether mData is replaced or appended to.
 */
package com.ralsanex.esf.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.customer.adapter.VisitorRecommendAdapter;
import com.ralsanex.esf.customer.bean.VisitorBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 已抢客户
 */
public class VisitorHistoryActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener {

    private List<VisitorBean.VisitorEntity> mData = new ArrayList<>();
    private VisitorRecommendAdapter mVisitorRecommendAdapter;
    private ListView listview;
    private RefreshLayout swipeLayout;
    /**
     * Sent to the server as the page size. It is also the reply size needed to keep load more
     * enabled.
     */
    private int pagesize = 10;
    private int currentpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_visitor_history, null);
        addView(view);
        setTitle("已抢客户");

        initView();
        getData(true);
    }

    protected void initView() {
        listview = (ListView) findViewById(R.id.lv_visitor_history);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_visitor_history);
        // The adapter holds mData itself, so updating mData and then calling notifyDataSetChanged
        // refreshes the list.
        mVisitorRecommendAdapter = new VisitorRecommendAdapter(this, mData);
        listview.setAdapter(mVisitorRecommendAdapter);
        listview.setEmptyView(findViewById(R.id.layout_visitor_history_empty));

        // The load-more trigger is tied to this list view, and this activity receives both refresh
        // and load-more callbacks.
        swipeLayout.initLoadMore(listview);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }


    protected void getData(final boolean isInit) {
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("pagesize", pagesize);
        params.put("currentpage", currentpage);
        String url = HttpConstant.getUrl("visitor/history");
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
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoading(false);
            }

            @Override
            public void requestSuccess(String data, String code, String message) {
                // The reply is an object whose visitor list holds the page's entries, rather than
                // a bare array.
                VisitorBean visitorBean = JSONObject.parseObject(data, VisitorBean.class);
                List<VisitorBean.VisitorEntity> list = visitorBean.getVisitor();
                if (list != null) {
                    // currentpage is read when the reply arrives. At 1, the earlier entries are
                    // replaced; otherwise the page is appended.
                    if (currentpage == 1) {
                        mData.clear();
                    }
                    // Each entry gets is_use set to 2 before it is added to the list the adapter
                    // shows.
                    for (int i = 0; i < visitorBean.getVisitor().size(); i++) {
                        visitorBean.getVisitor().get(i).setIs_use(2);
                    }
                    mData.addAll(visitorBean.getVisitor());
                    mVisitorRecommendAdapter.notifyDataSetChanged();
                }
                // Load more stays on only for a full page: 10 entries with pagesize 10 keep it on,
                // while 4 entries or no list turn it off.
                swipeLayout.setLoadMoreEnable(!(visitorBean.getVisitor() == null || visitorBean.getVisitor().size() < pagesize));
            }

            @Override
            public void requestFailure(int errorCode, String msg) {
                // A failed load more steps the page back, so a failure while on page 3 leaves
                // currentpage at 2 and the next load more asks for page 3 again. Page 1 is never
                // decremented.
                if (currentpage > 1) {
                    currentpage--;
                }

            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, so getData asks for the next page.
        currentpage++;
        getData(false);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next successful reply replace mData instead of appending
        // to it.
        currentpage = 1;
        getData(false);
    }
}
