/*
 * Lists the topics of one circle page by page from topic/list, keyed by the gid of the CircleBean
 * passed in the intent, with pull-to-refresh, load-more and a publish button. The activity is its
 * own refresh and load-more listener; both paths adjust currentpage and call getData, whose
 * callback fills the shared list shown by BaseDataAdapter. totalPage, taken from each response,
 * decides when load-more stops. A post created in PublishActivity comes back as a result and is
 * put at the top of the list without a reload.
 */
package com.ralsanex.esf.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.baseData.BaseDataAdapter;
import com.ralsanex.esf.circle.baseData.BaseDataUtils;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.bean.CircleBean;
import com.ralsanex.esf.circle.bean.TopicListBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.CustomEmptyView;
import com.ralsanex.esf.views.CustomLoadMoreView;
import com.ralsanex.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailActivity extends TitleActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refresh;
    private RecyclerView rv_circle_detail;
    /**
     * 1-based page index; totalPage holds the page count from the last response and stays 0 until
     * the first success.
     */
    private int currentpage = 1;
    private int pagesize = 10;
    private BaseDataAdapter adapter;
    private List<BaseDataBean> list = new ArrayList<>();
    private CircleBean circleBean;
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_circle_detail);
        circleBean = (CircleBean) getIntent().getSerializableExtra("circleBean");
        // A missing circleBean only changes the title here; getData() reads its gid, so the bean
        // must be present.
        setTitle(circleBean != null ? circleBean.getGroupname() : "圈子详情");
        initView();
        // Publishing starts with request code 100, and onActivityResult expects the created post
        // back under the "bean" extra.
        setTitleRight("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(),"dianjiquanzixiangqingfabukey");
                Intent intent = new Intent(CircleDetailActivity.this, PublishActivity.class);
                intent.putExtra("circleBean", circleBean);
                startActivityForResult(intent, 100);
            }
        });
        // The first load passes isInit true, unlike refresh and load-more, which pass false.
        getData(true);
    }

    private void initView() {
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rv_circle_detail = (RecyclerView) findViewById(R.id.rv_circle_detail);
        refresh.setColorSchemeResources(R.color.title_blue);
        rv_circle_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseDataAdapter(this, list);
        adapter.getOption().setShowBottom(true).setShowHeadLine(true, true);
        rv_circle_detail.setAdapter(adapter);

        adapter.setOnLoadMoreListener(this, rv_circle_detail);
        refresh.setOnRefreshListener(this);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setEmptyView(CustomEmptyView.builder(this).setImgRes(R.mipmap.icon_no_news).setContent("还没有内容\n快来发布第一条帖子"));
    }

    private void getData(boolean isInit) {
        RequestParams params = new RequestParams();
        params.put("gid", circleBean.getGid());
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        HttpRequestUtil requestUtil = new HttpRequestUtil(this);
        requestUtil.doAsyncRequestGet(HttpConstant.getUrl("topic/list"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String jSon, String dataType, String error_desc) {
                TopicListBean bean = JSON.parseObject(jSon, TopicListBean.class);
                if (bean != null) {
                    // All list and loading-state updates happen only when the response parses to a
                    // non-null bean.
                    totalPage = bean.getTotal_page();
                    // Raw topic entries are converted into the BaseDataBean items the adapter
                    // shows.
                    List<BaseDataBean> dataList = BaseDataUtils.getInstance().jsonToList(bean.getList());
                    if (currentpage == 1) {
                        list.clear();
                    }
                    // New items are compared with those already in the list by tid, through the
                    // callback given to deleteDuplicate, and the returned items are appended; tid
                    // is the identity used because a post inserted at index 0 after publishing may
                    // also arrive in a fetched page.
                    list.addAll(com.ralsanex.esf.utils.Utils.deleteDuplicate(dataList, list, new Utils.OnDuplicateAction<BaseDataBean, BaseDataBean>() {
                        @Override
                        public boolean duplicate(BaseDataBean item, BaseDataBean compareItem) {
                            return item.getTid().equals(compareItem.getTid());
                        }
                    }));
                    adapter.notifyDataSetChanged();

                    adapter.loadMoreComplete();
                    refresh.setRefreshing(false);
                }
            }

            @Override
            public void requestFailure(int failureType, String error) {
                showToast(error);
                // A failed later page is rolled back so the next load-more requests it again.
                if (currentpage > 1) {
                    currentpage--;
                }
                adapter.loadMoreFail();
                refresh.setRefreshing(false);
            }
        }, isInit);
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more stops once currentpage is past totalPage; otherwise the next page is fetched.
        if (currentpage > totalPage) {
            adapter.loadMoreEnd(true);
        } else {
            currentpage++;
            getData(false);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 so the success callback clears the list first.
        currentpage = 1;
        getData(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        if (requestCode == 100) {
            // The published post is inserted at the top and the view scrolled to it, without
            // refetching; data is only read after RESULT_OK has been confirmed above.
            BaseDataBean bean = (BaseDataBean) data.getSerializableExtra("bean");
            list.add(0, bean);
            adapter.notifyDataSetChanged();
            rv_circle_detail.scrollToPosition(0);
        }
    }
}
