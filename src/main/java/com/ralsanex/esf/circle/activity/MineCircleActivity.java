/*
 * Lists the circles the user has joined, fetched page by page from group/mygroup, under a search
 * header. When fewer than five joined circles are loaded, it adds a footer with recommended
 * circles from group/recommend. The "from" extra sets tap behaviour for both lists: "passportHome"
 * opens CircleDetailActivity, anything else returns the picked CircleBean as the result. The
 * search header starts CircleSearchActivity in the same mode with request code 100. A RESULT_OK
 * from it is passed straight through to this screen's caller, and this screen then closes.
 */
package com.ralsanex.esf.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.adapter.CircleAdapter;
import com.ralsanex.esf.circle.bean.CircleBean;
import com.ralsanex.esf.circle.bean.JoinCircleBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineCircleActivity extends TitleActivity {

    private RecyclerView rv_circle_in, rv_recommended;
    private TextView tv_join;
    private View header;
    /**
     * Page number for group/mygroup; raised by load-more and lowered on a load-more failure.
     */
    private int currentpage = 1;
    private int pagesize = 10;
    /**
     * The last parsed page; load-more reads its list size to decide whether more pages exist.
     */
    private JoinCircleBean been;
    private CircleAdapter adapter;
    /**
     * Rows shown by the main adapter, which holds this same instance. Pages are appended to it in
     * place.
     */
    private List<CircleBean> circleList = new ArrayList<>();
    /**
     * Replaced with each recommendation response and given to a new footer adapter.
     */
    private List<CircleBean> recommendList = new ArrayList<>();
    private View footer;
    private LinearLayout search_circle_layout;
    /**
     * getStringExtra may overwrite this with null; the "passportHome".equals(from) checks still
     * work then.
     */
    private String from = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_circle_list);
        ButterKnife.bind(this);
        from = getIntent().getStringExtra("from");
        setTitle("passportHome".equals(from)?"我的圈子":"选择圈子");
        initView();
        setListener();
        // The first load passes true so a full loading page is shown while it runs.
        getData(true);
    }

    private void initView() {
        header = View.inflate(this, R.layout.item_circle_header, null);
        footer = View.inflate(this, R.layout.item_circle_footer, null);
        rv_circle_in = findViewById(R.id.rv_circle_in);

        search_circle_layout = header.findViewById(R.id.search_circle_layout);
        tv_join = header.findViewById(R.id.tv_join);

        rv_recommended = footer.findViewById(R.id.rv_recommended);

        adapter = new CircleAdapter(this, circleList,from);
        rv_circle_in.setAdapter(adapter);
        rv_circle_in.addItemDecoration(new DividerItemDecoration(this, 1));
        rv_circle_in.setLayoutManager(new LinearLayoutManager(this));

        adapter.addHeaderView(header);
    }

    private void setListener() {
        // Same mode split as the recommended list in getRecommendData.
        if (!"passportHome".equals(from)){
            circleSelet(adapter,circleList);
        }else {
            circleDetail(adapter,circleList);
        }
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A page shorter than pagesize ends loading. For example, with pagesize 10 a page
                // of 4 stops here, while 10 requests the next page. The true argument is
                // BaseQuickAdapter's gone flag for the end view.
                if (been.getList().size() < pagesize) {
                    adapter.loadMoreEnd(true);
                } else {
                    currentpage++;
                    getData(false);
                }
            }
        },rv_circle_in);
        search_circle_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineCircleActivity.this, CircleSearchActivity.class);
                intent.putExtra("from", from);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * isInit only controls the loading page and whether a failure rolls the page number back.
     */
    private void getData(final boolean isInit) {
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("group/mygroup"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                if (isInit) showLoadingPage();
            }

            @Override
            public void requestEnd() {
                if (isInit) closeLoadingPage();
                adapter.loadMoreComplete();
            }

            @Override
            public void requestSuccess(String json, String code, String message) {
                been = JSON.parseObject(json, JoinCircleBean.class);
                if (been != null) {
                    // Appends the page to circleList so the adapter shows all pages loaded so far.
                    circleList.addAll(been.getList());
                    adapter.notifyDataSetChanged();
                }
                // The label in the header appears only once at least one joined circle is loaded.
                tv_join.setVisibility(circleList.size() > 0 ? View.VISIBLE : View.GONE);
                // This runs after every successful page. For example, with 3 joined circles the
                // footer is added and recommendations are fetched.
                if (circleList.size() < 5) {
                    adapter.addFooterView(footer);
                    getRecommendData();
                }
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                if (!isInit) currentpage--;
                showToast(msg);
            }
        });
    }

    private void getRecommendData() {
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();

        // The recommendation request sends no parameters.
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("group/recommend"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String message) {
                recommendList = JSON.parseArray(json, CircleBean.class);
                // A separate adapter for the footer list, built on the freshly parsed
                // recommendList, so taps index that list.
                CircleAdapter adapter = new CircleAdapter(MineCircleActivity.this, recommendList,from);
                rv_recommended.setAdapter(adapter);
                rv_recommended.addItemDecoration(new DividerItemDecoration(MineCircleActivity.this, 1));
                rv_recommended.setLayoutManager(new LinearLayoutManager(MineCircleActivity.this));
                if (!"passportHome".equals(from)){
                    circleSelet(adapter,recommendList);
                }else {
                    circleDetail(adapter,recommendList);
                }
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK, such as backing out of search, leaves this screen open.
        if(resultCode != RESULT_OK) return;
        if (requestCode == 100) {
            if(data != null){
                // Forwards the search screen's intent, which carries "circleBean", to this
                // screen's caller. The screen finishes even when no intent came back.
                setResult(RESULT_OK,data);
            }
            finish();
        }
    }


    /**
     * Tapping an item opens the detail screen; datas must be the list the adapter shows so that
     * position indexes the right circle.
     */
    private void circleDetail(CircleAdapter adapter, final List<CircleBean> datas){
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position >= 0) {
                    MobclickAgent.onEvent(MineCircleActivity.this, "dianjquanzimingchengjinruxiangqingye");
                    Intent intent = new Intent(MineCircleActivity.this, CircleDetailActivity.class);
                    intent.putExtra("circleBean", (Serializable) datas.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Tapping an item returns that circle to the caller as RESULT_OK with "circleBean", then
     * closes.
     */
    private void circleSelet(CircleAdapter adapter, final List<CircleBean> datas){
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position >= 0) {
                    Intent intent = new Intent();
                    intent.putExtra("circleBean", (Serializable) datas.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

}
