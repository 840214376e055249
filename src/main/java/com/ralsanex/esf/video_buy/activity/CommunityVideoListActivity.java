/*
 * Shows one community's videos in a paged, swipe-to-delete list, with an optional fixed header
 * video passed in the launching intent. onCreate reads the extras, initView builds the list and
 * requests the first page, and getVideoList adds each page into videoList, which the adapter
 * renders. The shared fields currpage, videoCount and default_title are changed by server
 * responses, local deletes and load-more calls. Whether topVideoBean is null decides the title
 * format, the header row, empty-state handling, closing after the last delete, and reopening after
 * an upload succeeds.
 */
package com.ralsanex.esf.video_buy.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.house.bean.VideoPhaseListBean;
import com.ralsanex.esf.utils.CheckUpgradeUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.dialog.VideoSelectDialog;
import com.ralsanex.esf.utils.event.RefreshCommunityAnchorEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.video_buy.adapter.VideoListAdapter;
import com.ralsanex.esf.video_buy.bean.VideoInfoBean;
import com.ralsanex.esf.views.LoadMoreSwipeMenuListView;
import com.ralsanex.esf.views.swipelistview.SwipeMenu;
import com.ralsanex.esf.views.swipelistview.SwipeMenuCreator;
import com.ralsanex.esf.views.swipelistview.SwipeMenuItem;
import com.ralsanex.esf.views.swipelistview.SwipeMenuListView;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityVideoListActivity extends TitleActivity implements LoadMoreSwipeMenuListView.OnLoadMoreListener, VideoUpLoadManager.Observer {

    /**
     * Optional header video from the intent; when null the screen runs in plain list mode.
     */
    private VideoInfoBean topVideoBean;
    private Context context;
    /**
     * 1-based number of the last requested page; onLoadMore moves it forward and a failed request
     * moves it back.
     */
    private int currpage = 1;
    private String communityname;
    private String sinaid;
    private LoadMoreSwipeMenuListView listview;
    private List<VideoInfoBean> videoList = new ArrayList<>();
    private View empty_view;

    @BindView(R.id.iv_item_video_upload)
    ImageView iv_header;

    @BindView(R.id.tv_item_video_upload_title)
    TextView tvTitle;

    @BindView(R.id.tv_item_video_upload_time)
    TextView tvTime;

    @BindView(R.id.tv_item_video_upload_date)
    TextView tvDate;

    @BindView(R.id.tv_video_status)
    TextView tv_video_status;

    @BindView(R.id.tv_cause_text)
    TextView tv_cause_text;

    @BindView(R.id.tv_cause)
    TextView tv_cause;

    @BindView(R.id.tv_item_video_btn)
    TextView tv_item_video_btn;

    @BindView(R.id.tv_video_tag_zhu)
    TextView tv_video_tag_zhu;

    @BindView(R.id.tv_video_tag_jing)
    TextView tv_video_tag_jing;

    @BindView(R.id.top_tips)
    View top_tips;

    /**
     * Total row count: first from the "count" extra, then overwritten by each response's total_row
     * and decremented on each successful delete.
     */
    private int videoCount;

    private VideoListAdapter adapter;
    private int is_homevideoad;
    private List<VideoPhaseListBean> template;

    /**
     * Set from the list response and passed to the upload dialog as its default title; it stays
     * empty until the first page arrives.
     */
    private String default_title = "";
    private int order_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_community_video_list);

        // Balanced by unregisterObserver in onDestroy; the two calls must stay paired.
        VideoUpLoadManager.registerObserver(this);

        context = this;
        Intent intent = getIntent();
        sinaid = intent.getStringExtra("sinaid");
        communityname = intent.getStringExtra("communityname");
        videoCount = intent.getIntExtra("count", 0);
        order_status = intent.getIntExtra("order_status", 0);
        template = (List<VideoPhaseListBean>) intent.getSerializableExtra("template");
        topVideoBean = (VideoInfoBean) intent.getSerializableExtra("topVideoBean");
        // With a header video the title is just the community name; otherwise it carries the
        // count, e.g. "name  (5)".
        setTitle(topVideoBean != null ? communityname : communityname + "  (" + videoCount + ")");
        initView();
        setListener();
    }

    private void initView() {
        listview = (LoadMoreSwipeMenuListView) findViewById(R.id.listview);
        empty_view = findViewById(R.id.empty_view);
        // The header is inflated, bound and added as a non-selectable row before the adapter is
        // set. Only in this mode are the header view fields bound; in plain mode they stay null
        // and initHeaderData is never called.
        if (topVideoBean != null) {
            View view = View.inflate(this, R.layout.header_change_video, null);
            // Binds the annotated fields against the header view rather than the activity window,
            // so they point at the header's children.
            ButterKnife.bind(this, view);
            listview.addHeaderView(view, null, false);
            initHeaderData(topVideoBean);
        }

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Adds one red menu item per row; its click reaches the listener set in
                // setListener, which deletes that row.
                initMenuItem(menu, Color.rgb(0xEF, 0x5F, 0x4D), "删除", R.mipmap.tools_delimg);
            }
        };
        listview.setMenuCreator(creator);
        listview.initLoadMore();
        listview.setOnLoadMoreListener(this);
        // The adapter holds this same videoList instance, so later adds, removes and clears appear
        // after notifyDataSetChanged.
        adapter = new VideoListAdapter(this, videoList, topVideoBean);
        listview.setAdapter(adapter);
        // The first page is requested here while currpage is still 1.
        getVideoList();

    }



    private void initHeaderData(VideoInfoBean videoInfoBean) {
        AsyncImageLoader.getInstance(this).displayImage(videoInfoBean.img_url, iv_header);
        tv_video_tag_zhu.setVisibility(videoInfoBean.isFocus ? View.VISIBLE : View.GONE);
        tv_video_tag_jing.setVisibility(videoInfoBean.isQuality ? View.VISIBLE : View.GONE);
        // When is_high is "1", two spaces are appended and the last one is replaced by an icon
        // span, which leaves one space between the title and the icon.
        if ("1".equals(videoInfoBean.is_high)) {
            SpannableString ss = new SpannableString(videoInfoBean.title + "  ");
            ss.setSpan(new ImageSpan(context, R.mipmap.icon_you), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(ss);
        } else {
            tvTitle.setText(videoInfoBean.title);
        }

        // Values under 1000 are treated as seconds and turned into milliseconds, and larger values
        // as milliseconds already. For example, 90 becomes 90000 and shows 90 seconds, while 5000
        // stays as it is and shows 5. The result is written back into the bean, which the adapter
        // also holds.
        videoInfoBean.length = videoInfoBean.length < 1000 ? videoInfoBean.length * 1000 : videoInfoBean.length;
        tvTime.setText(TimeUtil.secToTime((int) (videoInfoBean.length / 1000)));
        tvDate.setText(videoInfoBean.promotion_time);

        // The upload-status widgets of the header layout are all hidden, leaving only image, tags,
        // title, length and date.
        tv_video_status.setVisibility(View.GONE);
        tv_item_video_btn.setVisibility(View.GONE);
        tv_cause_text.setVisibility(View.GONE);
        tv_cause.setVisibility(View.GONE);
    }

    private void setListener() {
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int pos, SwipeMenu menu, int index) {
                deleteVideo(videoList.get(pos));
                // The analytics event is sent as soon as the delete request is queued, whether or
                // not the delete succeeds.
                MobclickAgent.onEvent(CommunityVideoListActivity.this, "dianjizuohuashanchukey");
            }
        });
        setTitleRightIcon(R.mipmap.icon_white_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CommunityVideoListActivity.this, "dianjixiaoxiangjikey");
                // Empty strings mean no preset video id and no custom dialog heading, because
                // showVideoSelectDialog checks each one with TextUtils.isEmpty.
                CommunityVideoListActivity.this.showVideoSelectDialog("", "", "");

            }
        });

    }


    public void showVideoSelectDialog(String videoId, String title, String subTitle) {
        // Returns here after checkVip has shown its dialog to a non-VIP user.
        if (!checkVip()) return;
        VideoSelectDialog videoSelectDialog = VideoSelectDialog.create(CommunityVideoListActivity.this, communityname, sinaid).setDefaultTitle(default_title)
                .setTemplate(template).setIsCommunityVideo(true).setRequestCode(111);
        if (!TextUtils.isEmpty(videoId)) {
            videoSelectDialog.setVideoId(videoId);
        }
        // The custom heading is set if either title or subTitle is non-empty.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subTitle)) {
            videoSelectDialog.setDialogTitle(R.mipmap.icon_bulb, title, subTitle);
        }
        videoSelectDialog.show();

    }

    private void getVideoList() {
        RequestParams param = new RequestParams();
        param.put("sinaid", sinaid);
        param.put("currentpage", currpage + "");
        // In header mode the header video's id is sent as notid.
        if (topVideoBean != null) param.put("notid", topVideoBean.id);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);

        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("homeanchor/list"), param, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String code, String msg) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt gives 0 for a missing field, so a response without total_page turns
                    // load-more off.
                    int totalPage = json.optInt("total_page");
                    videoCount = json.optInt("total_row");
                    if (topVideoBean == null)
                        CommunityVideoListActivity.this.setTitle(communityname + "  (" + videoCount + ")");
                    is_homevideoad = json.optInt("is_homevideoad");
                    default_title = json.optString("default_title");
                    List<VideoInfoBean> list = JSON.parseArray(json.optString("list"), VideoInfoBean.class);
                    // Page 1 replaces the list so a reload does not duplicate rows; later pages
                    // append.
                    if (currpage == 1) videoList.clear();
                    if (list != null) videoList.addAll(list);
                    // Empty view and top tips are only toggled in header mode; in plain mode
                    // empty_view keeps its layout visibility.
                    if (topVideoBean != null) {
                        if (videoList.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            listview.setNoMoreText("");
                            top_tips.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                            top_tips.setVisibility(View.VISIBLE);
                        }
                    }
                    // Load-more stays on while pages remain: page 2 of 3 keeps it on, and page 3
                    // of 3 turns it off.
                    listview.setLoadMoreEnable(currpage < totalPage);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(int error, String msg) {
                // Undoes the increment from onLoadMore so that the same page is requested next
                // time; page 1 is never decremented.
                if (currpage > 1) currpage--;
                showToast(msg);
            }
        });
    }

    private void deleteVideo(final VideoInfoBean videoInfoBean) {
        RequestParams params = new RequestParams();
        params.put("id", videoInfoBean.id);
        params.put("agentid", AppContext.agentId);
        params.put("citycode", AppContext.cityCode);
        new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("homeanchor/drop"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String code, String msg) {
                // Posted on the default EventBus on each successful delete, before the local list
                // changes.
                EventBus.getDefault().post(new RefreshCommunityAnchorEvent());
                CommunityVideoListActivity.this.showToast("删除成功");
                // Removes the row by object rather than by position.
                videoList.remove(videoInfoBean);
                adapter.notifyDataSetChanged();
                // The count is decremented locally, not refetched. Without a header, reaching 0
                // closes the screen.
                --videoCount;
                if (topVideoBean == null) setTitle(communityname + "  (" + videoCount + ")");
                if (videoCount == 0 && topVideoBean == null) finish();
            }

            @Override
            public void requestFailure(int error, String msg) {
                showToast(msg);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111, which is set on the upload dialog, is acted on; any other result
        // is ignored.
        if (resultCode == RESULT_OK && requestCode == 111) {
            finish();
        }
    }

    /**
     * Builds one swipe button with a fixed width of 60dp, converted to pixels for the screen
     * density, and white title text at size 16.
     */
    private void initMenuItem(SwipeMenu menu, int color, String title, int icon) {
        SwipeMenuItem menuItem = new SwipeMenuItem(this);
        menuItem.setBackground(new ColorDrawable(color));
        menuItem.setWidth(Utils.dp2px(this, 60));
        menuItem.setTitle(title);
        menuItem.setTitleSize(16);
        menuItem.setIcon(icon);
        menuItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(menuItem);
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request is sent, and a failed request rolls it back.
        currpage++;
        getVideoList();
    }

    public boolean checkVip() {
        // Label type 2 passes the check. Any other value shows one of two dialogs and returns
        // false. HomePageFragment.userBean must already be set, or this line throws.
        if (HomePageFragment.userBean.getLabeltype() != 2) {//不是VIP
            // When is_pay is "1", the dialog's second button runs CheckUpgradeUtils.check.
            // Otherwise the dialog has a call button that dials AppContext.sale_mobile.
            if ("1".equals(HomePageFragment.userBean.getIs_pay())) {
                alertUtils.showDialog_Cancel("社区主播限VIP会员使用哦,升级会员后即可抢占社区主播位", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(context, "dianjishengjihuiyuankey");
                        CheckUpgradeUtils.check(context);
                        dialog.dismiss();
                    }
                }, "关闭", "升级会员");
            } else {
                String msg = "社区主播限VIP会员使用哦, 升级会员后即可抢占社区主播位, 立即拨打 " + AppContext.sale_mobile + " 升级会员";
                alertUtils.showDialog_Cancel(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(context, "dianjibodadianhuakey");
                        Utils.callPhone(context, AppContext.sale_mobile);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "拨打电话", "关闭");
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        VideoUpLoadManager.unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onProgress(VideoUpLoadManager.UploadTaskEntity uploadTaskEntity, int state) {

    }

    @Override
    public void onSuccess(VideoUpLoadManager.UploadTaskEntity uploadTaskEntity, int state) {
        // Only header mode reacts. It starts a new instance of this screen without the
        // topVideoBean extra, so that instance opens in plain list mode with the counted title,
        // passing the current videoCount.
        if (this.topVideoBean != null) {
            Intent mIntent = new Intent(context, CommunityVideoListActivity.class);
            mIntent.putExtra("sinaid", sinaid);
            mIntent.putExtra("communityname", communityname);
            mIntent.putExtra("count", videoCount);
            mIntent.putExtra("template", (Serializable) template);
            mIntent.putExtra("order_status", order_status);
            startActivity(mIntent);
        }
    }

    @Override
    public void onFailure(VideoUpLoadManager.UploadTaskEntity uploadTaskEntity, int state) {

    }

    @Override
    public void onCancel(VideoUpLoadManager.UploadTaskEntity uploadTaskEntity, int state) {

    }
}
