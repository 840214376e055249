/*
 * Searches the communities of a group (gid from the intent) by keyword and returns the tapped one
 * to the caller as a CommunityBean. The search starts with an empty keyword when the view is
 * built. Each text change restarts it at page 1, and load-more fetches the next 20-item page.
 * Every search goes through requestSearch, which cancels the previous request so that only the
 * newest one is pending. A tap on a row sets RESULT_OK with the bean and finishes.
 */
package com.ralsanex.esf.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.CommunityBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.CustomEmptyView;
import com.ralsanex.esf.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectCommunityActivity extends TitleActivity implements
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private MyAdapter adapter;
    /**
     * Backing list of the adapter; cleared on a page-1 response and appended to for later pages.
     */
    private List<CommunityBean> communityList = new ArrayList<CommunityBean>();
    private RecyclerView recycler;
    private int page = 1;
    /**
     * Page size sent to the server and also the threshold for detecting the last page in
     * onLoadMoreRequested.
     */
    private int pagesize = 20;
    private String keyword = "";
    private EditText editInput;
    /**
     * Holds only the items of the most recent response, not the accumulated results; load-more
     * uses its size to tell whether another page may exist.
     */
    private List<CommunityBean> list;
    /**
     * Kept so the next search can cancel this one before starting; otherwise a slow earlier
     * response could add its page after a newer one.
     */
    private HttpRequestUtil searchHttpRequestUtil;
    private String gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_select_community);
        setTitle("选择小区");
        gid = getIntent().getStringExtra("gid");
        initView();
        setListener();
    }

    private void initView() {
        editInput = (EditText) findViewById(R.id.search_community_input_edit);
        recycler = (RecyclerView) findViewById(R.id.recyclerview);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.addItemDecoration((new DividerItemDecoration(this, 1)));
        adapter = new MyAdapter(communityList);
        recycler.setAdapter(adapter);
        adapter.setEmptyView(CustomEmptyView.builder(this).setContent("找不到该小区，请联系营销顾问处理。"));
        // Runs before setListener, so the first search uses the empty keyword and page 1.
        requestSearch();
    }

    class MyAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {

        public MyAdapter(List<CommunityBean> list) {
            super(R.layout.item_house_options, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommunityBean item) {
            TextView textView = helper.getView(R.id.textview);
            textView.setText(item.getName());
        }

    }

    private void setListener() {
        adapter.setOnLoadMoreListener(this, recycler);
        adapter.setOnItemClickListener(this);
        findViewById(R.id.search_community_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, which in turn starts a new search
                // with an empty keyword.
                editInput.getEditableText().clear();
            }
        });

        editInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit resets to page 1 and scrolls to the top, so the new results replace
                // the old ones instead of being appended below them.
                recycler.scrollToPosition(0);
                page = 1;
                keyword = s.toString();
                requestSearch();
            }
        });
    }

    private void requestSearch() {
        if (searchHttpRequestUtil != null)
            searchHttpRequestUtil.cancelRequest();
        searchHttpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);// 关键字
        params.put("gid", gid);
        params.put("currentpage", page); // 页码
        params.put("pagesize", pagesize); // 每页显示数量
        searchHttpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("group/home"), params,
                new HttpRequestUtil.RequestCallBack() {

                    @Override
                    public void requestSuccess(String data, String page, String msg) {
                        list = JSON.parseArray(data, CommunityBean.class);
                        // The callback's own parameter is named page, so the activity field has to
                        // be qualified here; page 1 means a fresh search, so the old rows are
                        // dropped first.
                        if (SelectCommunityActivity.this.page == 1)
                            communityList.clear();
                        communityList.addAll(list);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    }

                    @Override
                    public void requestFailure(int flag, String msg) {
                        showToast(msg);
                        // Only a failed later page rolls the page back and marks load-more as
                        // failed; a failed page-1 search just shows the message.
                        if (SelectCommunityActivity.this.page > 1) {
                            SelectCommunityActivity.this.page--;
                            adapter.loadMoreFail();
                        }
                    }
                }, false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // The position indexes communityList directly, which is the list the adapter shows.
        intent.putExtra("communityBean", communityList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLoadMoreRequested() {
        // A short or missing last response marks the end. For example, a page of 20 items leads to
        // a request for page 2, while a page of 7 (fewer than pagesize) calls loadMoreEnd.
        if (list == null || list.size() < pagesize) {
            adapter.loadMoreEnd();
        } else {
            page++;
            requestSearch();
        }
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard from whichever view has focus before the activity pauses.
        if (getCurrentFocus() != null)
            Utils.hideInputMethod(getCurrentFocus());
        super.onPause();
    }

}
