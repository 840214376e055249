/*
 * Message centre list. Row 0 is a local "端口消息" entry (portBean) that summarises port messages, and
 * the paged system notices from notice/list with msgtype=sys follow it. At startup
 * InitFirstPortMessage fills portBean while getData loads page 1, and the two requests run
 * independently. mData holds portBean by reference, so the row shows the port details whichever
 * response arrives last. Tapping the port row opens MinePortMessageActivity, and tapping a notice
 * passes it to MineMessageDetailActivity.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.adapter.SysMessageAdapter;
import com.ralsanex.esf.mine.bean.MineSysMessageBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.event.SysPortMsgUnreadCountEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 消息
 */
public class MineMessageActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener {
    private ListView listView;
    private RefreshLayout swipeLayout;

    SysMessageAdapter adapter;
    /**
     * The page size is sent with each request and is also the threshold for deciding whether more
     * pages exist.
     */
    private int pagesize = 10;
    /**
     * Pages are 1-based. onLoadMore increments this before its request and requestFailure rolls it
     * back.
     */
    private int currentpage = 1;


    /**
     * A single object is shared by both requests: InitFirstPortMessage mutates its fields and
     * getData inserts it at index 0.
     */
    MineSysMessageBean portBean;
    List<MineSysMessageBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_mine_message, null));

        setTitle("消息");
        initView();
        setListener();
        InitFirstPortMessage(); // 请求端口消息
        getData(true);
    }

    protected void initView() {
        listView = findViewById(R.id.lv_mine_message);
        swipeLayout = findViewById(R.id.swipe_mine_sys_message);
        swipeLayout.initLoadMore(listView);

        adapter = new SysMessageAdapter(MineMessageActivity.this, mData);
        listView.setAdapter(adapter);

        // Created before either request starts, so both callbacks work on the same instance.
        portBean = new MineSysMessageBean();
    }

    protected void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is portBean, whose msgtype is "port", so positions line up with mData
                // including that extra row.
                if ("port".equals(mData.get(position).getMsgtype())) {
                    MobclickAgent.onEvent(MineMessageActivity.this, "xiaoxiduankoushiyongkey");
                    startActivity(new Intent(MineMessageActivity.this, MinePortMessageActivity.class));
                } else {
                    MobclickAgent.onEvent(MineMessageActivity.this, "xiaoxixitonggonggaokey");
                    Intent allExitIntent = new Intent(MineMessageActivity.this, MineMessageDetailActivity.class);
                    // Passed as a Serializable extra, which MineMessageDetailActivity reads back
                    // with getSerializableExtra under the same "bean" key.
                    allExitIntent.putExtra("bean", mData.get(position));
                    startActivity(allExitIntent);
                }
            }
        });
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    protected void getData(final boolean isInit) {
        HttpRequestUtil util = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        String url = HttpConstant.getUrl("notice/list");
        params.put("msgtype", "sys");
        params.put("pagesize", pagesize);
        params.put("currentpage", currentpage);
        util.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                // Only the first call from onCreate passes true. Refresh and load-more pass false
                // and rely on the swipe indicators.
                if (isInit) showLoadingPage();
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoading(false);
            }

            @Override
            public void requestSuccess(String json, String code, String message) {
                List<MineSysMessageBean> tempbean = JSONObject.parseArray(json, MineSysMessageBean.class);
                // On page 1 the list is reset and portBean is put back first. After a refresh the
                // port row therefore stays at index 0 and notices start at index 1.
                if (currentpage == 1) {
                    mData.clear();
                    mData.add(portBean);//把端口消息置为0
                }
                if (tempbean != null) {
                    mData.addAll(tempbean);
                }
                adapter.notifyDataSetChanged();
                // Load-more stays enabled only after a full page. With pagesize 10, 10 items
                // enable it, while 7 items or a null result disable it.
                swipeLayout.setLoadMoreEnable(!(tempbean == null || tempbean.size() < pagesize));
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                // Undoes the increment from onLoadMore so the next attempt asks for the same page.
                // Page 1 is never lowered.
                if (currentpage > 1) currentpage -= 1;
            }
        });
    }

    //为了获得最新端口消息，并且传递给页面
    protected void InitFirstPortMessage() {
        // Title and type are set before the request, so the row is labelled and recognised as the
        // port entry even if the request fails.
        portBean.setTitle("端口消息");
        portBean.setMsgtype("port");
        HttpRequestUtil util = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        String url = HttpConstant.getUrl("notice/list");
        params.put("msgtype", "port");
        params.put("pagesize", 10);
        params.put("currentpage", 1);
        util.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
            }

            @Override
            public void requestEnd() {
            }

            @Override
            public void requestSuccess(String json, String code, String message) {
                List<MineSysMessageBean> tempbean = JSONObject.parseArray(json, MineSysMessageBean.class);
                if (tempbean != null && tempbean.size() > 0) {
                    // Only element 0 of the response is copied into portBean.
                    portBean.setCdate(tempbean.get(0).getCdate());
                    portBean.setSummary(tempbean.get(0).getSummary());
                    portBean.setId(tempbean.get(0).getId());
                    // If the notice page has not loaded yet, the list is empty. getData will
                    // insert portBean with these fields later.
                    if (mData.size() > 0) {
                        mData.set(0, portBean);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Posted after any successful port response, even an empty one, with an unread
                // count of 0.
                EventBus.getDefault().post(new SysPortMsgUnreadCountEvent(0));
            }

            @Override
            public void requestFailure(int failureType, String msg) {
            }
        });

    }

    @Override
    public void onLoadMore() {
        currentpage += 1;
        getData(false);    //加载更多
    }

    @Override
    public void onRefresh() {
        // Refresh resets to page 1. The port summary is not fetched again; portBean is only
        // re-inserted.
        currentpage = 1;
        getData(false);
    }
}
