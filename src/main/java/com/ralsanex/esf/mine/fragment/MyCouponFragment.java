/*
 * Shows the user's coupons with status "2" from user/coupon. When opened with the argument from
 * equal to "orderConfirm", it also sends the order amount and category with each request. Loads
 * start from onViewCreated, a swipe refresh, the empty-state refresh image, or a
 * RefreshCouponEvent. The last of these is acted on only once the inherited isLoadFinish flag is
 * true. Each successful response builds a new CouponAdapter in mode 2 that is also given the from
 * value.
 */
package com.ralsanex.esf.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class MyCouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RefreshLayout refresh;
    private ListView listview;
    private View no_data_layout;
    private CouponAdapter adapter;
    /**
     * Read from the arguments in createView. The "orderConfirm" value switches on the amount and
     * category parameters.
     */
    private String from;
    /**
     * Stays 0 unless the fragment was opened from "orderConfirm" and an amount was supplied.
     */
    private double amount = 0;
    private String category;

    public MyCouponFragment() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coupon,null, false);

        initViews(view);
        showLoadingPage();
        EventBus.getDefault().register(this);
        // getArguments must be non-null because from is read without a check. amount and category
        // are read only for "orderConfirm", which leaves category null in every other case.
        from = getArguments().getString("from");
        if ("orderConfirm".equals(from)) {
            amount = getArguments().getDouble("amount", 0);
            category = getArguments().getString("category");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCouponEvent event) {
        // Refresh events that arrive while isLoadFinish is false are dropped, not queued.
        if (isLoadFinish) {
            refresh.setRefreshing(true);
            onRefresh();
        }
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

    private void initData(CouponBean data) {
        // A null bean, a null condata list or an empty list all show the empty layout instead of
        // the list.
        if (data != null && data.getCondata() != null  && data.getCondata().size() != 0) {
            no_data_layout.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            adapter = new CouponAdapter(getActivity(), data.getCondata(), 2, from);
            listview.setAdapter(adapter);
        } else {
            no_data_layout.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
    }

    private void getData(final boolean isShow) {
        RequestParams params = new RequestParams();
        params.put("status", "2");
        if ("orderConfirm".equals(from)){
            // The double is sent as its Java string form. For example, 100 becomes "100.0".
            params.put("amount", amount+"");
            params.put("category", category);
        }
        new HttpRequestUtil(getActivity()).doAsyncRequestPost(HttpConstant.getUrl("user/coupon"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String t, String errno, String errmsg) {
                CouponBean data = JSON.parseObject(t, CouponBean.class);
                initData(data);
            }

            @Override
            public void requestStart() {
                // The full loading overlay is shown only for the first load and the retry tap.
                if(isShow)MyCouponFragment.this.showLoadingPage();
            }

            @Override
            public void requestFailure(int failureType, String errMsg) {
                Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestEnd() {
                // The spinner is always cleared, while the overlay is closed only if this request
                // opened it.
                refresh.setRefreshing(false);
                if(isShow)MyCouponFragment.this.closeLoadingPage();
            }
        });
    }

    @Override
    public void onRefresh() {
        getData(false);
    }

    @Override
    public void onClick(View view) {
        // The only listener here is the refresh image inside the empty layout. A tap retries with
        // the loading overlay.
        switch (view.getId()) {
            case R.id.refresh_img:
                getData(true);
                break;

            default:
                break;
        }
    }



}
