/*
 * Lists video promotion slots in three RecyclerViews, all filled from one homevideoad/info
 * request: a community list, a paged hot list and a horizontal history strip. getData keeps a
 * one-based page counter that wraps back to 1 past the server's total page count. Each response
 * refills the shared lists in place, notifies their adapters and toggles which sections are
 * visible. A refresh tap pages the hot list, while an OrderKillEndEvent or any RESULT_OK result
 * reloads the community data. A rush-sale banner appears only when the response flags it, and
 * tapping it opens VideoSaleActivity.
 */
package com.ralsanex.esf.video_buy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.OrderKillEndEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.adapter.VideoPromotionAdapter;
import com.ralsanex.esf.video_buy.adapter.VideoPromotionHistoryAdapter;
import com.ralsanex.esf.video_buy.bean.VideoPromotionBean;
import com.ralsanex.esf.views.DividerItemDecoration;
import com.ralsanex.esf.views.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPromotionActivity extends TitleActivity {
    /**
     * Each adapter is built around one of the lists below; getData changes those same list objects
     * with clear and addAll and then notifies the matching adapter.
     */
    private VideoPromotionAdapter adapter, idle_adapter;
    private VideoPromotionHistoryAdapter historyAdapter;
    private List<VideoPromotionBean.ItemBean> data = new ArrayList<>();
    private List<VideoPromotionBean.ItemBean> idle_data = new ArrayList<>();
    private List<VideoPromotionBean.ItemBean> history = new ArrayList<>();
    private TextView tv_search, tv_refresh;
    private Banner banner;

    /**
     * currentpage is advanced before each paged request, so the first call moves it from 0 to 1.
     * totalPage stays 0 until a response carries a hot list, and 0 turns off the wrap check.
     */
    private int totalPage = 0, currentpage = 0;
    private View lay_community, lay_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_video_promotion);
        setTitle("社区主播");

        initView();
        setListener();
        // The first request is type "1" with paging, which loads page 1 of every section; the
        // EventBus registration follows, so events reach the activity only after the views are set
        // up.
        getData("1", true);
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so getData can touch views from here;
     * it reloads type "1" without advancing the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderKillEndEvent orderKillEndEvent) {
        getData("1", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the register in onCreate; without it the bus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    protected void initView() {
        RecyclerView mRvCommunity = (RecyclerView) findViewById(R.id.live_promotion_rv);
        RecyclerView mRvIdle = (RecyclerView) findViewById(R.id.live_promotion_idle_rv);
        RecyclerView mRvHistory = (RecyclerView) findViewById(R.id.live_promotion_history_rv);
        tv_search = (TextView) findViewById(R.id.live_promotion_name_tv);
        tv_refresh = (TextView) findViewById(R.id.live_promotion_refresh_tv);
        TextView tv_search_sheqv = (TextView) findViewById(R.id.live_promotion_guide_tv);
        banner = (Banner) findViewById(R.id.banner_promotion);
        lay_community = findViewById(R.id.lay_community);
        lay_history = findViewById(R.id.lay_history);
        adapter = new VideoPromotionAdapter(this, data);
        idle_adapter = new VideoPromotionAdapter(this, idle_data);
        historyAdapter = new VideoPromotionHistoryAdapter(this, history);
        mRvCommunity.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRvCommunity.setLayoutManager(new LinearLayoutManager(this));
        mRvIdle.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRvIdle.setLayoutManager(new LinearLayoutManager(this));
        mRvCommunity.setAdapter(adapter);
        mRvIdle.setAdapter(idle_adapter);

        // The history list scrolls sideways, unlike the two vertical lists above, and gets no
        // divider.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvHistory.setLayoutManager(layoutManager);
        mRvHistory.setItemAnimator(new DefaultItemAnimator());
        mRvHistory.setAdapter(historyAdapter);

        SpannableString spanableInfo = new SpannableString("社区主播是以视频的形式在小区详情页推广您的房源，可曝光您的电话、微信等信息，获得全方位的曝光!查看示例");
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MobclickAgent.onEvent(getApplicationContext(), "chakanshilikey");
                Intent intent = new Intent(VideoPromotionActivity.this, WebViewActivity.class);
                intent.putExtra("url", HttpConstant.getUrl("static/opthelp") + "?t=2&i=homevideo");
                startActivity(intent);
            }
        }, 47, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_search_sheqv.setText(spanableInfo);
        tv_search_sheqv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void setListener() {
        tv_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "dianji_huanyipikey");
                // Type "2" with paging moves to the next hot page; the main and history lists stay
                // as they are, because the callback's type "1" branch is skipped.
                getData("2", true);
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "dianjishequzhubosousuokuangkey");
                startActivity(new Intent(VideoPromotionActivity.this, VideoPromotionSearchActivity.class));
            }
        });
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(), "miaoshabannerkey");
                startActivity(new Intent(VideoPromotionActivity.this, VideoSaleActivity.class));
            }
        });
    }

    /**
     * @param type 1社区，2闲置
     */
    protected void getData(final String type, boolean hasPage) {
        // Example with totalPage 3: paged calls move currentpage to 1, 2, 3, then to 4, which
        // exceeds 3 and resets to 1, so the refresh button cycles through the pages.
        if (hasPage)
            currentpage++;
        if (totalPage != 0 && currentpage > totalPage) {
            currentpage = 1;
        }
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("currentpage", currentpage);
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("homevideoad/info"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestFailure(int requestWhat, String msg) {
            }

            @Override
            public void requestSuccess(String result, String code, String msg) {
                VideoPromotionBean bean = JSONObject.parseObject(result, VideoPromotionBean.class);
                if (bean != null) {
                    // The main and history lists are touched only for type "1"; for type "2", or
                    // when getMain is null, they keep their earlier contents.
                    if ("1".equals(type)) {
                        if (bean.getMain() != null) {
                            data.clear();
                            data.addAll(bean.getMain());
                            adapter.notifyDataSetChanged();
                        }
                        // A missing or empty history hides the history section but leaves the old
                        // items in the list.
                        if (bean.getHistory() != null && bean.getHistory().size() > 0) {
                            lay_history.setVisibility(View.VISIBLE);
                            history.clear();
                            history.addAll(bean.getHistory());
                            historyAdapter.notifyDataSetChanged();
                        } else {
                            lay_history.setVisibility(View.GONE);
                        }
                    }
                    // The hot list is updated for either type, and its total_page bounds the wrap
                    // check in the next getData call.
                    if (bean.getHot() != null && bean.getHot().getList() != null) {
                        idle_data.clear();
                        idle_data.addAll(bean.getHot().getList());
                        idle_adapter.notifyDataSetChanged();
                        totalPage = bean.getHot().getTotal_page();
                    }
                    if ("1".equals(bean.getIs_rush())) {
                        List<Object> images = new ArrayList<>();
                        // A server banner URL is used when present; otherwise the bundled mipmap
                        // image is used, so the banner holds exactly one image whenever it is
                        // shown.
                        if (!TextUtils.isEmpty(bean.getRush_banner()))
                            images.add(bean.getRush_banner());
                        else
                            images.add(R.mipmap.banner_sqzbms);
                        banner.setVisibility(View.VISIBLE);
                        banner.setImages(images).start();
                        // While the banner shows, the community section gets a 10dp top margin to
                        // separate it from the banner.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lay_community.getLayoutParams();
                        layoutParams.setMargins(0, Utils.dp2px(VideoPromotionActivity.this, 10), 0, 0);
                        lay_community.setLayoutParams(layoutParams);
                    } else {
                        banner.setVisibility(View.GONE);
                    }
                    findViewById(R.id.lay_hot).setVisibility(bean.getHot() != null && bean.getHot().getList() != null && bean.getHot().getList().size() > 0 ? View.VISIBLE : View.GONE);
                    // Visibility follows the list contents rather than this response, so a type
                    // "2" response keeps the section visible while earlier community items remain.
                    lay_community.setVisibility(data != null && data.size() > 0 ? View.VISIBLE : View.GONE);
                    // The refresh button shows only when the hot list spans more than one page;
                    // total_page 1 hides it.
                    tv_refresh.setVisibility(bean.getHot() != null && bean.getHot().getTotal_page() > 1 ? View.VISIBLE : View.GONE);
                }
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result, whatever its request code, sets the page to 1 and reloads type "1"
        // without advancing, so the request asks for page 1.
        if (resultCode == RESULT_OK) {
            currentpage = 1;
            getData("1", false);
        }
    }

}
