/*
 * Loads the communities that can be booked for a viewing from "homevideoad/homelist", shows the
 * server's tip text, and lists the entries in a RecyclerView, or shows an empty view when there
 * are none. Tapping an entry's confirm button creates a video order through ApiUtils and opens
 * ReservationConfirmActivity with request code 100. When that screen returns RESULT_OK, this
 * screen closes too. The fetch starts only once, at the end of initView, because its callback
 * writes into the view fields.
 */
package com.ralsanex.esf.video_buy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.bean.ReservationBean;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;
import com.ralsanex.esf.views.DividerItemDecoration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 预约看房页面
 */
public class ReservationSelectActivity extends TitleActivity {
    private TextView tv_tips;
    private RecyclerView recycler;
    /**
     * Holds the activity so the adapter's click listeners can pass it to createVideoOrder and
     * build the Intent.
     */
    private Context context;
    private View content_view;
    private View empty_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout is handed to TitleActivity's addView rather than setContentView, so initView
        // must run after this for findViewById to find its views.
        View contentView = View.inflate(this, R.layout.activity_reservation_select, null);
        addView(contentView);
        setTitle("预约小区");
        initView();
    }

    private void initView() {
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        content_view = findViewById(R.id.content_view);
        empty_view = findViewById(R.id.empty_view);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.addItemDecoration(new DividerItemDecoration(this, 1));
        // Runs last so every view field is bound before the async callback uses them.
        getData();
    }

    private void getData() {
        RequestParams requestParams = new RequestParams();
        HttpRequestUtil http = new HttpRequestUtil(this);
        http.doAsyncRequestGet(HttpConstant.getUrl("homevideoad/homelist"), requestParams, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String msgI, String code, String msg) {
                try {
                    // msgI carries the response body. optString returns an empty string for a
                    // missing "tips" or "list" key.
                    JSONObject jsonObject = new JSONObject(msgI);
                    tv_tips.setText(jsonObject.optString("tips"));
                    List<ReservationBean> datas = JSON.parseArray(jsonObject.optString("list"), ReservationBean.class);
                    // A null or empty parse result shows the empty view instead of the list.
                    if (datas != null && datas.size() != 0) {
                        empty_view.setVisibility(View.GONE);
                        content_view.setVisibility(View.VISIBLE);
                        // A new adapter is built on each successful load rather than updating an
                        // existing one.
                        MyAdapter adapter = new MyAdapter(R.layout.item_reservation_select, datas);
                        recycler.setAdapter(adapter);
                    } else {
                        empty_view.setVisibility(View.VISIBLE);
                        content_view.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, and both views keep whatever visibility
                    // they already had.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                // On failure only the message is shown and visibility is left unchanged.
                showToast(msg);
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code used when opening the confirm screen, so a confirmed
        // booking also removes this selection screen from the stack.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            this.finish();
        }
    }

    /**
     * Declared as an inner class so the click handlers can reach context, showToast and
     * startActivityForResult.
     */
    class MyAdapter extends BaseQuickAdapter<ReservationBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<ReservationBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ReservationBean item) {
            helper.setText(R.id.tv_name, item.getCommunityname());
            // Joins district and block with a dash; for example, district "A" and block "B" give
            // "A-B".
            helper.setText(R.id.tv_address, item.getDistrict() + "-" + item.getBlock());
            helper.getView(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order is created for the tapped item's sinaid, and the resulting
                    // VideoOrderBean is passed on to the confirm screen.
                    ApiUtils.createVideoOrder(context, item.getSinaid(), "1", "1", "2", "", true, new ApiUtils.CreateVideoOrderListener() {
                        @Override
                        public void onSuccess(VideoOrderBean videoOrderBean, String alertTitle, String message) {
                            Intent intent = new Intent(context, ReservationConfirmActivity.class);
                            intent.putExtra("videoOrderBean", videoOrderBean);
                            startActivityForResult(intent, 100);
                        }

                        @Override
                        public void onFailure(int failureType, String message) {
                            showToast(message);
                        }

                        @Override
                        public void onKillEnd(String alertTitle) {
                            showToast(alertTitle);
                        }
                    });
                }
            });

        }
    }
}
