/*
 * SelectVideoActivity shows a paged list of videos from ulive/videolist, 20 per request, and
 * returns the tapped one to its caller as the "houseVideo" extra. getData's callback writes into
 * the same list the adapter holds: page 1 replaces the rows and later pages are appended.
 * Scrolling to the end moves currentpage forward and fetches again. A failed or unparseable
 * response moves currentpage back, so the next load-more asks for the same page. The list size is
 * compared with the server's "total" field to decide when to stop.
 */
package com.ralsanex.esf.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.adapter.PublishVideoAdapter;
import com.ralsanex.esf.house.bean.VideoHouseListBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择视频
 */
public class SelectVideoActivity extends TitleActivity {

    /**
     * ButterKnife.bind in onCreate fills these fields; initView then looks up videoRv a second
     * time with findViewById.
     */
    @BindView(R.id.house_video_rv)
    RecyclerView videoRv;
    @BindView(R.id.em_iv_show)
    ImageView emIvShow;
    @BindView(R.id.em_tv_tips)
    TextView emTvTips;
    @BindView(R.id.em_btn_ok)
    Button emBtnOk;
    @BindView(R.id.ll_empty_container)
    LinearLayout ll_empty_container;
    private PublishVideoAdapter adapter;
    private List<VideoHouseListBean> list = new ArrayList<>();
    /**
     * This counter starts at 1 and goes up by one before each load-more request. It goes back down
     * on any failure but never drops below 1.
     */
    private int currentpage = 1;
    private int pagesize = 20;
    /**
     * This holds the response's "total" value, and onLoadMoreRequested compares it with the number
     * of rows loaded.
     */
    private int total_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_select_video);
        // Binding has to follow addView, because the bound ids only exist once that layout is
        // attached.
        ButterKnife.bind(this);
        setTitle("选择视频");
        initView();
        getData();
    }

    protected void initView() {
        videoRv = findViewById(R.id.house_video_rv);
        videoRv.getItemAnimator().setChangeDuration(0);
        videoRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        videoRv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        adapter = new PublishVideoAdapter(this, list);
        videoRv.setAdapter(adapter);

        adapter.setSelectIndexChangeListener(new PublishVideoAdapter.OnSelectIndexChangeListener() {
            @Override
            public void onSelectIndexChange(int selectIndex) {
                Intent intent = new Intent();
                intent.putExtra("houseVideo", (Serializable) list.get(selectIndex));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with total 45 and 40 rows loaded, page 3 is requested; once 45 rows
                // are loaded, loadMoreEnd stops further requests. A missing "total" parses as 0,
                // which ends loading on the next scroll.
                if (list.size() < total_page) {
                    // The current load is marked done when the response arrives so load-more can
                    // fire again.
                    currentpage++;
                    getData();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, videoRv);

        emBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    protected void getData() {
        RequestParams params = new RequestParams();
        // The request keys are "currentpage" and "pagesize".
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);

        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("ulive/videolist"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String extend, String des, String msg) {
                // Loading is marked complete before parsing, so a JSONException below still clears
                // the load-more spinner.
                adapter.loadMoreComplete();
                try {
                    JSONObject json = new JSONObject(extend);
                    total_page = json.optInt("total");
                    List<VideoHouseListBean> videoHouseList = JSON.parseArray(json.optString("list"), VideoHouseListBean.class);
                    // Page 1 is a fresh load and replaces the rows; any later page is appended to
                    // the rows already shown.
                    if (currentpage == 1) {
                        list.clear();
                    }
                    // If the list field is missing or unparseable, the current rows are kept as
                    // they are.
                    if (videoHouseList != null) {
                        list.addAll(videoHouseList);
                    }
                    adapter.notifyDataSetChanged();
                    if(list.size()>0){
                        ll_empty_container.setVisibility(View.GONE);
                    }else {
                        ll_empty_container.setVisibility(View.VISIBLE);
                        emIvShow.setImageResource(R.mipmap.icon_no_video);
                        emTvTips.setText("没有合适的视频\n请先上传视频并通过审核 ");
                    }
                } catch (JSONException e) {
                    // Stepping back means the page that failed to parse is requested again on the
                    // next scroll.
                    if (currentpage > 1) {
                        currentpage--;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(int failureType, String des) {
                if (currentpage > 1) {
                    currentpage--;
                }
                // loadMoreFail lets the adapter retry load-more; currentpage was already rolled
                // back just above.
                adapter.loadMoreFail();
                showToast(des);
            }
        });
    }
}
