/*
 * Shows a paged list of questions from the "ask/question" endpoint in a RecyclerView with
 * pull-to-refresh and load-more. createView inflates the layout and calls initView, which wires
 * the adapter and listeners and requests the first page. onRefresh and onActivityResult reset page
 * to 1, and onLoadMoreRequested advances it; every path then goes through getData, whose success
 * callback replaces or appends to mList. The page counter and questionList, the last page
 * received, are shared between the request callbacks and the load-more decision.
 */
package com.ralsanex.esf.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.circle.activity.AnswerDetailActivity;
import com.ralsanex.esf.circle.adapter.QuestionAdapter;
import com.ralsanex.esf.circle.bean.QuestionBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.CustomEmptyView;
import com.ralsanex.esf.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class QuestionListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    private View root;
    private SwipeRefreshLayout refresh;
    private RecyclerView recycler;
    private QuestionAdapter adapter;
    /**
     * Backing list handed once to the adapter, so it is changed in place with clear and addAll
     * rather than reassigned; reassigning would leave the adapter showing the old list.
     */
    private List<QuestionBean> mList = new ArrayList<>();
    /**
     * Last page parsed from the server, or null before the first success; onLoadMoreRequested uses
     * its size to decide whether another page may exist.
     */
    private List<QuestionBean> questionList;
    /**
     * One-based page number sent as currentpage; it is advanced before a load-more request and
     * stepped back if that request fails.
     */
    private int page = 1;
    private int pagesize = 20;

    public static QuestionListFragment newInstance() {
        return new QuestionListFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_question_list, null);
        initView();
        return root;
    }

    private void initView() {
        refresh= (SwipeRefreshLayout) root.findViewById(R.id.refresh);
        recycler= (RecyclerView) root.findViewById(R.id.recycler);

        refresh.setColorSchemeResources(R.color.title_blue);

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler. addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter = new QuestionAdapter(getActivity(), mList);
        recycler.setAdapter(adapter);
        adapter.setEmptyView(CustomEmptyView.builder(getActivity())
                .setImgRes(R.mipmap.no_quesiton)
                .setContent("还没有收到问题"));

        refresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recycler);
        adapter.setOnItemClickListener(this);

        // The first page is requested as soon as the view is built, with the isShow flag set to
        // true.
        getData(true);

    }

    private void getData(boolean isShow) {
        RequestParams params = new RequestParams();
        params.put("currentpage", page);
        params.put("pagesize", pagesize);
        new HttpRequestUtil(getActivity()).doAsyncRequestGet(
                HttpConstant.getUrl("ask/question"),
                params,
                new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String jsonbean, String msg, String errMsg) {
                        questionList = JSON.parseArray(jsonbean, QuestionBean.class);
                        // Page 1 replaces the contents and later pages append. For example, a
                        // refresh with 40 items shown clears them and adds the 20 just received,
                        // while page 3 adds its items after those 40.
                        if(page==1){
                            mList.clear();
                        }
                        mList.addAll(questionList);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void requestFailure(int id, String errMsg) {
                        showToast(errMsg);
                        // Undoes the increment from onLoadMoreRequested so the next load-more asks
                        // for the same page again; page 1 is never lowered below 1.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                        refresh.setRefreshing(false);
                    }
                }, isShow);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches startActivityForResult in onItemClick; an RESULT_OK answer from
        // the detail screen reloads the list from the first page.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            page = 1;
            getData(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MobclickAgent.onEvent(getActivity(), "dianjiwendaliebiaowentixiangqing");
        Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
        // position indexes mList, the same list the adapter displays.
        intent.putExtra("title",mList.get(position).getTitle());
        intent.putExtra("id",mList.get(position).getId());
        startActivityForResult(intent, 100);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Only a full page (at least pagesize, 20) hints that more may follow. For example, 20
        // received moves on to page 2, while 13 received, or no successful load yet (null), ends
        // loading.
        if (questionList != null && questionList.size() >= pagesize) {
            page++;
            getData(false);
        } else {
            adapter.loadMoreEnd();
        }
    }

}
