/*
 * Runs the community live-stream screen. It loads paged data from the "homeanchor/info" endpoint
 * and builds three things from the first page: a header of main communities, the list of promotion
 * and published videos, and a grid of locally cached phase entries. Pull-to-refresh, load-more,
 * RefreshCommunityAnchorEvent and each upload success all reset or advance the shared currpage
 * counter and call getData. Upload callbacks from VideoUpLoadManager drive the tv_tips banner, and
 * a persisted flag keeps its failure state across launches. Every paid action first passes through
 * checkVip, which relies on the pay_popup from the latest first-page response.
 */
package com.ralsanex.esf.video_buy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.activity.VideoPhaseActivity;
import com.ralsanex.esf.house.bean.VideoPhaseIdBean;
import com.ralsanex.esf.house.bean.VideoPhaseListBean;
import com.ralsanex.esf.member.bean.CheckUpgradeBean;
import com.ralsanex.esf.mine.activity.MinePromotionListActivity;
import com.ralsanex.esf.mine.activity.PotographyActivity;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.CheckUpgradeUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.dialog.VideoSelectDialog;
import com.ralsanex.esf.utils.event.RefreshCommunityAnchorEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.video_buy.adapter.CommunityVideoAdapter;
import com.ralsanex.esf.video_buy.bean.CommunityAnchorBean;
import com.ralsanex.esf.video_buy.bean.VideoInfoBean;
import com.ralsanex.esf.views.DragImageView;
import com.ralsanex.esf.views.LoadMoreListView;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the load-more, refresh and upload listener itself. It is registered with
 * VideoUpLoadManager and EventBus in onCreate and unregistered in onDestroy, so callbacks reach
 * only a live screen.
 */
public class CommunityAnchorActivity extends TitleActivity implements LoadMoreListView.OnLoadMoreListener, VideoUpLoadManager.Observer, SwipeRefreshLayout.OnRefreshListener {
    Context context;
    SwipeRefreshLayout refresh;
    LoadMoreListView listview;
    TextView tv_tips;
    TextView tv_search;
    DragImageView iv_chengxin;
    DragImageView iv_buy_anchor;
    DragImageView iv_buy_jingxuan;
    View header;
    View view_shoupan;
    View view_gap;
    LinearLayout linear_shoupan;
    View view_not_merged;
    LinearLayout linear_not_merged;
    View view_gap1;
    TextView tv_yifabu;
    TextView tv_my_promotion;
    RelativeLayout layout_yifabu;
    View line_yifabu;
    View line_yifabu_top;

    /**
     * The adapter holds the same communityList instance that getData and initData mutate, so
     * changes show only after notifyDataSetChanged.
     */
    CommunityVideoAdapter adapter;
    List<VideoInfoBean> communityList = new ArrayList<>();
    /**
     * One-based page index. It is incremented before a load-more request and rolled back when that
     * request fails.
     */
    int currpage = 1;
    int pagesize = 10;
    Drawable drawable;

    /**
     * Stays null until the first page-1 response. While it carries non-empty tips, checkVip blocks
     * gated actions.
     */
    CheckUpgradeBean pay_popup;
    /**
     * Forwarded to the search screen; the adapter and the dialog receive the bean's template
     * directly.
     */
    List<VideoPhaseListBean> template;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // The content must be added before initView, because initView looks its views up with
        // findViewById.
        View view = View.inflate(this, R.layout.activity_community_anchor, null);
        addView(view);
        VideoUpLoadManager.registerObserver(this);
        setTitle("社区直播");
        initView();

        // Enables onEventMainThread; this is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        drawable = getResources().getDrawable(R.mipmap.mine_info_show);
        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set once
        // here and reused by the failure tip.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listview = (LoadMoreListView) findViewById(R.id.listview);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_search = (TextView) findViewById(R.id.tv_search);
        iv_chengxin = (DragImageView) findViewById(R.id.iv_chengxin);
        iv_buy_anchor = (DragImageView) findViewById(R.id.iv_buy_anchor);
        iv_buy_jingxuan = (DragImageView) findViewById(R.id.iv_buy_jingxuan);

        header = View.inflate(this, R.layout.header_community_anchor, null);
        view_shoupan = header.findViewById(R.id.view_shoupan);
        view_gap = header.findViewById(R.id.view_gap);
        linear_shoupan = (LinearLayout) header.findViewById(R.id.linear_shoupan);
        view_not_merged = header.findViewById(R.id.view_not_merged);
        linear_not_merged = (LinearLayout) header.findViewById(R.id.linear_not_merged);
        view_gap1 = header.findViewById(R.id.view_gap1);
        tv_yifabu = (TextView) header.findViewById(R.id.tv_yifabu);
        tv_my_promotion = (TextView) header.findViewById(R.id.tv_my_promotion);
        layout_yifabu = (RelativeLayout) header.findViewById(R.id.layout_yifabu);
        line_yifabu = header.findViewById(R.id.line_yifabu);
        line_yifabu_top = header.findViewById(R.id.line_yifabu_top);

        refresh.setColorSchemeColors(getResources().getColor(R.color.title_blue));
        refresh.setOnRefreshListener(this);

        // The header is added before setAdapter because older platform ListViews reject headers
        // added afterwards.
        listview.addHeaderView(header);
        listview.initLoadMore();
        listview.setOnLoadMoreListener(this);

        adapter = new CommunityVideoAdapter(this, communityList);
        listview.setAdapter(adapter);

        // The flag is written by onFailure and cleared only when a success or cancel leaves a
        // count of zero, so an unresolved failure is shown again after a restart.
        boolean isUpLoadFail = SharedPreferenceUtil.getBoolean(context, "anchor_show_failure", false);
        if (isUpLoadFail) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setCompoundDrawables(drawable, null, null, null);
            tv_tips.setText("视频上传失败, 重新上传");
        }

        // When homebean or its config is null, iv_chengxin keeps its visibility from the layout.
        if (AppContext.homebean != null && AppContext.homebean.getConfig() != null) {
            if ("1".equals(AppContext.homebean.getConfig().getIs_trustactiv())) {
                iv_chengxin.setVisibility(View.VISIBLE);
                AsyncImageLoader.getInstance(this).displayImage(AppContext.homebean.getConfig().getTrustactiv_img(), iv_chengxin);
                iv_chengxin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "chengxindashitubiaokey");
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", AppContext.homebean.getConfig().getTrustactiv_url());
                        intent.putExtra("isFresh", true);
                        startActivity(intent);
                    }
                });
            } else {
                iv_chengxin.setVisibility(View.INVISIBLE);
            }
        }

        // The first request goes out with currpage still at 1, so the header and listeners are
        // built from it.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached phase list is re-read from preferences on every resume, so entries changed
        // while this screen was hidden are redrawn.
        initNotMerged();
    }

    /**
     * Sends agentid and currentpage. Page 1 clears the list and rebuilds the header through
     * initData, which seeds promotion items first; every page then appends its own list. A failed
     * request stops the spinner, shows the error and undoes the page increment.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("agentid", AppContext.agentId);
        params.put("currentpage", "" + currpage);
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("homeanchor/info"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String code, String message) {
                refresh.setRefreshing(false);
                CommunityAnchorBean anchorBean = JSON.parseObject(result, CommunityAnchorBean.class);
                if (currpage == 1) {
                    communityList.clear();
                    initData(anchorBean);
                    // communityList is still empty here only if initData added no promotion items.
                    // In that case, when the server list has entries and is_order is not "1", the
                    // published-community row is swapped for the top divider.
                    if (anchorBean.getList() != null && anchorBean.getList().size() > 0 && communityList.size() == 0) {
                        if (!"1".equals(anchorBean.getIs_order())) {
                            layout_yifabu.setVisibility(View.GONE);
                            line_yifabu.setVisibility(View.GONE);
                            view_gap1.setVisibility(View.GONE);
                            line_yifabu_top.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Appended after the promotion items, so on page 1 promotions lead the list.
                if (anchorBean.getList() != null && anchorBean.getList().size() > 0) {
                    communityList.addAll(anchorBean.getList());
                }
                // This overrides the visibility initData gave the buy buttons whenever nothing at
                // all is listed.
                if (communityList.size() == 0) {
                    iv_buy_anchor.setVisibility(View.INVISIBLE);
                    iv_buy_jingxuan.setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();
                // Load-more stays enabled only while more pages exist: at currpage 2 with
                // total_page 3 it stays on; at 3 it turns off. The second argument reports whether
                // any rows exist.
                listview.setLoadMoreEnable1(anchorBean.getList() != null && currpage < anchorBean.getTotal_page(), communityList.size() > 0);
            }

            @Override
            public void requestFailure(int failureType, String error) {
                refresh.setRefreshing(false);
                // Only load-more pages are rolled back, so the page never drops below 1 and the
                // next load-more retries the same page.
                if (currpage > 1) {
                    currpage--;
                }
                showToast(error);
            }
        });
    }

    /**
     * Runs only for page-1 responses, right after the list is cleared. The dialog contact fields
     * and the tips are persisted for use elsewhere; a null tips value is stored as an empty
     * string.
     */
    private void initData(final CommunityAnchorBean anchorBean) {
        if (anchorBean.getTips() == null) {
            SharedPreferenceUtil.saveString(context, "video_tips_community", "");
        } else {
            SharedPreferenceUtil.saveString(context, "video_tips_community", anchorBean.getTips());
        }
        SharedPreferenceUtil.saveString(context, "video_dialog_mobile", anchorBean.getMobile());
        SharedPreferenceUtil.saveString(context, "video_dialog_wechat", anchorBean.getWechat());

        pay_popup = anchorBean.getPay_popup();
        template = anchorBean.getTemplate();
        // Listeners are re-attached on every page-1 response. The handlers read pay_popup and
        // template at click time, so they always see the values assigned just above.
        setListener();

        adapter.setTemplateData(anchorBean.getTemplate(), anchorBean.getIs_homevideoad(), anchorBean.getIs_quality());

        // Hidden by default and shown only when main has entries. removeAllViews keeps a refresh
        // from duplicating the rows.
        view_shoupan.setVisibility(View.GONE);
        if (anchorBean.getMain() != null && anchorBean.getMain().size() > 0) {
            view_shoupan.setVisibility(View.VISIBLE);
            linear_shoupan.removeAllViews();
            // Holds the divider of the most recently inflated row, so that after the loop it
            // refers to the last row.
            View view_line = null;
            for (final CommunityAnchorBean.MainData mainData : anchorBean.getMain()) {
                View view = View.inflate(context, R.layout.item_anchor_camera, null);
                view_line = view.findViewById(R.id.view_line);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                View tv_tag_zhu = view.findViewById(R.id.tv_tag_zhu);
                View tv_tag_jing = view.findViewById(R.id.tv_tag_jing);
                tv_tag_zhu.setVisibility("1".equals(mainData.is_focus) ? View.VISIBLE : View.GONE);
                tv_tag_jing.setVisibility("1".equals(mainData.is_quality) ? View.VISIBLE : View.GONE);
                tv_content.setText(mainData.communityname);
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blocked check shows the upgrade dialog instead of opening the video
                        // selector.
                        if (!checkVip()) {
                            return;
                        }
                        VideoSelectDialog.create(context, mainData.communityname, mainData.sinaid)
                                .setDefaultTitle(mainData.default_title)
                                .setTemplate(anchorBean.getTemplate())
                                .setIsCommunityVideo(true)
                                .show();
                    }
                });
                linear_shoupan.addView(view);
            }
            // the last item shows no divider
            if (view_line != null) view_line.setVisibility(View.GONE);
        }

        // Each promotion can contribute up to two rows, its focus video and then its quality
        // video. The community id, name and count are copied into each child bean, and each is
        // flagged so the adapter can tell them apart.
        if (anchorBean.getPromotion() != null) {
            for (CommunityAnchorBean.PromotionData promotion : anchorBean.getPromotion()) {
                if (promotion.focus != null) {
                    promotion.focus.sinaid = promotion.sinaid;
                    promotion.focus.communityname = promotion.communityname;
                    promotion.focus.count = promotion.count;
                    promotion.focus.isFocus = true;
                    communityList.add(promotion.focus);
                }
                if (promotion.quality != null) {
                    promotion.quality.sinaid = promotion.sinaid;
                    promotion.quality.communityname = promotion.communityname;
                    promotion.quality.count = promotion.count;
                    promotion.quality.isQuality = true;
                    communityList.add(promotion.quality);
                }
            }
        }

        // At this point hasCommunity counts only promotion items; the server's plain list is
        // appended later in getData.
        boolean hasCommunity = communityList.size() > 0;

        tv_yifabu.setText("1".equals(anchorBean.getIs_order()) ? "已直播推广的小区" : "已发布直播的小区");
        tv_my_promotion.setVisibility(View.GONE);
        line_yifabu.setVisibility(hasCommunity ? View.GONE : View.VISIBLE);
        // With promotion items, the row is shown with 15dp top padding, no bottom padding and no
        // bottom line. Without them the row is hidden and the line is made visible.
        layout_yifabu.setPadding(0, Utils.dp2px(this, 15), 0, hasCommunity ? 0 : Utils.dp2px(this, 15));
        layout_yifabu.setVisibility(hasCommunity ? View.VISIBLE : View.GONE);
        view_gap1.setVisibility(View.VISIBLE);
        line_yifabu_top.setVisibility(View.GONE);

        // Buttons use INVISIBLE rather than GONE, so they keep their space. getData may then hide
        // both if the final list is empty.
        iv_buy_anchor.setVisibility("1".equals(anchorBean.getIs_homevideoad()) ? View.VISIBLE : View.INVISIBLE);
        iv_buy_jingxuan.setVisibility("1".equals(anchorBean.getIs_quality()) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Rebuilds the not-merged grid from a JSON list cached under a key suffixed with the stored
     * "namestr". A parse error is logged and treated as an empty cache.
     */
    private void initNotMerged() {
        linear_not_merged.removeAllViews();
        List<VideoPhaseIdBean> catchList = null;
        try {
            String namestr = SharedPreferenceUtil.getString(context, "namestr");
            String catchListJson = SharedPreferenceUtil.getString(context, "CatchPhaseListJson" + namestr);
            if (!TextUtils.isEmpty(catchListJson)) {
                catchList = JSON.parseArray(catchListJson, VideoPhaseIdBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (catchList != null && catchList.size() > 0) {
            view_not_merged.setVisibility(View.VISIBLE);
            view_gap.setVisibility(View.VISIBLE);
            // at most two rows, newest entries first
            int column = 4;
            // Caps the grid at two rows of four, newest first. With 5 cached entries, size is 5:
            // i=0..3 fill row 0 from positions 4 down to 1, and i=4 puts position 0 alone in row
            // 1.
            int size = catchList.size() <= 2 * column ? catchList.size() : 2 * column;
            for (int i = 0; i < size; i++) {
                int t = i % column;
                // A new row is inflated at the start of every group of four. The row layout must
                // provide at least four TextView children, and any cell not filled keeps its
                // layout visibility.
                if (t == 0) {
                    LinearLayout row = (LinearLayout) View.inflate(context, R.layout.row_not_merged, null);
                    linear_not_merged.addView(row);
                }
                // This reversed index is the entry's real position in the cached list, and it is
                // sent as catchPosition so the next screen can address that entry.
                final int position = catchList.size() - i - 1;
                final VideoPhaseIdBean bean = catchList.get(position);
                // i / column finds the right row because removeAllViews emptied the container
                // first and rows are added in order.
                LinearLayout layout = (LinearLayout) linear_not_merged.getChildAt(i / column);
                TextView textView = (TextView) layout.getChildAt(t);
                textView.setText(bean.getTitle());
                textView.setVisibility(View.VISIBLE);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkVip()) {
                            return;
                        }
                        Intent intent = new Intent(context, VideoPhaseActivity.class);
                        intent.putExtra("houseId", bean.getId());
                        intent.putExtra("houseTitle", bean.getTitle());
                        intent.putExtra("isCommunityVideo", true);
                        intent.putExtra("fromHome", true);
                        intent.putExtra("catchPosition", position);
                        startActivity(intent);
                    }
                });
            }
        } else {
            view_not_merged.setVisibility(View.GONE);
            view_gap.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        // layout_search belongs to the activity layout, not the header, so it is found through the
        // activity.
        findViewById(R.id.layout_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "shequzhubosousuokey");
                if (!checkVip()) {
                    return;
                }
                Intent intent = new Intent(context, AnchorSearchActivity.class);
                intent.putExtra("template", (Serializable) template);
                startActivity(intent);
            }
        });

        // Opening the upload list is not gated by checkVip, unlike the other paid actions.
        tv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "dianjishangchuanjindutiaokey");
                startActivity(new Intent(context, VideoUploadListActivity.class));
            }
        });

        iv_buy_anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "lijigoumashequzhubokey");
                if (!checkVip()) {
                    return;
                }
                startActivity(new Intent(context, ReservationSelectActivity.class));
            }
        });

        iv_buy_jingxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "shequzhibogoumaijingxuanshipinkey");
                if (!checkVip()) {
                    return;
                }
                startActivity(new Intent(context, PotographyActivity.class));
            }
        });

        tv_my_promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MinePromotionListActivity.class);
                intent.putExtra("currentPosition", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        currpage = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        currpage++;
        getData();
    }

    @Override
    public void onProgress(VideoUpLoadManager.UploadTaskEntity entity, int count) {
        tv_tips.setVisibility(View.VISIBLE);
        tv_tips.setCompoundDrawables(null, null, null, null);
        if (entity.state == VideoUpLoadManager.UpLoadState.Upload) {
            tv_tips.setText(count + "个视频正在上传 " + entity.progress + "%");
        } else {
            tv_tips.setText(count + "个视频正在压缩 " + entity.progress + "%");
        }
    }

    @Override
    public void onSuccess(VideoUpLoadManager.UploadTaskEntity entity, int count) {
        tv_tips.setVisibility(View.VISIBLE);
        tv_tips.setCompoundDrawables(null, null, null, null);
        currpage = 1;
        getData();
        if (count == 0) {
            tv_tips.setText("视频上传成功!");
            SharedPreferenceUtil.saveBoolean(context, "anchor_show_failure", false);
        }
    }

    @Override
    public void onFailure(VideoUpLoadManager.UploadTaskEntity entity, int count) {
        tv_tips.setVisibility(View.VISIBLE);
        tv_tips.setCompoundDrawables(drawable, null, null, null);
        tv_tips.setText("视频上传失败, 重新上传");
        SharedPreferenceUtil.saveBoolean(context, "anchor_show_failure", true);
    }

    @Override
    public void onCancel(VideoUpLoadManager.UploadTaskEntity entity, int count) {
        if (count == 0) {
            tv_tips.setVisibility(View.GONE);
            SharedPreferenceUtil.saveBoolean(context, "anchor_show_failure", false);
        }
    }

    @Override
    protected void onDestroy() {
        VideoUpLoadManager.unregisterObserver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCommunityAnchorEvent event) {
        currpage = 1;
        getData();
    }

    /**
     * Returns true when there is no pay_popup or its tips are empty. Otherwise it shows the
     * upgrade dialog and returns false, and callers return early.
     */
    public boolean checkVip() {
        if (pay_popup == null || TextUtils.isEmpty(pay_popup.getTips()))
            return true;
        CheckUpgradeUtils.showUpgradeDialog(context, pay_popup);
        return false;
    }
}
