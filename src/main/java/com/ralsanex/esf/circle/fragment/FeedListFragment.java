/*
 * Lists the signed-in user's own posts from the "topic/my" endpoint, page by page, with
 * pull-to-refresh and load-more. The shared `page` counter drives every request: refresh resets it
 * to 1, load-more raises it, and a failed request lowers it again. The host activity's intent
 * decides the mode. When "adPut" is set, the request asks for city posts, bottom and delete
 * controls are hidden, and each row gets an extra view that hands the chosen post back to the
 * caller. New posts made from the empty view come back through onActivityResult and are put at the
 * top.
 */
package com.ralsanex.esf.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.circle.activity.PublishActivity;
import com.ralsanex.esf.circle.baseData.BaseDataAdapter;
import com.ralsanex.esf.circle.baseData.BaseDataUtils;
import com.ralsanex.esf.circle.baseData.OnDeleteItemListener;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.bean.TopicListBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.CustomEmptyView;
import com.ralsanex.esf.views.CustomLoadMoreView;
import com.ralsanex.library.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private List<BaseDataBean> list = new ArrayList<>();
    private BaseDataAdapter adapter;
    private RecyclerView rv;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Current page number, 1-based; a result for page 1 replaces the list, any later page appends
     * to it.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True when the host was opened to pick a post for an ad.
     */
    boolean adPut;

    private String tradetype;
    private String id;

    public static FeedListFragment newInstance() {
        return new FeedListFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_feed_list, null, false);
        initView(view);
        setListener();
        getData();
        return view;
    }

    protected void initView(View view) {
        // Read before setListener and getData run, since both branch on adPut.
        adPut = getActivity().getIntent().getBooleanExtra("adPut", false);
        tradetype = getActivity().getIntent().getStringExtra("tradetype");
        id = getActivity().getIntent().getStringExtra("id");
        rv = view.findViewById(R.id.feed_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseDataAdapter(getActivity(), list);
        // In ad-picking mode the bottom bar and delete control are hidden, so rows cannot be
        // deleted while a post is being chosen.
        adapter.getOption().setShowBottom(!adPut).setShowHeadLine(true, true).setShowHeadPic(false)
                .setShowDelete(!adPut);
        rv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, rv);

        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setEmptyView(CustomEmptyView.builder(getActivity())
                .setImgRes(R.mipmap.icon_no_news)
                .setContent("您还没有发布动态" + (adPut ? "\n请先发布动态再进行广告投放" : ""))
                .setBtn("马上发动态", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 100 is the one onActivityResult accepts before prepending
                        // the new post.
                        startActivityForResult(new Intent(getActivity(), PublishActivity.class), 100);
                    }
                }));

        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.title_blue));
    }

    protected void setListener() {
        if (adPut) {
            adapter.setOnCreateExtendViewListener(new BaseDataAdapter.OnCreateExtendViewListener() {
                @Override
                public View onCreateExtendView(final int position) {
                    View view = View.inflate(getActivity(), R.layout.item_ad_feed_extend, null);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returns the caller's tradetype and id unchanged along with the
                            // tapped post, then closes the host with RESULT_OK.
                            Intent intent = new Intent();
                            intent.putExtra("tradetype", tradetype);
                            intent.putExtra("id", id);
                            intent.putExtra("feed", (Serializable) list.get(position));
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    });
                    return view;
                }
            });
        }

        adapter.setOnDeleteItemListener(new OnDeleteItemListener() {
            @Override
            public void onDeleteItem(BaseDataBean dataBean, int position) {
                // The row is removed locally first, then the list is reloaded one second later
                // without the refresh spinner. The reload uses the current page: with page at 3 it
                // refetches page 3 and appends it without clearing.
                list.remove(position);
                adapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData(false);
                    }
                }, 1000);
            }
        });
    }

    protected void getData() {
        getData(true);
    }

    protected void getData(final boolean showRefresh) {
        RequestParams params = new RequestParams();
        // "1" asks for city posts when picking for an ad, "0" otherwise.
        params.put("is_city", adPut ? "1" : "0");
        params.put("currentpage", page);
        params.put("pagesize", pageSize);
        new HttpRequestUtil(getActivity()).doAsyncRequestGet(HttpConstant.getUrl("topic/my"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String what, String retMsg) {
                TopicListBean topicListBean = JSON.parseObject(result, TopicListBean.class);
                if (topicListBean != null) {
                    List<BaseDataBean> beans = BaseDataUtils.getInstance().jsonToList(topicListBean.getList());
                    // Only a first-page result clears the list, so refresh replaces the contents
                    // while load-more adds to them.
                    if (page == 1) {
                        list.clear();
                    }
                    // Before appending, the new page passes through deleteDuplicate with a matcher
                    // that counts two posts as equal when their tid strings are equal.
                    list.addAll(com.ralsanex.esf.utils.Utils.deleteDuplicate(beans, list, new Utils.OnDuplicateAction<BaseDataBean, BaseDataBean>() {
                        @Override
                        public boolean duplicate(BaseDataBean t, BaseDataBean s) {
                            return t.getTid().equals(s.getTid());
                        }
                    }));
                    adapter.notifyDataSetChanged();
                    // Load-more stays on while pages remain: with total_page 3 it is on after
                    // pages 1 and 2 and off after page 3.
                    adapter.setEnableLoadMore(page < topicListBean.getTotal_page());
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void requestFailure(int failureType, String errorMsg) {
                // Undoes the increment from onLoadMoreRequested so the next attempt asks for the
                // same page; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void requestEnd() {
                super.requestEnd();
                // Runs after both success and failure, so the spinner always stops.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void requestStart() {
                super.requestStart();
                // The spinner shows only for first-page loads that ask for it, not for load-more
                // or the delayed reload after a delete.
                if (page == 1 && showRefresh) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request; requestFailure lowers it again if the request fails.
        page++;
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            BaseDataBean bean = (BaseDataBean) data.getSerializableExtra("bean");
            if (bean != null) {
                addNewFeed(bean);
            }
        }
    }

    public void addNewFeed(BaseDataBean dataBean) {
        // Puts the post at index 0 and scrolls there so the new post is visible at once.
        list.add(0, dataBean);
        adapter.notifyDataSetChanged();
        rv.scrollToPosition(0);
    }
}
