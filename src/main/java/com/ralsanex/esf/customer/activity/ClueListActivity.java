/*
 * Shows the agent's clues in a paged list, with a header that shows the total count and a tips
 * button. Pages come from weike/cluelist: page 1 replaces the adapter data, and later pages append
 * to it. A short page ends paging, and a failed later page rolls the page counter back. Clue rows
 * record which clue needs an evaluation through setNeedEvaluate, and the next onResume shows the
 * evaluation dialog once. Edited clues come back through onActivityResult and replace the entry at
 * their position.
 */
package com.ralsanex.esf.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.customer.adapter.ClueAdapter;
import com.ralsanex.esf.customer.bean.ClueBean;
import com.ralsanex.esf.customer.bean.ClueListBean;
import com.ralsanex.esf.customer.dialog.ClueEvaluationDialog;
import com.ralsanex.esf.customer.dialog.ClueTipsDialog;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.CustomLoadMoreView;

/**
 * 客户线索: the agent's clues, paged, under a header with their count. A clue called for the
 * first time is evaluated when the agent comes back from the call; an edited one is replaced in
 * place.
 */
public class ClueListActivity extends TitleActivity {
    /**
     * Sets both the request size and the end test. A page with fewer than 10 items stops further
     * loading.
     */
    private final int pagesize = 10;
    /**
     * Starts at 1 and rises before each load-more. Because page 1 replaces the data, resetting
     * this to 1 before calling getData reloads the whole list.
     */
    private int currentpage = 1;
    private ClueAdapter adapter;
    private TextView tvCount;
    /**
     * A non-null value means an evaluation is pending. onResume consumes it and sets it back to
     * null.
     */
    private String needEvaluateId;
    /**
     * An index into the adapter data, not counting the header view.
     */
    private int needEvaluatePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_clue_list);
        setTitle("客户线索");
        RecyclerView rv = findViewById(R.id.rv_clue);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClueAdapter();
        // The header is added through the adapter, so it scrolls with the list and the clue
        // positions stay separate from it.
        View header = View.inflate(this, R.layout.header_clue_list, null);
        tvCount = header.findViewById(R.id.tv_clue_count);
        header.findViewById(R.id.tv_clue_tips).setOnClickListener(v -> new ClueTipsDialog(this, null).show());
        adapter.addHeaderView(header);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The page is incremented before fetching. requestFailure undoes this, so a retry asks for
        // the same page again.
        adapter.setOnLoadMoreListener(() -> {
            currentpage++;
            getData();
        }, rv);
        rv.setAdapter(adapter);
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("pagesize", pagesize);
        params.put("currentpage", currentpage);
        // The final flag is true only for the first page.
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("weike/cluelist"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String code, String message) {
                ClueListBean bean = JSONObject.parseObject(data, ClueListBean.class);
                // Runs for every page, so the header shows the latest total_rows. A null total
                // shows the text null.
                tvCount.setText("共" + bean.getTotal_rows() + "条线索");
                // Page 1 replaces the data, even with null. A later page with a null list appends
                // nothing, and the check below ends paging.
                if (currentpage == 1) {
                    adapter.setNewData(bean.getList());
                } else if (bean.getList() != null) {
                    // Appends in place to the adapter's own list, then refreshes the whole list.
                    adapter.getData().addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                }
                // Example with 23 clues: pages of 10, 10 and 3 arrive, and 3 < 10 ends paging.
                // With exactly 20, a third request returns an empty page before paging ends.
                if (bean.getList() == null || bean.getList().size() < pagesize) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void requestFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
                // Page 1 is never decremented, so the counter stays at least 1.
                if (currentpage > 1) {
                    currentpage--;
                }
                // Also called when page 1 fails; the adapter state is left to the adapter.
                adapter.loadMoreFail();
            }
        }, currentpage == 1);
    }

    /**
     * The clue at position was just called for the first time: it is evaluated when the agent
     * comes back to this screen.
     */
    public void setNeedEvaluate(String id, int position) {
        // Only records the request. Nothing is shown until onResume, after the agent returns to
        // this screen.
        needEvaluateId = id;
        needEvaluatePosition = position;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, when nothing is pending yet, so the check skips
        // it.
        if (needEvaluateId != null) {
            // Looked up before the dialog opens, so the callback edits this exact object. It is
            // guarded below in case there is no item at that position.
            final ClueBean item = adapter.getItem(needEvaluatePosition);
            new ClueEvaluationDialog(this, needEvaluateId, (evaluation, remark) -> {
                if (item != null) {
                    // Marks the clue as contacted and stores what the dialog returned. The list is
                    // then refreshed so the row redraws.
                    item.setIs_contact("1");
                    item.setEvaluation(evaluation);
                    item.setRemark(remark);
                    adapter.notifyDataSetChanged();
                }
            }).show();
            // Cleared as soon as the dialog is shown, so a later onResume will not open it again.
            // The callback still updates the item it captured.
            needEvaluateId = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the result from EditClueActivity, which returns the edited clue and its position
        // as extras.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("position", -1);
            ClueBean bean = (ClueBean) data.getSerializableExtra("bean");
            // The default of -1 fails this check. The bounds test also rejects a position that no
            // longer exists in the current data.
            if (position >= 0 && position < adapter.getData().size() && bean != null) {
                adapter.getData().set(position, bean);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
