/*
 * Shows a paged list of exchange records from the mall history endpoint, with each new page added
 * below the earlier ones. getData fetches the page held in currentpage, onLoadMore advances that
 * page, and the adapter renders the shared mOrderBeanList.
 */
package com.ralsanex.esf.video_buy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.adapter.ExchangeRecordAdapter;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;
import com.ralsanex.esf.views.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordActivity extends TitleActivity implements LoadMoreListView.OnLoadMoreListener {

    private LoadMoreListView listview;
    private TextView tv_no_data;
    private int currentpage = 1;
    /**
     * Page size sent to the server, and also the threshold used to decide whether another page may
     * exist.
     */
    private int pagesize = 10;
    private ExchangeRecordAdapter adapter;

    private List<VideoOrderBean> mOrderBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_exchange_reocrd, null));
        setTitle("兑换记录");
        initView();
        getData();
    }

    private void initView() {
        listview = (LoadMoreListView) findViewById(R.id.listview);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        listview.initLoadMore();
        listview.setOnLoadMoreListener(this);
        adapter = new ExchangeRecordAdapter(this, mOrderBeanList);
        listview.setAdapter(adapter);
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("mall/goodshistory"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String code, String msg) {
                // The whole response body is parsed as a JSON array of orders, with no wrapper
                // object.
                List<VideoOrderBean> orderBeanList = JSONArray.parseArray(result,VideoOrderBean.class);
                // Page 1 replaces the existing rows; later pages append.
                if(currentpage==1)mOrderBeanList.clear();
                if(orderBeanList!=null)mOrderBeanList.addAll(orderBeanList);
                // A full page suggests more may follow: 10 rows keep load-more on, while 7 rows or
                // a null parse result turn it off.
                listview.setLoadMoreEnable1(orderBeanList !=null&&orderBeanList.size()>=pagesize,false);
                // The no-data label shows only when the combined list is empty, not when a later
                // page alone comes back empty.
                tv_no_data.setVisibility(mOrderBeanList == null||mOrderBeanList.size()==0?View.VISIBLE:View.GONE);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void requestFailure(int error, String msg) {
                // Rolls back the increment from onLoadMore so the failed page is requested again
                // next time; page 1 is never decremented.
                if(currentpage>1)currentpage--;
                showToast(msg);
            }
        },true);
    }


    @Override
    public void onLoadMore() {
        // The page number is advanced before the request. A failed request rolls it back.
        currentpage++;
        getData();
    }
}
