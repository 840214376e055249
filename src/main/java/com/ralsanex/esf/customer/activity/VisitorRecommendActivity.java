/*
 * Shows a paged list of recommended visitors with pull-to-refresh and pull-up loading. onCreate
 * builds the view and requests page 1. onRefresh resets to page 1 and onLoadMore moves to the next
 * page before calling getData. The request callback adds rows to mData and decides whether more
 * pages can load. The title-right action opens the visitor history screen.
 */
package com.ralsanex.esf.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.customer.adapter.VisitorRecommendAdapter;
import com.ralsanex.esf.customer.bean.VisitorBean;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class VisitorRecommendActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener {
    private ListView listview;
    private RefreshLayout swipeLayout;
    private VisitorRecommendAdapter mVisitorRecommendAdapter;
    /**
     * Never reassigned: it is handed to the adapter once, then only cleared or appended before
     * each notifyDataSetChanged.
     */
    private List<VisitorBean.VisitorEntity> mData = new ArrayList<>();
    /**
     * Doubles as the threshold for more pages: a response shorter than this turns off load-more.
     */
    private int pagesize = 10;
    /**
     * One-based page index. onLoadMore raises it before the request, and requestFailure lowers it
     * again.
     */
    private int currentpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_visitor_recommend, null));
        setTitle("访客推荐");
        setTitleRight("已抢客户", new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(VisitorRecommendActivity.this, VisitorHistoryActivity.class));
                MobclickAgent.onEvent(VisitorRecommendActivity.this, "yiqiangkehuKey");
            }
        });
        initView();
        getData(true);
    }

    protected void initView() {
        listview = findViewById(R.id.lv_visitor_recommend);
        swipeLayout = findViewById(R.id.swipe_visitor_recommend);
        mVisitorRecommendAdapter = new VisitorRecommendAdapter(this, mData);
        listview.setAdapter(mVisitorRecommendAdapter);

        // The empty-state layout shows whenever the list has no rows, including before the first
        // response arrives.
        listview.setEmptyView(findViewById(R.id.layout_visitor_recommend_empty));

        // The load-more footer is tied to this list view, so initLoadMore must run before the
        // listeners can fire.
        swipeLayout.initLoadMore(listview);
        swipeLayout.setOnRefreshListener(this);// 下拉监听
        swipeLayout.setOnLoadMoreListener(this); // 上拉监听

        findViewById(R.id.iv_visitor_recommend_marker).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(VisitorRecommendActivity.this, WebViewActivity.class);
                intent.putExtra("title", "访客推荐说明");
                intent.putExtra("url", "http://mp.weixin.qq.com/s?__biz=MjM5NjU2NDk4NA==&mid=502411423&idx=1&sn=e519baa43eed113c799039ae53613fd5");
                startActivity(intent);
            }
        });
    }

    /**
     * isInit is true only for the first load from onCreate. Refresh and load-more pass false and
     * show only the swipe indicators.
     */
    protected void getData(final boolean isInit) {
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("pagesize", pagesize);
        params.put("currentpage", currentpage);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("visitor/rushinfo"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                if (isInit) {
                    showLoadingPage();
                }
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                // Rolls back the increment from onLoadMore so the next pull asks for the same page
                // again. Page 1 is never lowered below 1.
                if (currentpage > 1) {
                    currentpage--;
                }
            }

            @Override
            public void requestEnd() {
                // Runs after both success and failure, so the loading page and both swipe
                // indicators are always cleared.
                closeLoadingPage();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoading(false);
            }

            @Override
            public void requestSuccess(String data, String allData, String msg) {
                VisitorBean visitorBean = JSONObject.parseObject(data, VisitorBean.class);
                if (visitorBean.getVisitor() != null) {
                    // Page 1 replaces the rows, as on first load or refresh, and later pages
                    // append.
                    if (currentpage == 1) {
                        mData.clear();
                    }
                    mData.addAll(visitorBean.getVisitor());
                    mVisitorRecommendAdapter.notifyDataSetChanged();
                }
                // Example: with pagesize 10, a page of 10 rows keeps load-more on, and 7 rows or a
                // null list turns it off.
                swipeLayout.setLoadMoreEnable(visitorBean.getVisitor() != null && visitorBean.getVisitor().size() >= pagesize);
            }
        });
    }

    @Override
    public void onRefresh() {
        currentpage = 1;
        getData(false);
    }

    @Override
    public void onLoadMore() {
        currentpage++;
        getData(false);
    }
}
