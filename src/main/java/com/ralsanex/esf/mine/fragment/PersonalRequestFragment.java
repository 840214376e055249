/*
 * Shows a paged list of the user's personal requests of one type, fetched from the "delegate/list"
 * endpoint ten items at a time. newInstance stores the type in the arguments and onCreate reads it
 * back into type. createView wires the refresh and load-more listeners, registers for events and
 * makes the first request. Pull-to-refresh resets to page 1 and load-more moves to the next page;
 * both go through getData, whose success callback hands the parsed bean to initData to replace or
 * extend the shared list. A RequestChangeEvent can also start a refresh while the view exists.
 */
package com.ralsanex.esf.mine.fragment;

import android.os.Bundle;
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
import com.ralsanex.esf.mine.adapter.PersonalRequestAdapter;
import com.ralsanex.esf.mine.bean.PersonalRequestBean;
import com.ralsanex.esf.utils.event.RequestChangeEvent;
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
 * 我的委托中 的个人委托
 */
public class PersonalRequestFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListView.OnLoadMoreListener {

    //委托类型，作为 slx 参数提交
    private int type = -1;
    //当前第几页
    private int currentpage = 1;
    //已加载的委托数据
    private List<PersonalRequestBean.RequestBean> list = new ArrayList<>();
    private LoadMoreListView listView;
    private SwipeRefreshLayout refresh;
    /**
     * Last parsed page response; getData's callback sets it just before initData reads it.
     */
    private PersonalRequestBean bean;
    private View root;
    private PersonalRequestAdapter adapter;
    private LinearLayout ll_no_data;
    private ImageView iv_no_data;
    private TextView tv_no_data;

    /*
     * 获取实例
     */
    public static PersonalRequestFragment newInstance(int type) {
        PersonalRequestFragment fragment = new PersonalRequestFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_personal_request, null, false);
        listView = (LoadMoreListView) root.findViewById(R.id.listView);
        refresh = root.findViewById(R.id.refresh);
        ll_no_data = root.findViewById(R.id.ll_no_data);
        iv_no_data = root.findViewById(R.id.iv_no_data);
        tv_no_data = root.findViewById(R.id.tv_no_data);

        refresh.setColorSchemeResources(R.color.text_blue);
        listView.initLoadMore();
        refresh.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        // The adapter holds this same list instance, so initData changes its contents in place and
        // notifies rather than assigning a new list.
        adapter = new PersonalRequestAdapter(getActivity(), list, type);
        listView.setAdapter(adapter);
        // Paired with the unregister in onDestroyView, so each newly created view registers once.
        EventBus.getDefault().register(this);
        getData();
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestChangeEvent event) {
        // With isAll set, only the fragment whose type equals the event type refreshes, and never
        // for types -1 or 0; otherwise only the type-0 fragment refreshes, for any non-zero event
        // type. Example: isAll false, type 2 refreshes the type-0 fragment but not the type-2 one.
        if (event.isAll) {
            if (event.type == type && event.type != -1 && event.type != 0) {
                onRefresh();
            }
        } else {
            if (type == 0 && event.type != 0) {
                onRefresh();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    /*
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Page 1 makes initData clear the list before adding, so the result replaces what was
        // shown.
        currentpage = 1;
        getData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the request; both callbacks step it back if the request
        // fails.
        currentpage++;
        getData();
    }

    /**
     * 获取个人委托
     */
    private void getData() {
        HttpRequestUtil util = new HttpRequestUtil(getActivity());
        RequestParams params = new RequestParams();
        String url = HttpConstant.getUrl("delegate/list");
        params.put("currentpage", currentpage);
        params.put("slx", type);
        params.put("pagesize", 10);
        util.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String result, String status, String msg) {
                try {
                    // The spinner is stopped before parsing, so a parse error still ends the
                    // refresh animation.
                    refresh.setRefreshing(false);
                    bean = JSON.parseObject(result, PersonalRequestBean.class);
                    initData();
                } catch (Exception e) {
                    // Rolling back lets the next load-more ask for the same page again. Example:
                    // page 3 fails, currentpage returns to 2, and the next load-more requests 3.
                    // Page 1 is never decremented.
                    if (currentpage > 1) {
                        currentpage--;
                    }
                    showToast("数据错误");
                }
            }

            @Override
            public void requestFailure(int errCode, String errMsg) {
                refresh.setRefreshing(false);
                if (currentpage > 1) {
                    currentpage--;
                }
                showToast(errMsg);

            }
        });
    }

    /*
     * 处理数据
     */
    private void initData() {
        if (currentpage == 1) {
            list.clear();
        }
        // A null list from the server makes addAll throw, which lands in the catch in
        // requestSuccess and shows the data-error toast.
        list.addAll(bean.getList());
        if (list.size() > 0) {
            ll_no_data.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
            iv_no_data.setImageResource(R.mipmap.no_weituo);
            tv_no_data.setText("您暂时没有个人委托");
        }
        adapter.notifyDataSetChanged();
        // More pages are offered only when this page came back full (10 items, matching pagesize);
        // a page of 7 is taken as the last. The second argument tells the view whether anything is
        // listed.
        listView.setLoadMoreEnable1(bean.getList() != null && bean.getList().size() >= 10, list.size() > 0);
    }


}
