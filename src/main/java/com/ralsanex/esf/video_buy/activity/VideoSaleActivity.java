/*
 * Shows the community host flash sale. It fetches the current session from the rushinfo endpoint,
 * rebuilds one list as a header row plus sale items, and shows either that list or a no-session
 * panel. When no session is running but the next one starts today, a CountDownTimer counts down to
 * it and refetches on finish; the adapter's own time-zero callback also refetches. Buying creates
 * an order and opens the confirmation screen with request code 100, and a RESULT_OK return or an
 * OrderKillEndEvent refetches as well. isAutoRefresh decides whether a response also hands its
 * time window to the adapter.
 */
package com.ralsanex.esf.video_buy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.OrderKillEndEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.adapter.VideoSaleAdapter;
import com.ralsanex.esf.video_buy.adapter.VideoSaleTitleAdapter;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;
import com.ralsanex.esf.video_buy.bean.VideoSaleBean;
import com.ralsanex.esf.video_buy.bean.VideoSaleListBean;
import com.ralsanex.esf.video_buy.bean.VideoSaleTitleBean;
import com.ralsanex.esf.views.DialogOneBtn;
import com.ralsanex.esf.views.DividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区主播秒杀界面
 */
public class VideoSaleActivity extends TitleActivity{
    //距秒杀开始的倒计时 时/分/秒
    private TextView sale_title_time_s, sale_title_time_m, sale_title_time_h;
    //秒杀即将开启
    private TextView sale_title_will;
    //下期开始时间
    private TextView video_sale_header_nexttime;
    //下期开始
    private TextView video_sale_header_nexttext;
    //本期时间段
    private TextView video_sale_header_nowtime;
    //没有秒杀活动时的tv
    private TextView video_sale_nodatatv;
    //没有秒杀活动时的im
    private ImageView video_sale_nodataimg;

    //标题布局
    private RecyclerView video_sale_header;
    //视频列表布局
    private RecyclerView video_sale_recyclerview;
    //没有秒杀活动时加载布局
    private RelativeLayout video_sale_nodataview, video_sale_header_rela, sale_title_rela;

    /**
     * Replaced by each parsed response and read by the success callback to fill the header labels
     * and the adapter's time window.
     */
    private VideoSaleBean bean;
    /**
     * Index 0 is always a header row of type 1, and the rows after it are sale items of type 2.
     * Each response clears it and then appends a fresh header row and the items.
     */
    private List<VideoSaleListBean> list;
    /**
     * Backs the horizontal title strip. The title click handler keeps exactly one entry selected.
     */
    private List<VideoSaleTitleBean> list_title;

    private VideoSaleAdapter adapter;
    private VideoSaleTitleAdapter titleAdapter;
    /**
     * Kept in a field so the dialog's own button listener can reach it to dismiss it.
     */
    private DialogOneBtn dialogOneBtn;

    //是否有下一期秒杀
    private boolean hasNext = false;
    //是否为自动刷新
    private boolean isAutoRefresh= true;
    //距秒杀开始的秒数
    private int sale_time;
    //下期开始倒计时
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Each OrderKillEndEvent received in between triggers
        // a full refetch.
        EventBus.getDefault().register(this);
        addView(R.layout.activity_videosale);
        initView();
    }

    private void initView(){
        setTitle("社区主播秒杀");
        video_sale_header = findViewById(R.id.video_sale_header);
        video_sale_recyclerview = findViewById(R.id.video_sale_recyclerview);
        video_sale_header_nowtime = findViewById(R.id.video_sale_header_nowtime);
        video_sale_header_nexttime = findViewById(R.id.video_sale_header_nexttime);
        video_sale_header_nexttext = findViewById(R.id.video_sale_header_nexttext);
        sale_title_rela = findViewById(R.id.sale_title_rela);
        sale_title_will = findViewById(R.id.sale_title_will);

        sale_title_time_s = findViewById(R.id.sale_title_time_s);
        sale_title_time_m = findViewById(R.id.sale_title_time_m);
        sale_title_time_h = findViewById(R.id.sale_title_time_h);

        video_sale_nodatatv = findViewById(R.id.video_sale_nodatatv);
        video_sale_nodataimg = findViewById(R.id.video_sale_nodataimg);
        video_sale_nodataview = findViewById(R.id.video_sale_nodataview);
        video_sale_header_rela = findViewById(R.id.video_sale_header_rela);

        bean = new VideoSaleBean();
        list = new ArrayList<>();
        list_title = new ArrayList<>();

        adapter = new VideoSaleAdapter(this, list);
        titleAdapter = new VideoSaleTitleAdapter(this, list_title);
        video_sale_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        video_sale_recyclerview.addItemDecoration(new DividerItemDecoration(this, 1));

        // A single-row staggered grid scrolling horizontally lays the title entries out side by
        // side.
        video_sale_header.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));

        video_sale_recyclerview.setAdapter(adapter);
        video_sale_header.setAdapter(titleAdapter);

        // The first request runs while isAutoRefresh still holds its initial true, so the first
        // response also sets the adapter's time window.
        getSaleRequest();
        //点击购买 创建订单后进入订单确认页
        adapter.setOnBuyListener(new VideoSaleAdapter.OnBuyListener() {
            @Override
            public void OnBycallback(String sinaId) {

                // Always sends type "2" with the given sinaid. A kill-ended result shows a
                // one-button dialog instead of a toast.
                ApiUtils.createVideoOrder(VideoSaleActivity.this, sinaId, "1", "2", true, new ApiUtils.CreateVideoOrderListener() {
                    @Override
                    public void onSuccess(VideoOrderBean videoOrderBean, String status, String message) {
                        Intent intent = new Intent(VideoSaleActivity.this, VideoOrderConformActivity.class);
                        intent.putExtra("videoOrderBean", videoOrderBean);
                        startActivityForResult(intent, 100);

                    }

                    @Override
                    public void onFailure(int statusCode, String responseMsg) {
                        showToast(responseMsg);
                    }

                    @Override
                    public void onKillEnd(String message) {
                        dialogOneBtn = new DialogOneBtn(VideoSaleActivity.this, message, "我知道了", false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogOneBtn.dismissOneDialog();
                            }
                        }, null);
                        dialogOneBtn.showOneDialog(false, false);
                    }
                });
            }
        });

        //倒计时归零时重新获取数据
        adapter.OnTimeZeroListener(new VideoSaleAdapter.OnTimeZeroListener() {
            @Override
            public void OnTimeZero() {
                // Setting isAutoRefresh makes the reply pass its new start, end and current time
                // to the adapter, so the rows count against the new session.
                list.clear();
                isAutoRefresh = true;
                getSaleRequest();
            }
        });

        titleAdapter.setOnSaleTitleClickListener(new VideoSaleTitleAdapter.OnSaleTitleClickLitener() {
            @Override
            public void OnItemClick(int position) {
                // Clearing every flag before setting the tapped one leaves exactly one title
                // selected after any click.
                for (int i = 0; i < list_title.size(); i++) {
                    list_title.get(i).isSelect = false;
                }
                list_title.get(position).isSelect = true;
                titleAdapter.notifyDataSetChanged();
            }
        });
    }

    public void getSaleRequest(){
        RequestParams params = new RequestParams();
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("homevideoad/rushinfo"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String status, String responseMsg) {
                bean = new VideoSaleBean();
                bean = JSONObject.parseObject(data, VideoSaleBean.class);
                // Cleared here as well, so the rows are rebuilt from this response alone,
                // whichever caller started the request.
                list.clear();

                // Both next-session labels are blanked first, so a response without a next time
                // leaves no stale text.
                video_sale_header_nexttime.setText("");
                video_sale_header_nexttext.setText("");
                hasNext = !TextUtils.isEmpty(bean.getNext());
                if(hasNext) {
                    video_sale_header_nexttime.setText(Utils.timeStamp2Date(bean.getNext(), "MM月dd日 HH:mm:ss"));
                    video_sale_header_nexttext.setText("下期开始时间");
                }
                //开始时间和结束时间都有值时展示本期列表
                if(StringUtils.isNotBlank(bean.getStart_time()) && StringUtils.isNotBlank(bean.getEnd_time())) {
                    // For example, start and end timestamps at 10:00 and 12:00 show "10:00-12:00".
                    // When either is blank, the else branch runs and the list stays empty.
                    video_sale_header_nowtime.setText(Utils.timeStamp2Date(bean.getStart_time(), "HH:mm") + "-" + Utils.timeStamp2Date(bean.getEnd_time(), "HH:mm"));
                    VideoSaleListBean saleTitleBean = new VideoSaleListBean();
                    // Type 1 marks the header row at index 0. With three items the list holds
                    // indices 0 to 3, and the loop below sets type 2 on indices 1 to 3 only.
                    saleTitleBean.type = 1;
                    list.add(saleTitleBean);

                    if (bean.getList() != null && bean.getList().size() > 0) {
                        list.addAll(bean.getList());
                        for (int i = 1; i < list.size(); i++) {
                            list.get(i).type = 2;
                        }
                    }
                    video_sale_recyclerview.setVisibility(View.VISIBLE);
                    video_sale_header_rela.setVisibility(View.VISIBLE);
                    video_sale_nodataview.setVisibility(View.GONE);

                } else {
                    //无数据秒杀开始
                    video_sale_recyclerview.setVisibility(View.GONE);
                    video_sale_header_rela.setVisibility(View.GONE);
                    video_sale_nodataview.setVisibility(View.VISIBLE);
                    sale_title_rela.setVisibility(View.GONE);
                    if (hasNext){ //有下一期开始时间
                        Date saleDate;
                        try {
                            // The next start and the current time are both formatted to yyyy-MM-dd
                            // and parsed back, which drops the time of day, so the comparison
                            // below works on whole days.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String strDate = Utils.timeStamp2Date("" + Long.valueOf(bean.getNext()), "yyyy-MM-dd");
                            saleDate = simpleDateFormat.parse(strDate);
                            // Server time is preferred. When it is empty, device time converted to
                            // seconds is used instead.
                            strDate = Utils.timeStamp2Date(TextUtils.isEmpty(bean.getTime()) ? System.currentTimeMillis() / 1000 + "" : bean.getTime(), "yyyy-MM-dd");
                            Date date = simpleDateFormat.parse(strDate);

                            video_sale_nodataimg.setBackgroundResource(R.mipmap.start_miaosha);
                            if (Utils.compareDate(saleDate, date)) { //不是同一天
                                video_sale_nodatatv.setText(Utils.timeStamp2Date(bean.getNext(), "MM月dd日 HH:mm:ss") + "\n" + "  秒杀开始 敬请期待");
                            } else { //下一期秒杀是今天
                                sale_title_rela.setVisibility(View.VISIBLE);
                                sale_title_will.setText("今日" + "  " + Utils.timeStamp2Date(bean.getNext(), "HH:mm") + "  秒杀开始");
                                video_sale_nodatatv.setVisibility(View.GONE);

                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                //秒杀活动开始时间
                                String sale_start_date = Utils.timeStamp2Date(bean.getNext(), "yyyy-MM-dd HH:mm:ss");
                                //当前时间，优先使用服务端时间
                                String now_date = Utils.timeStamp2Date(TextUtils.isEmpty(bean.getTime()) ? System.currentTimeMillis() / 1000 + "" : bean.getTime(), "yyyy-MM-dd HH:mm:ss");

                                Date dSale = format.parse(sale_start_date);
                                Date dNow = format.parse(now_date);
                                long diff = dSale.getTime() - dNow.getTime();
                                // For example, a next start of 14:00:00 and a current time of
                                // 13:58:30 give a diff of 90000 ms, so sale_time is 90 + 1 = 91
                                // seconds. The +1 adds one second to the exact difference.
                                sale_time = (int) ((diff) / 1000 + 1);
                                //开始倒计时
                                runTimer(sale_time);
                            }
                        } catch (ParseException e) {
                            // A parse failure is only logged. The panel keeps whatever text and
                            // visibility were set before the exception.
                            e.printStackTrace();
                        }
                    } else { //本期无下一期 文案略有不同
                        // Same layout as the request failure path: the list and header are hidden
                        // and the no-session image and fixed text are shown.
                        video_sale_recyclerview.setVisibility(View.GONE);
                        video_sale_header_rela.setVisibility(View.GONE);
                        video_sale_nodataview.setVisibility(View.VISIBLE);
                        video_sale_nodatatv.setVisibility(View.VISIBLE);
                        video_sale_nodataimg.setBackgroundResource(R.mipmap.no_miaosha);
                        video_sale_nodatatv.setText("暂时没有秒杀活动");
                    }
                }

                // Only the first load and the refetches started by a countdown reaching zero pass
                // times to the adapter. A return from the confirmation screen or a kill-end event
                // leaves the adapter's earlier window in place.
                if (isAutoRefresh) {
                    adapter.setDataTime(bean.getStart_time(), bean.getEnd_time(), bean.getTime(), true);
                    isAutoRefresh = false;
                }
                // Notified on every success, including when no session exists, so cleared rows
                // disappear from the list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int statusCode, String responseMsg) {
                // A failed request hides the list and header and shows the no-session panel with
                // fixed text. The list contents are left unchanged.
                showToast(responseMsg);
                video_sale_recyclerview.setVisibility(View.GONE);
                video_sale_header_rela.setVisibility(View.GONE);
                video_sale_nodataview.setVisibility(View.VISIBLE);
                video_sale_nodatatv.setVisibility(View.VISIBLE);
                video_sale_nodataimg.setBackgroundResource(R.mipmap.no_miaosha);
                video_sale_nodatatv.setText("暂时没有秒杀活动");
            }

        }, true);
    }

    //添加倒计时的定时器
    private void runTimer(final int sale_time){
        // Cancelling the old timer keeps one countdown at a time. Otherwise each same-day refetch
        // would start another timer that writes the same labels and refetches again on its own
        // finish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once a second for sale_time seconds. The product uses int arithmetic, and a
        // same-day count stays under 86400 seconds, or 86,400,000 ms.
        countDownTimer = new CountDownTimer(sale_time * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 3725000 ms left gives 3725 s: h 1, m 2 and s 5, shown as 01, 02 and
                // 05. Values above 9 are shown without a leading zero.
                long time = millisUntilFinished / 1000;
                long h = time / 3600;
                long m = time % 3600 / 60;
                long s = time % 60;
                sale_title_time_h.setText(h > 9 ? h + "" : "0" + h);
                sale_title_time_m.setText(m > 9 ? m + "" : "0" + m);
                sale_title_time_s.setText(s > 9 ? s + "" : "0" + s);
            }

            @Override
            public void onFinish() {
                //重新获取数据
                list.clear();
                // Setting isAutoRefresh lets the reply hand the session that has just started to
                // the adapter.
                isAutoRefresh = true;
                getSaleRequest();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the confirmation screen refetches, and isAutoRefresh stays
        // as it was.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            //重新获取数据 清空原有数据避免重复
            list.clear();
            getSaleRequest();
        }
    }

    /**
     * 秒杀结束的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderKillEndEvent event) {
        //重新获取数据 清空原有数据避免重复
        list.clear();
        // Any kill-end event refetches the whole session, unlike the search screen, which edits a
        // single row.
        getSaleRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling here keeps a pending onFinish from sending another request once the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Detaching the adapter cancels the sale-end countdown of its title row.
        video_sale_recyclerview.setAdapter(null);
    }
}
