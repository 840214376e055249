/*
 * Shows the coin task list: today's coin count in a list header, then the basic tasks, extra tasks
 * and instructions loaded from coin/task. The data is loaded on create, on pull-to-refresh, on
 * onRestart and after a successful share to WeChat Moments. Each load replaces getMakeGoldInfoBean
 * and rebuilds the adapter. Tapping an unfinished basic task opens its page through Utils.goPage.
 * If that page maps to UmengShareActivity, a Moments share of the user's shop url is also opened.
 */
package com.ralsanex.esf.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.mine.adapter.MineMakeGoldAdapter;
import com.ralsanex.esf.mine.bean.GetMakeGoldInfoBean;
import com.ralsanex.esf.share.activity.UmengShareActivity;
import com.ralsanex.esf.utils.CoinUtils;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class MakeGoldActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RefreshLayout refreshLayout;

    private ListView lv_mine_get_gold;

    private MineMakeGoldAdapter adapter;

    private TextView tv_today_gold_number;//今日赚金币数

    private GetMakeGoldInfoBean getMakeGoldInfoBean;

    private List<GetMakeGoldInfoBean.BasicBean> basicBeanList;

    private List<GetMakeGoldInfoBean.ExtraBean> extraBeanList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_mine_makegold, null));
        setTitle("赚金币");
        initView();
        setListeners();
        initDate(true);
    }

    private void initView() {
        lv_mine_get_gold = (ListView) findViewById(R.id.lv_mine_get_gold);
        refreshLayout = (RefreshLayout) findViewById(R.id.ref_mine_gold_message);
        // initLoadMore is given the list before the header is added.
        refreshLayout.initLoadMore(lv_mine_get_gold);
        View headerView = View.inflate(this, R.layout.item_mine_makegold_header, null);
        // Adding a header shifts every adapter row by one ListView position. The click handler's
        // position arithmetic depends on this.
        lv_mine_get_gold.addHeaderView(headerView);
        tv_today_gold_number = (TextView) headerView.findViewById(R.id.tv_today_gold_number);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        lv_mine_get_gold.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and position 1 is the adapter's first row; taps on both
                // are ignored.
                if (position == 1 || position == 0) {
                    //点击底下设计的layout啥也不能做 
                    return;
                }
                // Basic tasks occupy positions 2 to basic.size()+1, so position - 2 indexes into
                // basic. With 3 basic tasks, positions 2, 3 and 4 map to indexes 0, 1 and 2, and
                // position 5 is ignored here. Positions past that fail the next check and do
                // nothing.
                if (position == getMakeGoldInfoBean.getBasic().size() + 2) {
                    //点击列表底下，啥也不做
                    return;
                }
                if (position <= getMakeGoldInfoBean.getBasic().size() + 1) {
                    //判断是基础任务还是额外任务，将任务状态对号入座
                    List<GetMakeGoldInfoBean.BasicBean> basic = getMakeGoldInfoBean.getBasic();
                    //如果点击的是任务中心然后state为完成状态，啥也不做
                    if (basic.get(position - 2).getProgress().equals("1")) {
                        return;
                    }
                    // getPage is turned into a string before comparing, so page 0 means the task
                    // is done on this screen.
                    if (String.valueOf(getMakeGoldInfoBean.getBasic().get(position - 2).getPage()).equals("0")) {
                        //本页面的任务不可点击
                        return;
                    }
                    //不是任务中心，goto一下
                    Utils.goPage(MakeGoldActivity.this, getMakeGoldInfoBean.getBasic().get(position - 2).getPage());
                    //分享任务同时打开朋友圈分享
                    Class aclass = Utils.pageToActivityClass(getApplicationContext(), getMakeGoldInfoBean.getBasic().get(position - 2).getPage());
                    // The share is opened only when the page resolves to UmengShareActivity and
                    // the home data is loaded; otherwise only goPage runs.
                    if (UmengShareActivity.class == aclass) {
                        if (AppContext.homebean==null){
                            return;
                        }
                        addPengyouquanPlatform(AppContext.homebean.getUser().getShop_url());
                    }
                }
            }
        });
    }


    /**
     * isFirst only controls the full-screen loading page. Refreshes and reloads rely on the
     * refresh spinner instead.
     */
    private void initDate(final boolean isFirst) {
        HttpRequestUtil util = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        String url = HttpConstant.getUrl("coin/task");

        util.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                if (isFirst) {
                    showLoadingPage();
                }
            }

            @Override
            public void requestSuccess(String data, String msg, String widgetdata) {
                // The whole response replaces the previous bean, which the click handler reads by
                // position.
                getMakeGoldInfoBean = JSONObject.parseObject(data, GetMakeGoldInfoBean.class);

                tv_today_gold_number.setText(getMakeGoldInfoBean.getToday());
                // A new adapter is built for every response, from the basic, extra and instruction
                // parts of the bean.
                adapter = new MineMakeGoldAdapter(MakeGoldActivity.this, getMakeGoldInfoBean.getBasic(), getMakeGoldInfoBean.getExtra(), getMakeGoldInfoBean.getInstruction());
                lv_mine_get_gold.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void requestFailure(int operationCode, String msg) {
                showToast(msg);
                // The spinner is stopped on failure and again in requestEnd.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
                refreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onRefresh() {
        initDate(false);
    }

    //重新回到页面时刷新数据
    @Override
    protected void onRestart() {
        // The reload runs without the loading page, so task states changed on other screens show
        // up on return.
        initDate(false);
        super.onRestart();
    }

    public void addPengyouquanPlatform(String shopUrl) {
        String weixinfriend = AppContext.weixinAppId;
        // The share text comes from HomePageFragment's share format, with [NAME] replaced by the
        // user's real name.
        String wytomefriend = HomePageFragment.shareFormatBean.getS_weixin_friend();
        UMImage image = null;
        // Without a logged-in user, the text keeps its [NAME] placeholder and the image stays
        // null.
        if (AppContext.userbean != null) {
            wytomefriend = wytomefriend.replace("[NAME]", AppContext.userbean.getRealname());
            image=new UMImage(this,AppContext.userbean.getFace_photo());
        }

        // The same string is passed as both title and content.
        openShareUI(SHARE_MEDIA.WEIXIN_CIRCLE, wytomefriend, wytomefriend, shopUrl,image);
    }


    // 打开分享UI
    private void openShareUI(SHARE_MEDIA type, String title, String content, String url, UMImage image) {
        UmengShareUtils umengShareUtils = new UmengShareUtils(MakeGoldActivity.this);
        umengShareUtils.openShareUI(type, title, content, url, image, new UmengShareUtils.ShareFinishListener() {

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Only a completed Moments share plays the coin animation. The task list is
                // reloaded after the animation's success callback, so the reward state refreshes.
                if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    CoinUtils.shopShareAnimation(MakeGoldActivity.this, new CoinUtils.CoinChangeCallBack() {
                        @Override
                        public void onSuccess() {
                            initDate(false);
                        }
                    });
                }
            }

            // Share errors and cancels are ignored, and no reload happens.
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        });
    }
}
