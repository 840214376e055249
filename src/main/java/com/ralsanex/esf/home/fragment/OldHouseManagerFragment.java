/*
 * Shows a listing-management screen whose layout depends on the label type in
 * HomePageFragment.userBean. For label type 2 it loads the renzhenglist from the "house/rzlist"
 * endpoint into a RecyclerView, with a footer chosen by the remaining count; for other types it
 * shows an upgrade panel with banner text. Control runs from createView to onViewCreated (or a
 * later HomeFinishEvent), then updateView, then getDataAsyncTask, whose success calls initData. A
 * selection mode opened from video_live_layout lets the user pick a listing into checkedList to
 * start a live stream or upload a video, and cancelSelect leaves it. EventBus events and
 * VideoUpLoadManager observer callbacks trigger reloads and refresh the right-hand title with
 * upload status.
 */
package com.ralsanex.esf.home.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.home.adapter.BuyAdapter;
import com.ralsanex.esf.home.adapter.RenZhengAdapter;
import com.ralsanex.esf.home.bean.GiftzBean;
import com.ralsanex.esf.home.bean.HomePageBannerBean;
import com.ralsanex.esf.home.bean.HouseManagerBean;
import com.ralsanex.esf.home.bean.PayPackageBean;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.house.activity.HouseManagerActivity;
import com.ralsanex.esf.house.activity.LivePushStartActivity;
import com.ralsanex.esf.house.activity.SetLiveRenzhengActivity;
import com.ralsanex.esf.house.activity.VideoUpLoadActivity;
import com.ralsanex.esf.order.activity.OrderConfirmActivity;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.CheckUpgradeUtils;
import com.ralsanex.esf.utils.FileUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.dialog.VideoSelectDialog;
import com.ralsanex.esf.utils.event.BottomBarGoneEvent;
import com.ralsanex.esf.utils.event.BottomBarVisibleEvent;
import com.ralsanex.esf.utils.event.HomeFinishEvent;
import com.ralsanex.esf.utils.event.HomeManagerRefreshEvent;
import com.ralsanex.esf.utils.event.HomeManagerShowLiveEvent;
import com.ralsanex.esf.utils.event.LiveChangeEvent;
import com.ralsanex.esf.utils.event.MainBackPressedEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.video_buy.activity.VideoUploadListActivity;
import com.ralsanex.esf.views.RecycleViewDivider;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener, swipe-refresh listener and upload observer, so one instance
 * receives view clicks, pull-to-refresh and upload progress for its whole view lifetime.
 */
public class OldHouseManagerFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, VideoUpLoadManager.Observer {

    private TextView tv2;
    private TextView number;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refresh;
    private View has_renzheng_data;
    private View no_renzheng_data;
    private View free_normal;
    private View view;
    /**
     * The adapter is built on this exact list, so initData refills it in place instead of
     * replacing the reference.
     */
    private List<RenZhengHouseBean> rzList = new ArrayList<>();
    /**
     * Stays null until initData first receives a non-empty renzhenglist; the video_live_layout
     * click is only accepted after such a list exists.
     */
    private RenZhengAdapter adapter;
    BuyAdapter buyAdapter;
    TextView numberText, yuanjiaText, priceText;
    /**
     * Units chosen in the buy dialog; the remove and add buttons keep it between 1 and the
     * package's canbuy value.
     */
    int buyNumber = 1;
    private View footerView;
    /**
     * Selected listings in selection mode; the start-live and upload actions read only the first
     * entry, and it is cleared at each request start and in cancelSelect.
     */
    public List<RenZhengHouseBean> checkedList;
    /**
     * True while selection mode is on; each change is followed by adapter.notifyDataSetChanged so
     * the list redraws.
     */
    public boolean isShowCheck = false;
    private RelativeLayout video_live_layout;
    private LinearLayout ll_live_banner;
    private TextView tv_live_banner_text;

    /**
     * False while an rzlist request is in flight; getDataAsyncTask returns at once in that state,
     * so an overlapping refresh is dropped, not queued.
     */
    private boolean isFinish = true;
    private ImageView iv_chengxin;
    /**
     * Last parsed rzlist response; null until the first success, which also stops onViewCreated
     * from reloading.
     */
    private HouseManagerBean bean;
    /**
     * Copied from each response only to be handed to TopFragment as an argument.
     */
    private String tuiguang_cancel;
    /**
     * Set at the end of initData and never cleared; refreshData and LiveChangeEvent do nothing
     * before the first load.
     */
    private boolean isLoadFinish;
    private TextView live_help;
    private LinearLayout layout_bottom;
    private TextView putong_fangyuan;
    private TextView tv_set_rz_tips;
    /**
     * Most recent bottom dialog, kept so the flush callback and LiveChangeEvent can dismiss it.
     */
    private TopFragment topFragment;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_house_manager, null);
        setTitle("房源");
        // initViews must come before setListener, because setListener attaches listeners to fields
        // that initViews assigns.
        initViews(view);
        setListener(view);
        showLoadingPage();//显示进度框

        // Registration here is undone in onDestroyView, so events and upload callbacks may arrive
        // at any time in between.
        EventBus.getDefault().register(this);
        VideoUpLoadManager.registerObserver(this);
        // Pending upload tasks already exist when the view is built, so the user is offered a
        // shortcut to the upload list.
        if (VideoUpLoadManager.getTaskList(getActivity()).size() > 0) {
            alertUtils.showDialog_Cancel("后台有正在上传视频的任务，点击查看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(getActivity(), VideoUploadListActivity.class));
                }
            }, "查看");
        }
        updateRightTitle();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super keeps later events and upload callbacks from touching views
        // that are being destroyed.
        EventBus.getDefault().unregister(this);
        VideoUpLoadManager.unregisterObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated() {
        // Builds the screen only once home data exists and nothing has loaded yet; otherwise
        // waitingHomePage records whether home data is still missing, so that HomeFinishEvent can
        // rerun this method.
        if (AppContext.homebean != null && bean == null) {
            Utils.show2G3GToast(getActivity());
            updateView();
        } else {
            waitingHomePage = AppContext.homebean == null;
        }
    }

    private void updateView() {
        // An is_all_plan value of "1" picks the first tip text; a missing config or any other
        // value picks the second.
        if (HomePageFragment.configBean != null && "1".equals(HomePageFragment.configBean.getIs_all_plan())) {
            tv_set_rz_tips.setText("享100%置顶机率");
        } else {
            tv_set_rz_tips.setText("站内搜索优先展示");
        }

        // The trust icon is shown only when is_trustactiv is "1" and is left as it was when config
        // is missing.
        if (AppContext.homebean != null && AppContext.homebean.getConfig() != null) {
            if ("1".equals(AppContext.homebean.getConfig().getIs_trustactiv())) {
                iv_chengxin.setVisibility(View.VISIBLE);
            } else {
                iv_chengxin.setVisibility(View.GONE);
            }
        }

        //手机直播与房源直播是否显示
        String rz_live = "0";
        // rz_live defaults to "0", so the live layout stays hidden when there is no user data.
        if (AppContext.homebean != null && AppContext.homebean.getUser() != null) {
            rz_live = AppContext.homebean.getUser().getRz_live();
        }
        // Stored so that HomeFinishEvent can detect a label-type change and rebuild; this line
        // needs HomePageFragment.userBean to be set.
        lastLabeltype = HomePageFragment.userBean.getLabeltype();
        // Only label type 2 gets the listing layout. For example, type 1 makes free_normal visible
        // and hides number, both data panels and the live layout, whatever rz_live is.
        boolean bool = lastLabeltype == 2;

        number.setVisibility(bool ? View.VISIBLE : View.GONE);
        has_renzheng_data.setVisibility(bool ? View.VISIBLE : View.GONE);
        no_renzheng_data.setVisibility(bool ? View.VISIBLE : View.GONE);
        free_normal.setVisibility(bool ? View.GONE : View.VISIBLE);
        boolean videoLiveLayoutIsVisible=bool&&"1".equals(rz_live);
        video_live_layout.setVisibility(videoLiveLayoutIsVisible ? View.VISIBLE : View.GONE);

        ((TextView) free_normal.findViewById(R.id.user_type)).setText(HomePageFragment.userBean.getUserlevel());//设置用户类型
        free_normal.findViewById(R.id.upgrade).setOnClickListener(this);
        // Non-type-2 path: nothing is fetched, so the loading page is closed here. Banner text
        // comes from the first banner whose ads_settxt is non-empty, and the loop stops there.
        if (!bool) {
            closeLoadingPage();
            boolean isFind = false;
            if (HomePageFragment.bannerBean != null && HomePageFragment.bannerBean.size() > 0) {
                for (HomePageBannerBean homePageBannerBean : HomePageFragment.bannerBean) {
                    if (homePageBannerBean.getParam() != null) {
                        if (!TextUtils.isEmpty(homePageBannerBean.getParam().getAds_settxt())) {
                            tv2.setText(homePageBannerBean.getParam().getAds_settxt());
                            live_help.setVisibility(View.VISIBLE);
                            isFind = true;
                            break;
                        }
                    }
                }
            }
            // No banner supplied text, so a default prompt is shown and the help link is hidden.
            if (!isFind) {
                tv2.setText("开通VIP会员服务，享受房源置顶推广");
                live_help.setVisibility(View.GONE);
            }
        } else {
            // Type-2 path: loads with the loading page after a 1000 ms delay, and requestEnd
            // closes the page.
            getDataAsyncTask(true, 1000);
        }
    }

    //    异步请求房源管理列表
    private void getDataAsyncTask(boolean isShow, int delayTime) {
        getDataAsyncTask(isShow, delayTime, null);
    }

    /**
     * Always requests currpage 1, so only the first page of the list is loaded. The optional
     * callback runs only after a successful parse and initData.
     */
    private void getDataAsyncTask(final boolean isShow, int delayTime, final OnLoadFinishCallBack onLoadFinishCallBack) {
        if (!isFinish) return;
        isFinish = false;
        RequestParams params = new RequestParams();
        params.put("currpage", "1");
        new HttpRequestUtil(getActivity()).doAsyncRequestGetDelay(HttpConstant.getUrl("house/rzlist"), params, new HttpRequestUtil.RequestCallBack() {


            @Override
            public void requestSuccess(String response, String response1, String response2) {
                // The fragment is detached, so the response is ignored and bean keeps its old
                // value.
                if (getActivity()==null) return;
                bean = JSON.parseObject(response, HouseManagerBean.class);
                // A null parse skips both initData and the callback.
                if (bean == null) return;
                initData(bean);
                if (onLoadFinishCallBack != null) {
                    onLoadFinishCallBack.loadFinish();
                }
            }

            @Override
            public void requestStart() {
                if (isShow) {
                    showLoadingPage();
                }
                // The list is about to be replaced, so the old selection is cleared before the
                // response arrives.
                if (checkedList != null && checkedList.size() > 0) {
                    checkedList.clear();
                }
            }

            @Override
            public void requestFailure(int failureType, String description) {
                if (getActivity() != null && !getActivity().isFinishing())
                    Toast.makeText(getActivity(), description, Toast.LENGTH_LONG).show();
                // Failure also resets the in-flight flag and stops the spinner, so a later refresh
                // can run.
                isFinish = true;
                refresh.setRefreshing(false);
            }

            @Override
            public void requestEnd() {
                isFinish = true;
                if (isShow) {
                    closeLoadingPage();
                }
                refresh.setRefreshing(false);
            }
        }, delayTime);
    }

    private void initViews(View view) {
        number = (TextView) view.findViewById(R.id.number);
        has_renzheng_data = view.findViewById(R.id.has_renzheng_data);
        no_renzheng_data = view.findViewById(R.id.no_renzheng_data);
        free_normal = view.findViewById(R.id.free_normal);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refresh.setColorSchemeResources(R.color.title_blue);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Placeholder footer; initData inflates a fresh footer on every load and replaces this
        // reference.
        footerView = View.inflate(getActivity(), R.layout.fragment_house_manager_footer1, null);
        ll_live_banner = (LinearLayout) view.findViewById(R.id.ll_live_banner);
        tv_live_banner_text = (TextView) view.findViewById(R.id.tv_live_banner_text);
        live_help = (TextView) view.findViewById(R.id.live_help);
        video_live_layout = view.findViewById(R.id.video_live_layout);
        iv_chengxin = (ImageView) view.findViewById(R.id.iv_chengxin);
        layout_bottom = (LinearLayout) view.findViewById(R.id.layout_bottom);
        putong_fangyuan = (TextView) view.findViewById(R.id.putong_fangyuan);
        tv_set_rz_tips = view.findViewById(R.id.tv_set_rz_tips);
    }

    /**
     * Listeners for set_layout, set_renzhengfang, house_set, buy and upgrade are attached later,
     * in updateView and initData, once data decides which of those views exist.
     */
    private void setListener(View view) {
        view.findViewById(R.id.putong_fangyuan).setOnClickListener(this);
        ll_live_banner.setOnClickListener(this);
        live_help.setOnClickListener(this);
        video_live_layout.setOnClickListener(this);
        iv_chengxin.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_select_start_live).setOnClickListener(this);
        view.findViewById(R.id.tv_select_up_live).setOnClickListener(this);
    }

    private boolean isHideTitle = false;

    /**
     * Only sets a flag; onFragmentResume hides the title bar on each resume afterwards.
     */
    public void setTitleBarGone() {
        isHideTitle = true;
    }


    /**
     * Needs a non-null bean and AppContext.homebean with a config, both dereferenced without
     * checks.
     */
    private void initData(final HouseManagerBean bean) {
        tuiguang_cancel = bean.getTuiguang_cancel();
        AsyncImageLoader.getInstance(getActivity()).displayImage(AppContext.homebean.getConfig().getTrustactiv_img(), iv_chengxin);
        number.setText("共" + bean.getRecCount().getTotal() + "套 | 剩余" + bean.getRecCount().getLast() + "套");
        if (bean.getGift() != null) {
            GiftzBean giftBean = new GiftzBean();
            giftBean.setAdvs_house(bean.getGift().getAdvs_house());
            giftBean.setGiverz(bean.getGift().getGiverz());
            if (bean.getGift().getGiverz_set() != null) {
                giftBean.setShowset(bean.getGift().getGiverz_set().getShowset());
                giftBean.setLasttime(bean.getGift().getGiverz_set().getLasttime());
            }
            // The gift data is saved and read straight back. If the read yields null, the method
            // returns before the list, the footer and isLoadFinish are updated.
            SharedPreferenceUtil.saveSerializable(getActivity(), "GiftzBean", giftBean);
            GiftzBean giftzBean = (GiftzBean) SharedPreferenceUtil.getSerializable(getActivity(), "GiftzBean");
            if (giftzBean == null) return;
            if (HomePageFragment.userBean != null) {
                // The live banner appears only for label type 2 with an advs_house value that is
                // non-empty and not "0"; every other case hides it.
                if (2 == HomePageFragment.userBean.getLabeltype()) {
                    if (TextUtils.isEmpty(giftzBean.getAdvs_house()) || "0".equals(giftzBean.getAdvs_house())) {
                        ll_live_banner.setVisibility(View.GONE);
                    } else {
                        ll_live_banner.setVisibility(View.VISIBLE);
                        tv_live_banner_text.setText(giftzBean.getGiverz());
                    }
                } else {
                    ll_live_banner.setVisibility(View.GONE);
                }
            } else {
                ll_live_banner.setVisibility(View.GONE);
            }
        }
        // An empty or missing list shows the no-data panel. The swipe-refresh listener is attached
        // only in the non-empty branch.
        if (bean.getRenzhenglist() == null || bean.getRenzhenglist().size() == 0) {
            has_renzheng_data.setVisibility(View.GONE);
            no_renzheng_data.setVisibility(View.VISIBLE);
            view.findViewById(R.id.set_renzhengfang).setOnClickListener(this);
        } else {
            has_renzheng_data.setVisibility(View.VISIBLE);
            no_renzheng_data.setVisibility(View.GONE);
            view.findViewById(R.id.set_layout).setOnClickListener(this);
            rzList.clear();
            rzList.addAll(bean.getRenzhenglist());
            // The layout manager, divider and click listener are set up only once; adding the
            // decoration on every load would stack extra dividers.
            if (adapter == null) {
                adapter = new RenZhengAdapter(this, rzList);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MobclickAgent.onEvent(getActivity(), "renzhengfangshezhikey");
                        // Positions outside rzList are ignored, so only real list rows open the
                        // TopFragment dialog.
                        if (position >= rzList.size()) return;
                        showTopFragment(rzList.get(position));
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
            // The previous footer is removed first so only one footer is shown; errors from the
            // removal are printed and ignored.
            if (adapter.getFooterLayoutCount() > 0) {
                try {
                    adapter.removeFooterView(footerView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The remaining count picks the footer. For example, total 5 and last 2 give footer1
            // with house_set and a visible set_layout; last 0 gives footer3 with a buy button and
            // a hidden set_layout.
            if (bean.getRecCount().getLast() > 0) {
                footerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_house_manager_footer1, null, false);
                adapter.addFooterView(footerView);
                footerView.findViewById(R.id.house_set).setOnClickListener(this);
                view.findViewById(R.id.set_layout).setVisibility(View.VISIBLE);
            } else {
                footerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_house_manager_footer3, null, false);
                adapter.addFooterView(footerView);
                footerView.findViewById(R.id.buy).setOnClickListener(this);
                view.findViewById(R.id.set_layout).setVisibility(View.GONE);
            }


            refresh.setOnRefreshListener(this);
        }

        isLoadFinish = true;
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads without the full loading page, after a 1000 ms delay.
        getDataAsyncTask(false, 1000);
    }

    private void showTopFragment(final RenZhengHouseBean bean) {
        showTopFragment(bean, null);
    }


    /**
     * Passes the listing and tuiguang_cancel as arguments. The optional callBack goes to
     * TopFragment's constructor, and flush reloads the list and then closes the dialog.
     */
    private void showTopFragment(final RenZhengHouseBean bean, TopFragment.OnLoadFinishCallBack callBack) {
        topFragment = new TopFragment(getFragmentManager(), callBack);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putString("tuiguang_cancel", tuiguang_cancel);
        topFragment.setArguments(bundle);
        topFragment.setFlushCallBack(new TopFragment.FlushCallBack() {
            @Override
            public void flush() {
                refreshData(null,1000);
                if (topFragment != null && topFragment.isShowing()) {
                    topFragment.dismiss();
                }
            }
        });
        topFragment.showBottomDialog(getFragmentManager());
    }

    /**
     * Reloads with no delay, then looks up houseId in the adapter's list and opens its dialog with
     * a callback that presses the live button. Nothing opens if no id matches or if a request is
     * already in flight, because then the callback never runs.
     */
    private void showLiveDialog(final String houseId) {
        refreshData(new OnLoadFinishCallBack() {
            @Override
            public void loadFinish() {
                if (adapter == null || adapter.getList() == null) return;
                for (RenZhengHouseBean bean : adapter.getList()) {
                    // Stops at the first listing whose id matches.
                    if (bean.getId().equals(houseId)) {
                        showTopFragment(bean, new TopFragment.OnLoadFinishCallBack() {
                            @Override
                            public void loadFinish(TopFragment topFragment) {
                                topFragment.clickLiveBtn();
                            }
                        });
                        return;
                    }

                }
            }
        },0);
    }

    /**
     * The spinner is started by hand because getDataAsyncTask is called with isShow false.
     */
    private void refreshData(OnLoadFinishCallBack onLoadFinishCallBack,int time) {
        if (!isLoadFinish) return;
        refresh.setRefreshing(true);
        getDataAsyncTask(false, time, onLoadFinishCallBack);
    }

    /**
     * Builds the purchase sheet: a grid of money options with single selection, a unit counter,
     * and a confirm button that opens OrderConfirmActivity with the package id, count, months and
     * amount.
     */
    private void showBuyDialog(final PayPackageBean payPackageBean) {

        final Dialog buyDialog = alertUtils.showBottomDialog(R.layout.dialog_buy);
        GridView view = (GridView) buyDialog.findViewById(R.id.time);
        numberText = (TextView) buyDialog.findViewById(R.id.number);
        yuanjiaText = (TextView) buyDialog.findViewById(R.id.yuanjia);
        priceText = (TextView) buyDialog.findViewById(R.id.price);
        buyAdapter = new BuyAdapter(getActivity(), payPackageBean.getMoney());
        view.setAdapter(buyAdapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the item already selected does nothing; otherwise the tapped item is
                // toggled on and every other index is turned off, so one option stays selected.
                SparseBooleanArray states = buyAdapter.getListSelectStates();
                if (states.get(position)) {
                    return;
                }
                buyAdapter.toggleItemSelectState(position);
                for (int i = 0; i < states.size(); i++) {
                    if (i != position) {
                        states.put(i, false);
                    }
                }
                buyAdapter.notifyDataSetChanged();
                calculationBuy();
            }
        });
        buyDialog.findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound is 1 unit; the add handler below caps the count at
                // payPackageBean.getCanbuy().
                if (buyNumber - 1 < 1) {
                    Toast.makeText(getActivity(), "最少购买一套", Toast.LENGTH_LONG).show();
                    return;
                }
                buyNumber--;
                calculationBuy();
            }
        });
        buyDialog.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyNumber + 1 > payPackageBean.getCanbuy()) {
                    Toast.makeText(getActivity(), "超过最多享有的置顶资源，请修改套数", Toast.LENGTH_LONG).show();
                    return;
                }
                buyNumber++;
                calculationBuy();
            }
        });
        buyDialog.findViewById(R.id.buy_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyDialog != null) {
                    buyDialog.dismiss();
                }
            }
        });
        buyDialog.findViewById(R.id.buy_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyDialog.dismiss();
                PayPackageBean.MoneyBean moneyBean = buyAdapter.getSelectMoneyBean();
                Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
                intent.putExtra("pid", payPackageBean.getPid());
                intent.putExtra("num", buyNumber);
                intent.putExtra("month", moneyBean.getMonth());

                // Discounted price of one unit rounded to two decimals; the count is sent
                // separately as num. For example, money 100 and off 0.85 give 8500, then 85.0.
                double amount = moneyBean.getMoney() * moneyBean.getOff() * 100;
                double shenour = Math.round(amount);
                intent.putExtra("amount", shenour / 100.00);
                getActivity().startActivity(intent);
            }
        });
        calculationBuy();
        buyDialog.show();
    }

    /**
     * Public entry that opens ShareFragment as a bottom dialog with the listing passed as an
     * argument.
     */
    public void share(RenZhengHouseBean bean) {
        ShareFragment shareFragment = ShareFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        shareFragment.setArguments(bundle);
        shareFragment.showBottomDialog(getFragmentManager());
    }

    /**
     * Recomputes both prices from buyNumber and the selected option. For example, 2 units at 50
     * with off 0.8 give an original price of 100.0 and 80.0 to pay; when off equals 1 the
     * original-price text is hidden.
     */
    private void calculationBuy() {
        numberText.setText(String.valueOf(buyNumber));
        PayPackageBean.MoneyBean moneyBean = buyAdapter.getSelectMoneyBean();
        double yuanjia = buyNumber * moneyBean.getMoney();
        double shijia = yuanjia * moneyBean.getOff();
        if (moneyBean.getOff() == 1) {
            yuanjiaText.setVisibility(View.GONE);
        } else {

            yuanjiaText.setText(String.valueOf(Math.round(yuanjia * 100) / 100.00));
            yuanjiaText.setVisibility(View.VISIBLE);
        }
        priceText.setText(String.valueOf(Math.round(shijia * 100) / 100.00));
    }

    /**
     * Needs a loaded bean. It passes the total and remaining counts and starts the activity
     * through the host activity with request code 200, so the result goes to the activity, not
     * this fragment.
     */
    private void goToHouseManager() {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), HouseManagerActivity.class);
        intent.putExtra("isRenzheng", true);
        intent.putExtra("total", bean.getRecCount().getTotal());
        intent.putExtra("last", bean.getRecCount().getLast());
        getActivity().startActivityForResult(intent, 200);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_help:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "如何直播房源");
                intent.putExtra("url", HttpConstant.getUrl("static/opthelp?t=1"));
                getActivity().startActivity(intent);
                break;

            case R.id.ll_live_banner:
                // Started through the host activity with request code 400, so this fragment's
                // onActivityResult does not receive the result.
                getActivity().startActivityForResult(new Intent(getActivity(), SetLiveRenzhengActivity.class), 400);
                break;
            case R.id.house_set:
            case R.id.set_layout:
                // Both home-page beans must be loaded before the listing manager opens; otherwise
                // a wait message is shown.
                if (HomePageFragment.statisticsBean == null || HomePageFragment.userBean == null) {
                    Toast.makeText(getActivity(), "正在加载数据，请稍后再试", Toast.LENGTH_LONG).show();
                    return;
                }
                goToHouseManager();
                break;

            case R.id.buy:
                MobclickAgent.onEvent(getActivity(), "goumaigengduozhidingziyuankey");
                // Buy and upgrade log different analytics events but run the same upgrade check.
                CheckUpgradeUtils.check(getActivity());
                break;
            case R.id.upgrade:
                MobclickAgent.onEvent(getActivity(), "fangyuanguanlilijishengjikey");
                CheckUpgradeUtils.check(getActivity());
                break;

            case R.id.iv_chengxin:
                MobclickAgent.onEvent(getActivity(), "chengxindashitubiaokey");
                // The analytics event is logged even when config is missing and nothing opens.
                if (AppContext.homebean == null || AppContext.homebean.getConfig() == null) return;
                Intent i = new Intent(getActivity(), WebViewActivity.class);
                i.putExtra("url", AppContext.homebean.getConfig().getTrustactiv_url());
                i.putExtra("isFresh", true);
                getActivity().startActivity(i);
                break;

            case R.id.set_renzhengfang:

                if (HomePageFragment.statisticsBean == null || HomePageFragment.userBean == null) {
                    Toast.makeText(getActivity(), "正在加载数据，请稍后再试", Toast.LENGTH_LONG).show();
                    return;
                }
                goToHouseManager();

                break;
            case R.id.putong_fangyuan:
                MobclickAgent.onEvent(getActivity(), "renzhengfangputongkey");
                if (HomePageFragment.statisticsBean == null || HomePageFragment.userBean == null) {
                    Toast.makeText(getActivity(), "正在加载数据，请稍后再试", Toast.LENGTH_LONG).show();
                    return;
                }
                // Opens the same activity as goToHouseManager, but without the isRenzheng flag or
                // counts.
                Intent i2 = new Intent(getActivity(), HouseManagerActivity.class);
                getActivity().startActivity(i2);
                break;
            case R.id.tv_cancel://取消
                MobclickAgent.onEvent(getActivity(), "rzxuanzefangyuan_quxiao");
                cancelSelect();
                break;
            case R.id.tv_select_start_live://发起直播
                MobclickAgent.onEvent(getActivity(), "rzfxuanzefangyuan_faqizhibo");
                // Needs at least one selected listing; only the first is used.
                if (checkedList == null || checkedList.size() <= 0) {
                    showToast("请选择1条房源发起直播");
                    return;
                }
                final RenZhengHouseBean checkedHouse = checkedList.get(0);//当前选中的房源
                // Refuses while an upload task exists for this listing's id.
                if (VideoUpLoadManager.haveHouseTask(getActivity(), checkedHouse.getId())) {
                    showToast("有视频正在上传中，请稍候操作");
                    return;
                }
                // A listing with islive "1" asks for confirmation first, because starting a new
                // stream unbinds the existing replay.
                if ("1".equals(checkedHouse.getIslive())) {
                    alertUtils.showDialog_Cancel("该房源已有视频直播,重新发起后\n现有的直播回放将取消绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startLive();
                        }
                    }, "重新发起");
                    return;
                }
                startLive();

                break;
            case R.id.tv_select_up_live://上传视频
                MobclickAgent.onEvent(getActivity(), "rzflist_shanghuanshipinkey");

                if (checkedList == null || checkedList.size() <= 0) {
                    showToast("请选择1条房源上传视频");
                    return;
                }
                final RenZhengHouseBean bean = checkedList.get(0);//当前选中的房源

                if ("1".equals(bean.getIslive())) {
                    alertUtils.showDialog_Cancel("该房源已有视频直播,重新上传后\n原有的视频直播将取消绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            VideoSelectDialog.create(getActivity(), bean.getTitle(), bean.getId()).show();
                        }
                    }, "上传视频");
                    return;
                }
                VideoSelectDialog.create(getActivity(), bean.getTitle(), bean.getId()).show();
                break;
            case R.id.video_live_layout:
                MobclickAgent.onEvent(getActivity(), "rzflist_faqizhibo");
                // The saved flag is cleared before any check, so it is cleared even when the steps
                // below return early.
                SharedPreferenceUtil.saveBoolean(getActivity().getApplicationContext(), "video_live_house_point", false);
                if (this.bean == null) {
                    return;
                }
                if (this.bean.getRenzhenglist() == null || this.bean.getRenzhenglist().size() == 0) {
                    showToast("请您先设置认证房后发起直播");
                    return;
                }
                if (checkedList == null) {
                    checkedList = new ArrayList<>();
                }
                // Enters selection mode: the title changes, the action views hide, the main bottom
                // bar is hidden through EventBus, and after 350 ms this fragment's own bottom bar
                // appears.
                setTitle("选择房源");
                putong_fangyuan.setVisibility(View.GONE);
                video_live_layout.setVisibility(View.GONE);
                iv_chengxin.setVisibility(View.GONE);
                EventBus.getDefault().post(new BottomBarGoneEvent());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout_bottom.setVisibility(View.VISIBLE);
                    }
                }, 350);
                isShowCheck = true;
                adapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * Compared in onActivityResult; a result with any other request code skips the video checks.
     */
    private static final int REQUEST_CODE = 1090;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Validates a picked video before handing it to VideoUpLoadActivity: an mp4 extension
        // (checked only when a path resolves), a duration from 60000 to 300000 ms, and a house id
        // in EXTRA_TEXT.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            String path = FileUtils.getPath(getActivity(), uri);
            if (!TextUtils.isEmpty(path)) {
                if (!path.endsWith(".mp4")) {
                    showToast("只支持mp4视频格式上传");
                    return;
                }
            }
            String time = Utils.getPlayTime("duration", path);
            if (TextUtils.isEmpty(time)) {
                showToast("视频错误");
                return;
            }
            // Duration is in milliseconds. For example, 45000 is under 60000 and is rejected as
            // shorter than a minute, and 360000 is over 300000 and is rejected as longer than five
            // minutes.
            int lenght = Integer.parseInt(time);
            if (lenght < 1000 * 60) {
                showToast("该视频小于1分钟,只支持1-5分钟内的视频");
                return;
            }
            if (lenght > 1000 * 60 * 5) {
                showToast("该视频大于5分钟,只支持1-5分钟内的视频");
                return;
            }
            String houseId = data.getStringExtra(Intent.EXTRA_TEXT);
            if (TextUtils.isEmpty(houseId)) {
                showToast("房源ID错误");
                return;
            }
            Intent i = new Intent(getActivity(), VideoUpLoadActivity.class);
            i.putExtra("videoPath", path);
            i.putExtra("houseId", houseId);
            i.putExtra("isClose", true);
            getActivity().startActivity(i);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does anything only while layout_bottom is visible, that is, in selection mode, so back
     * presses and LiveChangeEvent outside that mode change nothing.
     */
    private void cancelSelect() {
        if (layout_bottom == null ||
                putong_fangyuan == null ||
                layout_bottom == null ||
                iv_chengxin == null ||
                video_live_layout == null)
            return;
        if (layout_bottom.getVisibility() == View.VISIBLE) {
            if (checkedList != null && checkedList.size() != 0) {
                checkedList.clear();
            }
            setTitle("房源");
            putong_fangyuan.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            EventBus.getDefault().post(new BottomBarVisibleEvent());
            // Restores the action views 350 ms after the main bottom bar is shown again, matching
            // the delay used when entering the mode; the trust icon is checked again against
            // config.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppContext.homebean != null && AppContext.homebean.getConfig() != null) {
                        if ("1".equals(AppContext.homebean.getConfig().getIs_trustactiv())) {
                            iv_chengxin.setVisibility(View.VISIBLE);
                        } else {
                            iv_chengxin.setVisibility(View.GONE);
                        }
                    }
                    video_live_layout.setVisibility(View.VISIBLE);
                }
            }, 350);
            isShowCheck = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Callers check that checkedList is non-empty; the first selected listing is passed to the
     * live activity.
     */
    private void startLive() {
        Intent i = new Intent(getActivity(), LivePushStartActivity.class);
        i.putExtra("renZhengHouseBean", checkedList.get(0));
        startActivity(i);
    }

    //    购买房源包
    private void getPay() {
        RequestParams params = new RequestParams();
        new HttpRequestUtil(getActivity()).doAsyncRequestGet(HttpConstant.getUrl("pay/package"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                showLoadDialog();
            }

            @Override
            public void requestFailure(int failureType, String description) {

            }

            @Override
            public void requestEnd() {
                closeLoadDialog();
            }

            @Override
            public void requestSuccess(String response, String response1, String response2) {
                PayPackageBean bean = JSON.parseObject(response, PayPackageBean.class);
                showBuyDialog(bean);
            }
        });
    }

    /**
     * True when onViewCreated ran before home data existed, so the next HomeFinishEvent runs it
     * again.
     */
    private boolean waitingHomePage;
    private int lastLabeltype;

    /**
     * When onViewCreated runs updateView, lastLabeltype is updated first, so the second check does
     * not build the view twice. For example, a stored type of 0 that becomes 2 triggers updateView
     * and loads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeFinishEvent event) {
        if (waitingHomePage) {
            onViewCreated();
        }
        if (HomePageFragment.userBean != null && lastLabeltype != HomePageFragment.userBean.getLabeltype()) {
            updateView();
        }
    }

    /**
     * Ignored before the first load and for label types 0 and 1. Otherwise it closes the dialog,
     * leaves selection mode and reloads after 1000 ms; an event from "TrimmerActivity" also shows
     * an upload-progress hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveChangeEvent event) {
        if (!isLoadFinish) {
            return;
        }
        int type = HomePageFragment.userBean.getLabeltype();
        if (type == 0 || type == 1) {
            return;
        }
        if (!TextUtils.isEmpty(event.from) && "TrimmerActivity".equals(event.from)) {
            showToast("视频上传中，右上角查看进度");
        }
        if (topFragment != null && topFragment.isShowing()) {
            topFragment.dismiss();
        }
        cancelSelect();
        getDataAsyncTask(false, 1000);
    }

    /**
     * Uses the delay carried by the event; this is ignored before the first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeManagerRefreshEvent event) {
        refreshData(null,event.getDelayTime());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeManagerShowLiveEvent event) {
        showLiveDialog(event.getHouseId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainBackPressedEvent event) {
        cancelSelect();
    }

    /**
     * All four upload callbacks refresh the right-hand title; success also posts LiveChangeEvent,
     * which makes this same fragment reload its list.
     */
    @Override
    public void onProgress(VideoUpLoadManager.UploadTaskEntity entity, int total) {
        updateRightTitle();
    }

    @Override
    public void onSuccess(VideoUpLoadManager.UploadTaskEntity entity, int total) {
        updateRightTitle();
        EventBus.getDefault().post(new LiveChangeEvent());
        showToast("上传视频成功");
    }

    @Override
    public void onFailure(VideoUpLoadManager.UploadTaskEntity entity, int total) {
        showToast("上传" + entity.title + "失败" + (TextUtils.isEmpty(entity.message) ? "" : ":" + entity.message));
        updateRightTitle();
    }

    @Override
    public void onCancel(VideoUpLoadManager.UploadTaskEntity entity, int total) {
        updateRightTitle();
        showToast("上传" + entity.title + "视频已取消");
    }

    /**
     * Title text comes from the upload manager's task list, and tapping it opens the upload list
     * screen.
     */
    private void updateRightTitle() {
        setTitleRight(VideoUpLoadManager.getTaskListTitle(getActivity()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VideoUploadListActivity.class));
            }
        });
    }

    /**
     * Runs only after a successful parse and initData, so failed or skipped requests never call
     * it.
     */
    private interface OnLoadFinishCallBack {
        void loadFinish();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (isHideTitle) {
            hideTitleBar();
        }
    }

}
