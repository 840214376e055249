/*
 * Searches circles by keyword against the group/list endpoint and shows the results in a paged
 * RecyclerView, or an empty view when nothing has been loaded. Every edit of the search box resets
 * to page 1, clears the shown rows and fetches again. Scrolling to the end asks for the next page
 * until a page comes back shorter than pagesize. The "from" extra decides what a tap does: with
 * "passportHome" it opens CircleDetailActivity, otherwise it hands the chosen CircleBean back to
 * the caller as the result and closes.
 */
package com.ralsanex.esf.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.adapter.CircleAdapter;
import com.ralsanex.esf.circle.bean.CircleBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.ClearEditText;
import com.ralsanex.esf.views.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleSearchActivity extends TitleActivity {
    private ClearEditText circle_promotion_et;
    private TextView circle_cancel_tv;
    private RecyclerView circle_search_rv;
    private CircleAdapter adapter;
    /**
     * Holds the most recent request so the next getData can call cancelRequest on it before
     * starting another.
     */
    HttpRequestUtil httpRequestUtil;
    /**
     * The 1-based page number sent as currentpage. It is reset to 1 on each text change, raised on
     * load-more, and lowered again when a later page fails.
     */
    private int currentpage = 1;
    private int pagesize = 10;
    /**
     * All rows loaded so far for the current keyword. The adapter was built on this same list
     * instance, so it is changed in place (clear/addAll) and never reassigned.
     */
    private List<CircleBean> data = new ArrayList<>();
    /**
     * Only the most recently received page; its size decides whether load-more asks for another
     * page.
     */
    private List<CircleBean> list = new ArrayList<>();
    private LinearLayout empty_view;
    /**
     * Launch extra read in onCreate and compared with "passportHome" to choose the click
     * behaviour.
     */
    private String from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_circle_search);
        from = getIntent().getStringExtra("from");
        hideHeader();
        initView();
        setListener();
        // Fetches the first page at once; while the search box is empty the request carries no
        // keyword parameter.
        getData();
    }

    private void initView() {
        circle_promotion_et = findViewById(R.id.circle_promotion_et);
        circle_cancel_tv = findViewById(R.id.circle_cancel_tv);
        circle_search_rv = findViewById(R.id.circle_search_rv);
        empty_view = findViewById(R.id.empty_view);
        adapter = new CircleAdapter(this, data, from);
        circle_search_rv.setAdapter(adapter);
        circle_search_rv.setLayoutManager(new LinearLayoutManager(this));
        circle_search_rv.addItemDecoration(new DividerItemDecoration( this,1));
    }

    private void setListener() {
        circle_cancel_tv.setOnClickListener(this);
        circle_promotion_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit starts a new search. Going back to page 1 and clearing and redrawing
                // data first means rows from different keywords never mix.
                currentpage = 1;
                data.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
        // The click handler is chosen once here from the launch mode.
        if (!"passportHome".equals(from)) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (position >= 0) {
                        Intent intent = new Intent();
                        // The position indexes data, the list the adapter shows. The cast needs
                        // CircleBean to be Serializable at runtime or it throws
                        // ClassCastException.
                        intent.putExtra("circleBean", (Serializable) data.get(position));
                        // Returns the pick to the caller; MineCircleActivity starts this screen
                        // with request code 100 and forwards this result.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        } else {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (position >= 0) {
                        Intent intent = new Intent(CircleSearchActivity.this, CircleDetailActivity.class);
                        intent.putExtra("circleBean", (Serializable) data.get(position));
                        startActivity(intent);
                    }
                }
            });
        }
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A page shorter than pagesize means there is no more data. For example, with
                // pagesize 10 a last page of 7 ends loading, while a page of 10 requests page
                // currentpage+1. If that next page comes back empty, loading then ends.
                if(list.size()<pagesize){
                    adapter.loadMoreEnd();
                }else {
                    currentpage++;
                    getData();
                }
            }
        },circle_search_rv);
    }

    private void getData() {
        // Drops the previous request, so a slow response for an older keyword or page is not
        // started alongside the new one.
        if (httpRequestUtil != null) {
            httpRequestUtil.cancelRequest();
        }
        httpRequestUtil = new HttpRequestUtil(this);

        RequestParams params = new RequestParams();
        // The keyword is sent only when the box holds text; otherwise the endpoint is queried with
        // paging alone.
        if (!TextUtils.isEmpty(circle_promotion_et.getText().toString())) {
            params.put("keyword", circle_promotion_et.getText().toString());
        }
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("group/list"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {

            }

            @Override
            public void requestEnd() {
                // Clears the adapter's loading-more state so later scrolls can trigger load-more
                // again.
                adapter.loadMoreComplete();
            }

            @Override
            public void requestSuccess(String json, String code, String message) {
                list.clear();
                // A null parse result is replaced by an empty list, so the size check in
                // onLoadMoreRequested cannot hit null.
                list = JSONObject.parseArray(json, CircleBean.class);
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (list != null) {
                    // Appends the new page to the accumulated rows instead of replacing them.
                    data.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // The empty view shows only when no rows have accumulated, for example on page 1
                // of a keyword with no matches.
                if (data.size() == 0 || data == null) {
                    empty_view.setVisibility(View.VISIBLE);
                    circle_search_rv.setVisibility(View.GONE);
                } else {
                    empty_view.setVisibility(View.GONE);
                    circle_search_rv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                // Undoes the increment from load-more so the next attempt asks for the same page
                // again. Page 1 is never lowered below 1.
                if (currentpage > 1) currentpage--;
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.circle_cancel_tv){
            finish();
        }
    }
}
