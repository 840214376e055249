/*
 * Lists the answers the user has written, from the "ask/answer" endpoint, with pull-to-refresh,
 * load-more and a filter between all answers and best answers. The filter has no flag field: the
 * text of tv_answer_type is the state. Tapping it swaps the text and reloads, and isBestAnswer
 * reads the same text to choose the "top" value for later loads. `bean` holds the most recent
 * response, and load-more uses it to decide whether another page exists. `currentpage` is shared
 * by every load, and success, failure and activity results all adjust it.
 */
package com.ralsanex.esf.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.circle.activity.AnswerDetailActivity;
import com.ralsanex.esf.circle.adapter.MyAnswerAdapter;
import com.ralsanex.esf.circle.bean.AnswerListBean;
import com.ralsanex.esf.circle.bean.QuestionAnswerBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.CustomEmptyView;
import com.ralsanex.esf.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerFragment extends BaseFragment {
    private TextView tv_answer_number, tv_answer_type;
    private SwipeRefreshLayout refresh;
    private RecyclerView rv_my_answer;
    /**
     * 1-based page number; a response for page 1 replaces the list, later pages append.
     */
    private int currentpage = 1;
    private int pagesize = 10;
    private MyAnswerAdapter adapter;
    private LinearLayout linear_tab;
    private List<QuestionAnswerBean> list = new ArrayList<>();
    /**
     * Last parsed response, read by the load-more listener to see how many items the previous page
     * held.
     */
    private AnswerListBean bean;

    public static MyAnswerFragment newInstance() {
        return new MyAnswerFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_answer, null, false);
        initView(view);
        setListener();
        // First load asks for all answers ("0") at page 1.
        getData(true, "0");
        return view;
    }

    private void initView(View view) {
        tv_answer_number = view.findViewById(R.id.tv_answer_number);
        tv_answer_type = view.findViewById(R.id.tv_answer_type);
        refresh = view.findViewById(R.id.refresh);
        rv_my_answer = view.findViewById(R.id.rv_my_answer);
        linear_tab = view.findViewById(R.id.linear_tab);
        refresh.setColorSchemeResources(R.color.title_blue);
        adapter = new MyAnswerAdapter(getActivity(), list, 1);
        rv_my_answer.setAdapter(adapter);
        rv_my_answer.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_my_answer.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    private void setListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentpage = 1;
                // Goes back to page 1 but keeps whichever filter the label shows.
                isBestAnswer();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A page shorter than pagesize is taken as the last one. With pagesize 10, a page
                // of 7 items ends load-more, while a full page of 10 requests the next page.
                if (bean.getList() == null || bean.getList().size() < pagesize) {
                    adapter.loadMoreEnd();
                } else {
                    currentpage++;
                    isBestAnswer();
                }
            }
        }, rv_my_answer);
        adapter.setEmptyView(CustomEmptyView.builder(getActivity())
                .setImgRes(R.mipmap.no_empty_answer)
                .setContent("还没有回答问题"));
        tv_answer_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping flips the label and loads page 1 of the other set: "全部" becomes "最佳答案"
                // with top "1", and the reverse sends top "0".
                if (tv_answer_type.getText().toString().equals("全部")) {
                    tv_answer_type.setText("最佳答案");
                    currentpage = 1;
                    getData(false, "1");
                } else {
                    tv_answer_type.setText("全部");
                    currentpage = 1;
                    getData(false, "0");
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the answer's detail with its title and id, under request code 100, which
                // onActivityResult uses to go back to the first page.
                if (position >= 0) {
                    Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
                    intent.putExtra("title", list.get(position).getTitle());
                    intent.putExtra("id", list.get(position).getId());
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    private void getData(boolean isInit, String top) {
        RequestParams params = new RequestParams();
        // "top" is "1" for best answers only and "0" for all, as chosen by the caller.
        params.put("top", top);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);

        new HttpRequestUtil(getActivity()).doAsyncRequestGet(HttpConstant.getUrl("ask/answer"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String what, String retMsg) {

                // Kept in the field so the next load-more can check the size of this page.
                bean = JSON.parseObject(result, AnswerListBean.class);
                // The count shown is the server's total, not the number of rows loaded so far.
                tv_answer_number.setText(bean.getTotalNum() + "个回答");

                if (currentpage == 1) {
                    list.clear();
                }
                // A response without a list still redraws, and on page 1 that leaves the list
                // empty.
                if (bean.getList() != null) {
                    list.addAll(bean.getList());
                }
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
                refresh.setRefreshing(false);
            }

            @Override
            public void requestFailure(int failureType, String errorMsg) {
                showToast(errorMsg);
                // Undoes the load-more increment so the next attempt asks for the same page; page
                // 1 stays at 1.
                if (currentpage > 1) {
                    currentpage--;
                }
                adapter.loadMoreFail();
                refresh.setRefreshing(false);
            }

        }, isInit);
    }

    private void isBestAnswer() {
        // Turns the label text into the "top" value, so refresh, load-more and returning from
        // another screen all keep the filter the user chose.
        if (tv_answer_type.getText().toString().equals("全部")) {
            getData(false, "0");
        } else {
            getData(false, "1");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Returning from the detail screen starts again at page 1. Other request codes keep
        // currentpage, so the reload fetches that page again and appends it.
        if (requestCode == 100) {
            currentpage = 1;
        }
        isBestAnswer();
    }
}
