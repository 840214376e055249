/*
 * Shows the user's coin balance in a list header, with a paged list of coin records from
 * "coin/info" below it, plus pull-to-refresh and load-more. currentpage and inittime move
 * together: load-more raises both, while refresh and onResume reset both to 1. A failed later page
 * rolls both back. Page 1 replaces the shared mData list and later pages append to it. Load-more
 * stays enabled only while a page comes back full. Header links open the earning page, the
 * recharge page and a web draw page.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.adapter.MineGoldAdapter;
import com.ralsanex.esf.mine.bean.GetGoldInfoBean;
import com.ralsanex.esf.order.activity.RechargeActivity;
import com.ralsanex.esf.tools.activity.WebViewActivity1;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class GoldActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener, View.OnClickListener {

    private RefreshLayout refreshLayout;
    private ListView listView;
    private MineGoldAdapter adapter;
    private TextView tv_gold_number, tv_gold_top, tv_welfare, tv_makegold, tv_recharge, tv_go_to_makegold, tv_go_to_recharge;
    private LinearLayout ll_tabar, ll_gold;
    private ImageView iv_recharge;

    /**
     * One shared list handed to the adapter; responses clear or extend it in place.
     */
    private List<GetGoldInfoBean.GetGoldInfoDetailBean> mData = new ArrayList<>();
    private int pagesize = 10;
    private int currentpage = 1;
    /**
     * Page counter kept in step with currentpage; the header balance is rewritten only when it is
     * 1.
     */
    private int inittime = 1;
    private GetGoldInfoBean getgoldBean;
    private GetGoldInfoBean.GetGoldInfoDetailBean golddetailBean;
    private String gold_limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_mine_gold, null));
        setTitle("我的金币");
        initView();
        setListeners();
        initDate(true);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_mine_message);
        refreshLayout = (RefreshLayout) findViewById(R.id.ref_mine_gold_message);
        refreshLayout.initLoadMore(listView);
        getgoldBean = new GetGoldInfoBean();
        golddetailBean = new GetGoldInfoBean.GetGoldInfoDetailBean();
        View header = View.inflate(this, R.layout.item_mine_gold_header, null);
        // The header is attached here, before the adapter is set on the first successful response.
        listView.addHeaderView(header);
        tv_gold_number = (TextView) header.findViewById(R.id.tv_gold_number);
        tv_gold_top = (TextView) header.findViewById(R.id.tv_gold_top);
        tv_go_to_makegold = (TextView) header.findViewById(R.id.tv_go_to_makegold);
        tv_go_to_recharge = (TextView) header.findViewById(R.id.tv_go_to_recharge);
        iv_recharge = (ImageView) header.findViewById(R.id.iv_recharge);
        tv_welfare = (TextView) header.findViewById(R.id.tv_welfare);
        tv_makegold = (TextView) header.findViewById(R.id.tv_makegold);
        tv_recharge = (TextView) header.findViewById(R.id.tv_recharge);
        ll_tabar = (LinearLayout) header.findViewById(R.id.ll_tabar);
        ll_gold = (LinearLayout) header.findViewById(R.id.ll_gold);
    }

    private void setListeners() {
        tv_makegold.setOnClickListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        tv_go_to_makegold.setOnClickListener(this);
        tv_welfare.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        tv_go_to_recharge.setOnClickListener(this);
    }

    private void initDate(final boolean isInit) {
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("pagesize", pagesize);
        params.put("currentpage", currentpage);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("coin/info"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                // Only the call from onCreate passes true, so refresh, load-more and resume load
                // without the full-page loading view.
                if (isInit) {
                    showLoadingPage();
                }
            }

            @Override
            public void requestEnd() {
                // Runs after each request to clear every progress state, whatever the outcome.
                closeLoadingPage();
                refreshLayout.setLoading(false);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void requestSuccess(String json, String code, String message) {
                getgoldBean = JSON.parseObject(json, GetGoldInfoBean.class);
                if (getgoldBean == null) return;
                // Example: total "120" with limit "100" shows the tv_gold_top notice, while limit
                // "0" always hides it; the number is shown in both cases.
                if (inittime == 1 && !TextUtils.isEmpty(getgoldBean.getTotal())) {
                    if (Integer.parseInt(getgoldBean.getTotal()) >= Integer.parseInt(getgoldBean.getLimit()) && !getgoldBean.getLimit().equals("0")) {
                        tv_gold_top.setVisibility(View.VISIBLE);
                        tv_gold_number.setText(getgoldBean.getTotal());
                    } else {
                        tv_gold_top.setVisibility(View.GONE);
                        tv_gold_number.setText(getgoldBean.getTotal());
                    }
                }
                // Page 1 clears the list so a refresh replaces the old records instead of
                // duplicating them.
                if (currentpage == 1) {
                    mData.clear();
                }
                // detail may be null, for example on an empty page, and addAll() throws on a null collection.
                if (getgoldBean.getDetail() != null) {
                    mData.addAll(getgoldBean.getDetail());
                }
                // The adapter is created once and later only refreshed with the same list.
                if (adapter == null) {
                    adapter = new MineGoldAdapter(GoldActivity.this, mData);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setData(mData);
                }
                // With pagesize 10, a page of 10 records keeps load-more on, and 7 records or a
                // null detail turns it off.
                refreshLayout.setLoadMoreEnable(getgoldBean.getDetail() != null && getgoldBean.getDetail().size() >= pagesize);
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                showToast(msg);
                // Rolls back so the next load-more asks for the same page again. For example, a
                // failed page 3 returns the counters to 2, and the next onLoadMore requests 3. A
                // failure on page 1 changes nothing.
                if (currentpage > 1) {
                    currentpage--;
                    inittime--;
                }
                refreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onLoadMore() {
        // Counters advance before the request, which is why requestFailure must undo them.
        currentpage++;
        inittime++;
        initDate(false);
    }

    @Override
    public void onRefresh() {
        currentpage = 1;
        inittime = 1;
        // Marks the layout as loading for the refresh; requestEnd clears it again.
        refreshLayout.setLoading(true);
        initDate(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_makegold:
            // Both the tab and the header link lead to the same page and log the same analytics
            // key.
            case R.id.tv_go_to_makegold://赚金币
                MobclickAgent.onEvent(getApplicationContext(),"zhuanjinbikey");
                startActivity(new Intent(this, MakeGoldActivity.class));
                break;
            case R.id.tv_recharge:
            case R.id.tv_go_to_recharge://立即充值
                MobclickAgent.onEvent(getApplicationContext(),"dianjichongzhikey");
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.tv_welfare:
                Intent it = new Intent(this, WebViewActivity1.class);
                it.putExtra("title", "抽奖");
                it.putExtra("share", true);
                // The draw page is a server URL opened in a web view with sharing turned on.
                it.putExtra("url", HttpConstant.getUrl("static/draw"));
                startActivity(it);
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well as on every return to the page, such as after recharging,
        // reloading page 1 so the balance and list are current.
        currentpage = 1;
        inittime = 1;
        initDate(false);
    }
}
