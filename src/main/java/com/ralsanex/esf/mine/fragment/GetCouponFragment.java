/*
 * Shows the coupons that the server's user/coupon endpoint returns for status "1", either as a
 * list or as an empty-state layout. The first load starts from onViewCreated. Later loads come
 * from a swipe refresh, a tap on the empty-state refresh image, or a RefreshCouponEvent posted on
 * EventBus. Every path ends in getData, whose isShow flag decides whether the full loading page is
 * shown. Each successful response replaces the adapter with a new one.
 */
package com.ralsanex.esf.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.mine.adapter.CouponAdapter;
import com.ralsanex.esf.mine.bean.CouponBean;
import com.ralsanex.esf.utils.event.RefreshCouponEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 获取优惠券列表
 *
 */
public class GetCouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Swipe container whose spinner is cleared in every requestEnd, whatever triggered the load.
     */
    private RefreshLayout refresh;
    private ListView listview;
    private View no_data_layout;
    private CouponAdapter adapter;

    public GetCouponFragment() {
    }

    /**
     * The loading page is shown before any request starts. Registering with EventBus here pairs
     * with the unregister in onDestroyView, so events are only received while this view exists.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coupon, null, false);

        initViews(view);
        showLoadingPage();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs on the main thread. It turns the spinner on by hand because onRefresh is called
     * directly here, not through a swipe gesture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCouponEvent event) {
        refresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onViewCreated() {
        getData(true);
    }

    private void initViews(View view) {
        refresh = (RefreshLayout) view.findViewById(R.id.refresh);
        listview = (ListView) view.findViewById(R.id.listview);
        no_data_layout = view.findViewById(R.id.no_data_layout);
        no_data_layout.findViewById(R.id.refresh_img).setOnClickListener(this);
        refresh.setOnRefreshListener(this);
    }

    /**
     * Only a non-null bean with a non-empty condata list shows the list. A null bean, a null list
     * or a size of 0 all show the empty layout. A new CouponAdapter in mode 1 is built on every
     * successful load.
     */
    private void initData(CouponBean data) {
        if (data != null && data.getCondata() != null && data.getCondata().size() != 0) {
            no_data_layout.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            adapter = new CouponAdapter(getActivity(), data.getCondata(), 1);
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // An item whose status is anything other than 0 gets a toast saying it has
                    // already been claimed. A status 0 item does nothing on click here.
                    if (adapter.getList().get(i).getStatus() != 0) {
                        Toast.makeText(getActivity(), "您已领取过了，就不要再贪心啦", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            no_data_layout.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
    }

    /**
     * isShow is true for the first load and the retry tap, which show the loading overlay. It is
     * false for swipe and event refreshes, which rely on the spinner.
     */
    private void getData(final boolean isShow) {
        RequestParams params = new RequestParams();
        params.put("status", "1");
        new HttpRequestUtil(getActivity()).doAsyncRequestPost(HttpConstant.getUrl("user/coupon"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String t, String errno, String errmsg) {
                // If the hosting activity is finishing, the response is dropped so no views are
                // touched.
                if (getActivity().isFinishing()) {
                    return;
                }
                CouponBean data = JSON.parseObject(t, CouponBean.class);
                initData(data);
            }

            @Override
            public void requestStart() {
                if (isShow) {
                    GetCouponFragment.this.showLoadingPage();
                }
            }

            @Override
            public void requestFailure(int failureType, String errMsg) {
                if (getActivity().isFinishing()) {
                    return;
                }
                Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestEnd() {
                // The spinner is cleared unconditionally, while the overlay is closed only if this
                // request opened it.
                refresh.setRefreshing(false);
                if (isShow) {
                    GetCouponFragment.this.closeLoadingPage();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        getData(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_img:
                getData(true);
                break;

            default:
                break;
        }
    }



}
