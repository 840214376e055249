/*
 * Shows a paged list of the user's answers from quiz/answerlist, with pull-to-refresh and
 * load-more. All loads go through getData, which reads the shared currentpage counter. A refresh
 * sets that counter to 1, load-more increments it, and a failed load-more decrements it again.
 * Page 1 replaces listAll and later pages append to it, and the adapter reads listAll directly. An
 * AnswerReplyEvent triggers a delayed reload from page 1.
 */
package com.ralsanex.esf.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.mine.adapter.MyAnswerAdapter;
import com.ralsanex.esf.mine.bean.AnswerBean;
import com.ralsanex.esf.utils.event.AnswerReplyEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的回答
 *
 */
public class MyAnswerFragment extends BaseFragment {

    private LinearLayout ll_no_data;
    private ImageView iv_no_data;
    private TextView tv_no_data;
    private LoadMoreListView listview;
    private SwipeRefreshLayout refresh;
    private MyAnswerAdapter adapter;
    /**
     * Page counter starting at 1. It is changed before getData runs, so the request always carries
     * the page being asked for.
     */
    private int currentpage = 1;
    private int pagesize = 20;
    /**
     * This list is shared with the adapter, so it is cleared and filled in place and never
     * reassigned.
     */
    private List<AnswerBean> listAll = new ArrayList<AnswerBean>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_question_answers, null, false);
        EventBus.getDefault().register(this);
        initViews(view);
        getData(true);
        return view;
    }

    private void initViews(View view) {
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        listview = (LoadMoreListView) view.findViewById(R.id.listView);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refresh.setColorSchemeColors(getResources().getColor(R.color.title_blue));
        listview.initLoadMore();
        adapter = new MyAnswerAdapter(getActivity(), listAll);
        listview.setAdapter(adapter);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentpage = 1;
                getData(false);
            }
        });

        listview.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                currentpage++;
                getData(false);
            }
        });

    }

    /**
     * isShow is passed through to doAsyncRequestGet. Only the first load passes true, while
     * refreshes pass false.
     */
    private void getData(boolean isShow) {
        RequestParams params = new RequestParams();
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        new HttpRequestUtil(getActivity()).doAsyncRequestGet(HttpConstant.getUrl("quiz/answerlist"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestFailure(int failureType, String errmsg) {
                showToast(errmsg);
                // Rolls back the increment made by load-more. For example, a failed load of page 3
                // leaves currentpage at 2, so the next load-more asks for page 3 again. A failed
                // page 1 load stays at 1.
                if (currentpage > 1) {
                    currentpage--;
                }
                refresh.setRefreshing(false);
            }

            @Override
            public void requestSuccess(String t, String errno, String errmsg) {
                List<AnswerBean> list = JSON.parseArray(t, AnswerBean.class);
                // A page 1 response replaces the old rows, so a refresh does not duplicate them.
                if (currentpage == 1) {
                    listAll.clear();
                }
                listAll.addAll(list);
                adapter.notifyDataSetChanged();
                // Load-more stays enabled only when a full page arrived. For example, 20 rows
                // means there may be more, while 12 rows of 20 means this was the last page.
                // Whether any rows exist is passed as the second argument.
                listview.setLoadMoreEnable1(list.size() >= pagesize, listAll.size() > 0);
                refresh.setRefreshing(false);

                // The empty-state block is judged on the whole accumulated list, not on the last
                // page.
                if (listAll.size() > 0) {
                    ll_no_data.setVisibility(View.GONE);
                } else {
                    ll_no_data.setVisibility(View.VISIBLE);
                    iv_no_data.setImageResource(R.mipmap.question_an3);
                    tv_no_data.setText("您暂还没有回答");
                }
            }
        }, isShow);
    }

    /**
     * Delivered on the main thread while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerReplyEvent event) {
        // Waits 1000 ms, then reloads from page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
                currentpage = 1;
                getData(false);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
