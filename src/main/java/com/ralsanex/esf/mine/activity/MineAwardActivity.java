/*
 * Shows a paged list of the user's prizes with pull-to-refresh and load-more. The page field is
 * shared state: onRefresh resets it to 1, onLoadMore increments it, and getData sends it; on
 * success page 1 clears the list before appending, and load-more turns off once the list reaches
 * the count in the response. On failure the page is stepped back so the next load-more asks for
 * the same page again. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy; a MineAwardEvent triggers a refresh and an ExitEvent with code 1 closes the screen.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.adapter.AwardAdapter;
import com.ralsanex.esf.mine.bean.AwardBean;
import com.ralsanex.esf.tools.activity.WebViewActivity1;
import com.ralsanex.esf.utils.event.ExitEvent;
import com.ralsanex.esf.utils.event.MineAwardEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineAwardActivity extends TitleActivity implements RefreshLayout.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RefreshLayout refresh;
    private AwardAdapter adapter;
    private AwardBean mAwardBean;
    private ListView listview;
    private LinearLayout no_data_layout;
    /**
     * 1-based page number sent with each request.
     */
    private int page = 1;
    /**
     * Shared with the adapter and changed only in place followed by notifyDataSetChanged, never
     * reassigned, so the adapter keeps seeing the current items.
     */
    private List<AwardBean.AwardEntity> list = new ArrayList<>();
    private TextView award_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_mine_award, null));
        setTitle("我的奖励");
        EventBus.getDefault().register(this);
        initView();
        getData(true);
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        refresh = (RefreshLayout) findViewById(R.id.refresh);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        award_tv = (TextView) findViewById(R.id.award_tv);
        refresh.initLoadMore(listview);
        adapter = new AwardAdapter(MineAwardActivity.this, list);
        listview.setAdapter(adapter);
        // no_data_layout replaces the list while it is empty, such as before the first response or
        // when the user has no prizes.
        listview.setEmptyView(no_data_layout);
        award_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineAwardActivity.this, WebViewActivity1.class);
                intent.putExtra("title", "抽奖");
                intent.putExtra("share", true);
                intent.putExtra("url", HttpConstant.getUrl("static/draw"));
                startActivity(intent);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only prizes whose issend is "1" and type is "4" react to taps; every other row
                // ignores them.
                if ("1".equals(list.get(position).getIssend()) && "4".equals(list.get(position).getType())) {
                    Intent intent = new Intent(MineAwardActivity.this, ReceiverInfoActivity.class);
                    intent.putExtra("prizeid", list.get(position).getId());
                    // The address is split on a single space and passed on only when it yields
                    // exactly two parts: "A B" sends disdinct "A" and detail "B", while "A B C"
                    // sends neither, so ReceiverInfoActivity gets only prizeid.
                    if (!TextUtils.isEmpty(list.get(position).getAddress()) && list.get(position).getAddress().split(" ").length == 2) {
                        intent.putExtra("disdinct", list.get(position).getAddress().split(" ")[0]);
                        intent.putExtra("detail", list.get(position).getAddress().split(" ")[1]);
                    }
                    startActivity(intent);
                }
            }
        });
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
    }

    /**
     * isInit only decides whether the full-page loading view appears; refresh and load-more pass
     * false and rely on the refresh layout's own indicators.
     */
    private void getData(final boolean isInit) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("user/prize"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                if (isInit) {
                    showLoadingPage();
                }
            }

            @Override
            public void requestEnd() {
                // All indicators are cleared at the end of every request, whichever one started
                // it.
                closeLoadingPage();
                refresh.setRefreshing(false);
                refresh.setLoading(false);
            }

            @Override
            public void requestSuccess(String result, String errno, String msg) {
                mAwardBean = JSONObject.parseObject(result, AwardBean.class);
                // Page 1 replaces the contents; later pages append to them.
                if (page == 1) {
                    list.clear();
                }
                if (list != null) {
                    list.addAll(mAwardBean.getList());
                }
                adapter.notifyDataSetChanged();
                // Load-more stays enabled while fewer items than count are held: with count 25 and
                // 20 items it stays on, and at 25 it turns off.
                refresh.setLoadMoreEnable(!(list == null || list.size() >= mAwardBean.getCount()));
            }

            @Override
            public void requestFailure(int errorType, String msg) {
                // Undoes the increment from onLoadMore so the next attempt retries the same page;
                // on page 1 the value stays 1.
                if (page > 1) {
                    page--;
                }
                showToast(msg);
            }
        });
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MineAwardEvent event) {
        // onRefresh does not show the spinner, so it is switched on here for refreshes triggered
        // by an event.
        refresh.setRefreshing(true);
        onRefresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ExitEvent event) {
        if (event.getCode() == 1) {
            finish();
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; requestFailure reverts it.
        page++;
        getData(false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event handler touches views after the screen is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
