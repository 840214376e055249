/*
 * Feeds a CommunityVideoListActivity list with one row per VideoInfoBean, showing the thumbnail,
 * title, duration, date, tag badges, a review status and one action button. getView reuses row
 * views through a ViewHolder stored as the row's tag, fills it from the bean, and then
 * setVideoStatus picks the status text and the button label. The button's click handler switches
 * on that label text, so the two methods have to agree on the exact strings. Depending on the
 * label, a click opens a share board, asks the activity for a re-record dialog, creates an order
 * through ApiUtils, or posts a promote request whose success closes the activity. topVideoBean,
 * fixed in the constructor, decides whether approved videos offer sharing or promotion.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.utils.CoinUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.RefreshCommunityAnchorEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.activity.CommunityVideoListActivity;
import com.ralsanex.esf.video_buy.activity.VideoOrderConformActivity;
import com.ralsanex.esf.video_buy.bean.VideoInfoBean;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoListAdapter extends BaseAdapter {

    /**
     * Typed as the concrete activity, not a plain Context, because the click and network callbacks
     * call its showVideoSelectDialog, showToast, startActivity and finish.
     */
    private CommunityVideoListActivity mContext;
    /**
     * Kept by reference, not copied; getCount treats null as empty, but getView reads it by index.
     */
    private List<VideoInfoBean> videoList;

    /**
     * The share targets and the board config are built once in the constructor and reused by every
     * share click on every row.
     */
    private List<SHARE_MEDIA> mediaList;
    private ShareBoardConfig config;

    /**
     * Null means approved videos get a "分享" (share) button; otherwise its isFocus or isQuality
     * flag selects the promote button and the category tag it carries.
     */
    private VideoInfoBean topVideoBean;

    public VideoListAdapter(CommunityVideoListActivity context, List<VideoInfoBean> list, VideoInfoBean topVideoBean) {
        mContext = context;
        videoList = list;
        this.topVideoBean = topVideoBean;

        mediaList = new ArrayList<>();
        mediaList.add(SHARE_MEDIA.WEIXIN);
        mediaList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        mediaList.add(SHARE_MEDIA.SINA);
        mediaList.add(SHARE_MEDIA.QQ);
        mediaList.add(SHARE_MEDIA.QZONE);
        config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);
        config.setTitleText("分享到");


    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not looked up through getItem; getView reads the bean straight from videoList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view; the holder is kept as the
            // tag so later binds skip the view lookups.
            convertView = View.inflate(mContext, R.layout.item_video_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below capture this position's bean, not whatever bean later
        // reuses the row.
        final VideoInfoBean bean = videoList.get(position);
        AsyncImageLoader.getInstance(mContext).displayImage(bean.img_url, holder.iv);

        // Flags are strings compared with "1".equals, so null or any other value hides the badge
        // without a null check.
        holder.tv_video_tag_zhu.setVisibility("1".equals(bean.is_focus) ? View.VISIBLE : View.GONE);
        holder.tv_video_tag_jing.setVisibility("1".equals(bean.is_quality) ? View.VISIBLE : View.GONE);

        if ("1".equals(bean.is_high)) {
            // Two spaces are appended and only the last one is covered by the icon, leaving one
            // space as a gap: the title "abc" becomes "abc  " (length 5), with the span over index
            // 4 to 5.
            SpannableString spannableString = new SpannableString(bean.title + "  ");
            spannableString.setSpan(new ImageSpan(mContext, R.mipmap.icon_you)
                    , spannableString.length() - 1, spannableString.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvTitle.setText(spannableString);
        } else {
            holder.tvTitle.setText(bean.title);
        }

        // Any value under 1000 is taken as seconds and scaled to milliseconds, and the result is
        // written back into the bean so a later bind of the same row does not scale it again: 90
        // becomes 90000, then shows as 90 seconds; 0 stays 0.
        bean.length = bean.length < 1000 ? bean.length * 1000 : bean.length;
        holder.tvTime.setText(TimeUtil.secToTime((int) (bean.length / 1000)));

        //更新状态
        setVideoStatus(holder, bean);

        holder.tvDate.setText(bean.utime);

        // Listeners are set again on every bind because a recycled row would otherwise keep the
        // previous bean's handlers.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.skipLocalPlayer(mContext, bean.video_url);
            }
        });

        holder.tv_item_video_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dispatch depends on the visible label, so each case string must match the text
                // set in setVideoStatus exactly; an unmatched label does nothing.
                switch (((TextView) view).getText().toString()) {

                    case "分享":
                        //umeng友盟埋点
                        MobclickAgent.onEvent(mContext, "dianjifenxiangkey");
                        // Without share data the click only records the analytics event.
                        if (bean.share != null) {
                            UMImage thumb = new UMImage(mContext, bean.share.pic);
                            new UmengShareUtils(mContext).open(mediaList, config, bean.share.title,
                                    bean.share.txt, bean.share.url, thumb, new UmengShareUtils.ShareFinishListener() {
                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            // The coin animation runs only after a share to the
                                            // WeChat moments target; other results and errors are
                                            // ignored.
                                            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                CoinUtils.communityliveShareAnimation(mContext, null);
                                            }
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        }
                                    });
                        }
                        break;

                    case "重新直播":
                        //umeng友盟埋点
                        MobclickAgent.onEvent(mContext, "mashangzhibokey");
                        mContext.showVideoSelectDialog(bean.id, "重新拍摄上传成功后，被拒绝的视频将被删除", "如想保留请单击  右上角的拍摄按钮");
                        break;

                    case "购买社区主播":
                        //umeng友盟埋点
                        MobclickAgent.onEvent(mContext, "goumaishequzhubokey");
                        createVideoOrder(bean.sinaid);
                        break;

                    case "设为社区主播":
                        //umeng友盟埋点
                        MobclickAgent.onEvent(mContext, "dianjisheweishequzhubokey");
                        // The category comes from the tag that setVideoStatus put on the button:
                        // "1" when topVideoBean.isFocus, "2" when isQuality.
                        setPromote(bean.id, (String) view.getTag());
                        break;

                    case "设为精选视频":
                        //umeng友盟埋点
                        MobclickAgent.onEvent(mContext, "dianjisheweijingxuanshipinkey");
                        setPromote(bean.id, "2");
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Sends the order request for this sinaid; on success it opens VideoOrderConformActivity with
     * the returned order bean as the "videoOrderBean" extra, and both failure callbacks only show
     * the message.
     */
    private void createVideoOrder(String sinaid) {
        ApiUtils.createVideoOrder(mContext, sinaid, "1", "1", true, new ApiUtils.CreateVideoOrderListener() {
            @Override
            public void onSuccess(VideoOrderBean videoOrderBean, String code, String message) {
                Intent intent = new Intent(mContext, VideoOrderConformActivity.class);
                intent.putExtra("videoOrderBean", videoOrderBean);
                mContext.startActivity(intent);
            }

            @Override
            public void onFailure(int errorType, String message) {
                mContext.showToast(message);
            }

            @Override
            public void onKillEnd(String message) {
                mContext.showToast(message);
            }
        });
    }

    /**
     * Posts the video id and category to homeanchor/promote; on success it broadcasts
     * RefreshCommunityAnchorEvent so other screens redraw the anchor, then toasts and closes this
     * activity.
     */
    private void setPromote(String id, String category) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("category", category);
        new HttpRequestUtil(mContext).doAsyncRequestPost(HttpConstant.getUrl("homeanchor/promote"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String message) {
                //通知刷新社区主播的显示
                EventBus.getDefault().post(new RefreshCommunityAnchorEvent());
                mContext.showToast("视频更换成功");
                mContext.finish();
            }

            @Override
            public void requestFailure(int errorType, String msg) {
                mContext.showToast(msg);
            }
        }, true);
    }

    private void setVideoStatus(ViewHolder holder, VideoInfoBean bean) {
        // Everything is hidden first because rows are recycled; each status case then reveals only
        // its own views, and any status other than 1, 2, 3 or 5 leaves the row with no status text
        // and no button.
        holder.tv_video_status.setVisibility(View.GONE);
        holder.tv_cause_text.setVisibility(View.GONE);
        holder.tv_cause.setVisibility(View.GONE);
        holder.tv_item_video_btn.setVisibility(View.GONE);

        switch (bean.status) {
            case 1:
                holder.tv_video_status.setText("等待管理员审核");
                holder.tv_video_status.setTextColor(mContext.getResources().getColor(R.color.text_green));
                holder.tv_video_status.setVisibility(View.VISIBLE);
                break;

            case 2:
            case 5:
                // Statuses 2 and 5 share the layout and differ only in their text: 2 shows
                // approved, 5 shows in promotion.
                holder.tv_video_status.setText(bean.status == 2 ? "审核通过" : "推广中");
                holder.tv_video_status.setTextColor(mContext.getResources().getColor(R.color.text_gray_dark));
                holder.tv_video_status.setVisibility(View.VISIBLE);

                if (topVideoBean == null) {
                    holder.tv_item_video_btn.setText("分享");
                } else if (topVideoBean.isFocus) {
                    holder.tv_item_video_btn.setText("设为社区主播");
                    holder.tv_item_video_btn.setTag("1");
                } else if (topVideoBean.isQuality) {
                    holder.tv_item_video_btn.setText("设为社区主播");
                    holder.tv_item_video_btn.setTag("2");
                }
                // The button is made visible for 2 and 5 whichever branch above set its label.
                holder.tv_item_video_btn.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.tv_video_status.setText("被管理员拒绝");
                holder.tv_video_status.setTextColor(mContext.getResources().getColor(R.color.text_red));
                holder.tv_video_status.setVisibility(View.VISIBLE);
                holder.tv_item_video_btn.setText("重新直播");
                holder.tv_item_video_btn.setVisibility(View.VISIBLE);

                // The reason label and text appear together, only when the rejection comment is
                // not empty.
                if (!TextUtils.isEmpty(bean.comment)) {
                    holder.tv_cause.setText(bean.comment);
                    holder.tv_cause.setVisibility(View.VISIBLE);
                    holder.tv_cause_text.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    /**
     * Fields are package-private so the generated binding in the same package can assign them
     * directly.
     */
    class ViewHolder {
        @BindView(R.id.iv_item_video_upload)
        ImageView iv;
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

        ViewHolder(View view) {
            // ButterKnife finds the matching generated binding for this class and fills every
            // @BindView field from the row view.
            ButterKnife.bind(this, view);
        }
    }


}
