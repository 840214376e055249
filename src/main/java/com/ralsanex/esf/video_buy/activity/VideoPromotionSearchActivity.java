/*
 * Searches video promotion items by keyword and lists them. Tapping an item creates a video order
 * through ApiUtils and opens the order confirmation screen for a result. The search action, the
 * tap handler and the kill-end event all read or change the same data list behind the adapter, and
 * each change is followed by notifyDataSetChanged. When the confirmation screen returns RESULT_OK
 * with a non-empty sinaid, that same result goes back to the caller and this screen closes.
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.ralsanex.esf.video_buy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.OrderKillEndEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.adapter.VideoPromotionSearchAdapter;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;
import com.ralsanex.esf.video_buy.bean.VideoPromotionBean;
import com.ralsanex.esf.views.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPromotionSearchActivity extends BasicActivity {
    private ListView lv_search;
    private TextView tv_cancel;
    private ClearEditText et_search;
    /**
     * Built over the data list in initView. getData and the event handler clear, refill or edit
     * that same list in place instead of replacing it, then notify the adapter.
     */
    private VideoPromotionSearchAdapter adapter;
    /** 展示的数据列表 */
    private List<VideoPromotionBean.ItemBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_promotion_search);

        initView();
        setListener();
        // Registered only after the adapter and listeners exist, because onEventMainThread reads
        // data and calls the adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void initView() {
        lv_search = findViewById(R.id.live_promotion_search_lv);
        tv_cancel = findViewById(R.id.live_promotion_cancel_tv);
        et_search = findViewById(R.id.live_promotion_et);
        adapter = new VideoPromotionSearchAdapter(this, data);
        lv_search.setAdapter(adapter);
    }

    protected void setListener() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. Returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getData();

                    // The request is only started here and its results arrive later in getData's
                    // callback, so hiding the keyboard does not wait for them.
                    Utils.hideInputMethod(et_search);
                    return true;
                }
                return false;
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the cancel tap before closing. The overridden finish also hides the
                // keyboard.
                MobclickAgent.onEvent(getApplicationContext(), "sousuoquxiaokey");
                finish();
            }
        });
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Rows whose status is "1" ignore taps entirely. Any other status goes on to
                // create an order.
                if ("1".equals(data.get(position).getStatus())) {
                    // 状态为1的条目不处理点击
                } else {
                    // 正常条目，创建订单后进入订单确认页
                    VideoPromotionBean.ItemBean itemBean = data.get(position);
                    // Sends the tapped row's own sinaid and type, unlike the sale screen, which
                    // always sends type "2".
                    ApiUtils.createVideoOrder(VideoPromotionSearchActivity.this, itemBean.getSinaid(), "1", itemBean.getType(), true, new ApiUtils.CreateVideoOrderListener() {
                        @Override
                        public void onSuccess(VideoOrderBean videoOrderBean, String status, String message) {
                            Intent intent = new Intent(VideoPromotionSearchActivity.this, VideoOrderConformActivity.class);
                            intent.putExtra("videoOrderBean", videoOrderBean);
                            // onActivityResult reacts to any RESULT_OK that carries a sinaid,
                            // whatever the request code.
                            startActivityForResult(intent, 100);

                        }

                        @Override
                        public void onFailure(int statusCode, String responseMsg) {
                            showToast(responseMsg);
                        }

                        @Override
                        public void onKillEnd(String message) {
                            // Marks only this row's rush_status as "1" and redraws it, without
                            // running a new search.
                            showToast(message);
                            itemBean.setRush_status("1");
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
    /**
     * 网络请求获取数据
     */
    protected void getData() {
        RequestParams params = new RequestParams();
        // With an empty box no keyword parameter is added, so the request is sent without one.
        if (!TextUtils.isEmpty(et_search.getText())) {
            params.put("keyword", et_search.getText().toString());
        }
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("homevideoad/search"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String status, String responseMsg) {
                // If parsing yields null, the previous results stay on screen. An empty array
                // clears them.
                List<VideoPromotionBean.ItemBean> list = JSONObject.parseArray(data, VideoPromotionBean.ItemBean.class);
                if(list != null) {
                    VideoPromotionSearchActivity.this.data.clear();
                    VideoPromotionSearchActivity.this.data.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // The empty view is attached only after the first response, so the empty list
                // shown before any search has no placeholder.
                lv_search.setEmptyView(findViewById(R.id.empty_view));
            }

            @Override
            public void requestFailure(int statusCode, String responseMsg) {
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without an intent gives null here, so sinaid is read only when an intent
        // exists.
        String sinaid = data != null ? data.getStringExtra("sinaid") : null;
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(sinaid)) {
            //通知上个页面关闭，并携带数据
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for both the cancel button and the result path, since both end in finish.
        Utils.hideInputMethod(et_search);
    }

    /**
     * 秒杀结束的通知，恢复对应条目的状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderKillEndEvent event) {
        for (VideoPromotionBean.ItemBean bean : data) {
            // Only a row in rush state "2" with the event's sinaid is reset, to rush state "0" and
            // type "1". The break stops after the first match, so at most one row changes per
            // event.
            if ("2".equals(bean.getRush_status()) && bean.getSinaid().equals(event.getSinaid())) {
                bean.setRush_status("0");
                bean.setType("1");
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
