/*
 * Lets the user pick a referrer from a list fetched from the server and returns the choice to the
 * calling activity. initView sets up a vertical RecyclerView over listData, a list it shares with
 * the adapter. It then starts an asynchronous GET whose success handler refills that list in
 * place. Tapping a row puts that row's id and name into the result intent with RESULT_OK and
 * closes the screen.
 */
package com.ralsanex.esf.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.order.adapter.CoinRecommendAdapter;
import com.ralsanex.esf.order.bean.CoinRecommendBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class RecommendedActivity extends TitleActivity {

    @BindView(R.id.rv_recommended)
    RecyclerView rvRecommended;
    /**
     * Shared with the adapter, so it is refilled in place and never replaced; replacing it would
     * leave the adapter showing the old list.
     */
    private List<CoinRecommendBean> listData = new ArrayList<>();
    private CoinRecommendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_recommended);
        ButterKnife.bind(this);
        setTitle("推荐人");

        initView();
    }

    protected void initView() {
        rvRecommended.setLayoutManager(new LinearLayoutManager(this));
        rvRecommended.setItemAnimator(new DefaultItemAnimator());
        rvRecommended.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new CoinRecommendAdapter(listData);
        rvRecommended.setAdapter(adapter);

        // The click listener is set before any data arrives, so it reads listData at tap time and
        // sees the latest rows.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // position indexes listData directly, which holds because the adapter shows this
                // same list.
                intent.putExtra("id",listData.get(position).getId());
                intent.putExtra("name",listData.get(position).getName());
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        RequestParams params = new RequestParams();

        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("coin/coinrecommen"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestFailure(int failureType, String msg) {

            }

            @Override
            public void requestSuccess(String rspValue, String rspCode, String message) {
                // rspValue is parsed as a JSON array of CoinRecommendBean. A null result leaves
                // the current rows, while an empty array clears them, and notifyDataSetChanged
                // then redraws every row.
                List<CoinRecommendBean> recommendList = JSONObject.parseArray(rspValue, CoinRecommendBean.class);
                if (recommendList != null) {
                    listData.clear();
                    listData.addAll(recommendList);
                    adapter.notifyDataSetChanged();
                }
            }
        }, true);
    }
}
