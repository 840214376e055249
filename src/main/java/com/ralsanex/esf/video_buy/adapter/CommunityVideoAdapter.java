/*
 * Feeds the community-anchor list screen. Each row shows one community video with its thumbnail,
 * title, duration, review status, promotion tags and action buttons, and an empty list is replaced
 * by a single prompt view. Rows with the same sinaid are grouped by hiding repeated headers, which
 * assumes those rows arrive adjacent. The owning CommunityAnchorActivity supplies VIP checks,
 * toasts and the context for every launched screen. setTemplateData supplies the template and
 * purchase flags that the empty view reads and that are passed on to the video list and upload
 * dialog.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.house.bean.VideoPhaseListBean;
import com.ralsanex.esf.mine.activity.PotographyActivity;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.utils.CoinUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.UmengShareUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.dialog.VideoSelectDialog;
import com.ralsanex.esf.video_buy.activity.CommunityAnchorActivity;
import com.ralsanex.esf.video_buy.activity.CommunityVideoListActivity;
import com.ralsanex.esf.video_buy.activity.ReservationSelectActivity;
import com.ralsanex.esf.video_buy.activity.VideoOrderConformActivity;
import com.ralsanex.esf.video_buy.bean.VideoInfoBean;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityVideoAdapter extends BaseAdapter {
    /**
     * Typed as the concrete activity rather than Context because click handlers call its checkVip
     * and showToast.
     */
    private CommunityAnchorActivity mContext;
    private List<VideoInfoBean> mList;

    /**
     * Inflated once in the constructor and returned for the single placeholder row whenever the
     * list is empty. Its widgets are updated in place on each such call.
     */
    private View emptyView;
    private TextView tv_tips;
    private View iv_zhubo_buy, iv_jingxuan_buy, view_gray_arrow;

    /**
     * The share board settings and target platforms are built once in the constructor and reused
     * for every share from any row.
     */
    private ShareBoardConfig config;
    private List<SHARE_MEDIA> mediaList;
    private List<VideoPhaseListBean> template;
    /**
     * Both flags are compared against "1". Until setTemplateData runs they are null, so the empty
     * view takes the no-purchase branch.
     */
    private String is_homevideoad, is_quality;

    public CommunityVideoAdapter(CommunityAnchorActivity context, List<VideoInfoBean> list) {
        mContext = context;
        mList = list;

        emptyView = View.inflate(mContext, R.layout.empty_view_anchor, null);
        tv_tips = emptyView.findViewById(R.id.tv_tips);
        iv_zhubo_buy = emptyView.findViewById(R.id.iv_zhubo_buy);
        iv_jingxuan_buy = emptyView.findViewById(R.id.iv_jingxuan_buy);
        view_gray_arrow = emptyView.findViewById(R.id.view_gray_arrow);
        // The analytics event is logged first either way, but the purchase screen opens only when
        // the activity's checkVip returns true.
        iv_zhubo_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "lijigoumashequzhubokey");
                if (mContext.checkVip()) {
                    mContext.startActivity(new Intent(mContext, ReservationSelectActivity.class));
                }
            }
        });
        iv_jingxuan_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext.checkVip()) {
                    mContext.startActivity(new Intent(mContext, PotographyActivity.class));
                }
            }
        });

        mediaList = new ArrayList<>();
        mediaList.add(SHARE_MEDIA.WEIXIN);
        mediaList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        mediaList.add(SHARE_MEDIA.SINA);
        mediaList.add(SHARE_MEDIA.QQ);
        mediaList.add(SHARE_MEDIA.QZONE);
        config = new ShareBoardConfig();
        // The share board opens without a cancel button and with the title "分享到" (share to).
        config.setCancelButtonVisibility(false);
        config.setTitleText("分享到");
    }

    /**
     * Call this before the list is drawn or refreshed. getView reads these fields at bind time,
     * and the click handlers read template at click time.
     */
    public void setTemplateData(List<VideoPhaseListBean> template, String is_homevideoad, String is_quality) {
        this.template = template;
        this.is_homevideoad = is_homevideoad;
        this.is_quality = is_quality;
    }

    @Override
    public int getCount() {
        // An empty or null list still reports one item so the placeholder view is shown. getView
        // branches on the same test.
        return mList != null && mList.size() != 0 ? mList.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the placeholder and type 1 is a video row. Keeping them in separate recycle
        // pools means a video row's convertView always carries a ViewHolder tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList == null || mList.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mList != null && mList.size() != 0) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_new_community_anchor, null);
                holder = new ViewHolder();
                holder.layout_title = convertView.findViewById(R.id.layout_title);
                holder.layout_img = convertView.findViewById(R.id.layout_img);
                holder.iv_img = convertView.findViewById(R.id.iv_img);
                holder.tv_community_name = convertView.findViewById(R.id.tv_community_name);
                holder.tv_promote_time = convertView.findViewById(R.id.tv_promote_time);
                holder.tv_item_video_btn = convertView.findViewById(R.id.tv_item_video_btn);
                holder.tv_item_video_change = convertView.findViewById(R.id.tv_item_video_change);
                holder.tv_item_video_buy = convertView.findViewById(R.id.tv_item_video_buy);
                holder.tv_live_title = convertView.findViewById(R.id.tv_live_title);
                holder.tv_live_count = convertView.findViewById(R.id.tv_live_count);
                holder.tv_video_status = convertView.findViewById(R.id.tv_video_status);
                holder.tv_cause_text = convertView.findViewById(R.id.tv_cause_text);
                holder.tv_cause = convertView.findViewById(R.id.tv_cause);
                holder.tv_video_time = convertView.findViewById(R.id.tv_video_time);//视频时间
                holder.tv_video_tag_zhu = convertView.findViewById(R.id.tv_video_tag_zhu);
                holder.tv_video_tag_jing = convertView.findViewById(R.id.tv_video_tag_jing);
                holder.bottom_line = convertView.findViewById(R.id.bottom_line);
                holder.bottom_line1 = convertView.findViewById(R.id.bottom_line1);
                holder.layout_item_yifabu = convertView.findViewById(R.id.layout_item_yifabu);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final VideoInfoBean bean = mList.get(position);
            AsyncImageLoader.getInstance(mContext).displayImage(bean.img_url, holder.iv_img);
            holder.tv_community_name.setText(bean.communityname);
            if ("1".equals(bean.is_high)) {
                // Two spaces are appended and the last one is replaced by the icon, leaving a
                // one-space gap. For example, title "AB" becomes "AB  " of length 4, with the span
                // covering index 3 to 4.
                SpannableString spanStr = new SpannableString(bean.title + "  ");
                spanStr.setSpan(new ImageSpan(mContext, R.mipmap.icon_you), spanStr.length() - 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_live_title.setText(spanStr);
            } else {
                holder.tv_live_title.setText(bean.title);
            }
            holder.tv_live_count.setText(bean.count + "个直播");
            // A count of zero hides the label, which also removes its click target set below.
            holder.tv_live_count.setVisibility(bean.count == 0 ? View.GONE : View.VISIBLE);

            holder.tv_video_tag_zhu.setVisibility(bean.isFocus ? View.VISIBLE : View.GONE);
            holder.tv_video_tag_jing.setVisibility(bean.isQuality ? View.VISIBLE : View.GONE);
            holder.tv_item_video_change.setVisibility(bean.isFocus || bean.isQuality ? View.VISIBLE : View.GONE);
            // Promoted rows (anchor or selected) show their promotion time and the change button.
            // Other rows show the update time.
            holder.tv_promote_time.setText(bean.isFocus || bean.isQuality ? bean.promotion_time : bean.utime);

            // Values under 1000 are taken as seconds and turned into milliseconds inside the bean
            // itself, so a later rebind sees them as already converted. For example, 95 becomes
            // 95000 and displays secToTime(95), while 1500 stays as is and displays secToTime(1).
            bean.length = bean.length < 1000 ? bean.length * 1000 : bean.length;
            holder.tv_video_time.setText(TimeUtil.secToTime((int) (bean.length / 1000)));//视频时间

            // The header shows only on the first row of a run sharing a sinaid. A null sinaid on
            // any row after the first throws NullPointerException here.
            if (position > 0 && bean.sinaid.equals(mList.get(position - 1).sinaid)) {
                holder.layout_title.setVisibility(View.GONE);
            } else {
                holder.layout_title.setVisibility(View.VISIBLE);
            }
            // A promoted row followed by another row of the same community switches to the
            // alternate bottom divider.
            if ((bean.isFocus || bean.isQuality) && (position + 1) < mList.size() && bean.sinaid.equals(mList.get(position + 1).sinaid)) {
                holder.bottom_line.setVisibility(View.GONE);
                holder.bottom_line1.setVisibility(View.VISIBLE);
            } else {
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.bottom_line1.setVisibility(View.GONE);
            }
            // The published-section label appears only on the first non-promoted row, meaning
            // position 0 or the row right after a promoted one. For rows focus, quality, plain,
            // plain it shows at index 2 only.
            if(bean.isQuality||bean.isFocus){
                //精选或主播
                holder.layout_item_yifabu.setVisibility(View.GONE);
            }else{
                if(position==0){
                    holder.layout_item_yifabu.setVisibility(View.VISIBLE);
                }else if(position>0){
                    if(mList.get(position-1).isFocus||mList.get(position-1).isQuality){
                        holder.layout_item_yifabu.setVisibility(View.VISIBLE);
                    }else{
                        holder.layout_item_yifabu.setVisibility(View.GONE);
                    }
                }else{
                    holder.layout_item_yifabu.setVisibility(View.GONE);
                }
            }

            // Status widgets are set here, before the listeners, so the button label that the
            // click handler reads is already in place.
            setVideoStatus(holder, bean);

            //预览
            holder.layout_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "yifabushipinxiaoqubofangkey");
                    // Plays the video URL locally. All listeners are reassigned on every bind, so
                    // a recycled row acts on its current bean.
                    Utils.skipLocalPlayer(mContext, bean.video_url);
                }
            });
            //切换
            holder.tv_item_video_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "shequzhiboshipingenghuankey");
                    // Opens the full list for this community with the tapped video passed as
                    // topVideoBean. The Serializable cast needs a serializable runtime list or it
                    // throws ClassCastException; a null template passes through as null.
                    Intent intent = new Intent(mContext, CommunityVideoListActivity.class);
                    intent.putExtra("topVideoBean", bean);
                    intent.putExtra("sinaid", bean.sinaid);
                    intent.putExtra("communityname", bean.communityname);
                    intent.putExtra("count", bean.count);
                    intent.putExtra("template", (Serializable) template);
                    intent.putExtra("order_status", bean.order_status);
                    mContext.startActivity(intent);

                }
            });
            //分享,重新直播
            holder.tv_item_video_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action depends on the button's current text. setVideoStatus sets the
                    // retry label only for rejected, non-promoted videos and the share label for
                    // statuses 2 and 5.
                    if ("重新直播".equals(holder.tv_item_video_btn.getText().toString())) {
                        MobclickAgent.onEvent(mContext, "mashangzhibokey");
                        if (mContext.checkVip()) {
                            // Once checkVip passes, opens the upload dialog prefilled with this
                            // video's id and title. The dialog banner states that the rejected
                            // video is deleted once the new upload succeeds.
                            VideoSelectDialog.create(mContext, bean.communityname, bean.sinaid)
                                    .setTemplate(template)
                                    .setVideoId(bean.id)
                                    .setDefaultTitle(bean.title)
                                    .setIsCommunityVideo(true)
                                    .setDialogTitle(R.mipmap.icon_bulb, "重新拍摄上传成功后，被拒绝的视频将被删除", "")
                                    .show();
                        }
                    } else {
                        MobclickAgent.onEvent(mContext, "shequzhubofenxiangkey");
                        // If the bean has no share data, the tap does nothing beyond logging the
                        // analytics event.
                        if (bean.share != null) {
                            UMImage image = new UMImage(mContext, bean.share.pic);
                            new UmengShareUtils(mContext).open(mediaList, config, bean.share.title, bean.share.txt, bean.share.url, image, new UmengShareUtils.ShareFinishListener() {
                                // Only a completed share to WeChat Moments plays the coin
                                // animation. Other platforms, errors and cancels do nothing here.
                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    //微信朋友圈分享
                                    if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                        //分享动画
                                        CoinUtils.communityliveShareAnimation(mContext, null);
                                    }
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, Throwable t) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {

                                }
                            });
                        }
                    }

                }
            });
            //下单
            holder.tv_item_video_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "dianjishequzhubojuxinggoumaikey");
                    // Requests an order for this community with the fixed arguments "1", "1" and
                    // true. On success it opens the confirmation screen with the returned order;
                    // on failure it shows the server message as a toast.
                    ApiUtils.createVideoOrder(mContext, bean.sinaid, "1", "1", true, new ApiUtils.CreateVideoOrderListener() {

                        @Override
                        public void onSuccess(VideoOrderBean videoOrderBean, String message, String comment) {
                            Intent intent = new Intent(mContext, VideoOrderConformActivity.class);
                            intent.putExtra("videoOrderBean", videoOrderBean);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onKillEnd(String message) {

                        }

                        @Override
                        public void onFailure(int resultCode, String message) {
                            mContext.showToast(message);
                        }

                    });
                }
            });
            //直播个数
            holder.tv_live_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "dianjishipingeshukey");
                    // Opens the same screen as the change button, but without a topVideoBean
                    // extra.
                    Intent intent = new Intent(mContext, CommunityVideoListActivity.class);
                    intent.putExtra("sinaid", bean.sinaid);
                    intent.putExtra("communityname", bean.communityname);
                    intent.putExtra("count", bean.count);
                    intent.putExtra("template", (Serializable) template);
                    intent.putExtra("order_status", bean.order_status);
                    mContext.startActivity(intent);
                }
            });
            return convertView;

        } else {
            // If either purchase flag is set, the placeholder shows the buy prompt and the anchor
            // buy button. Otherwise the text depends on AppContext.cityCode: bj and sz get the
            // upload prompt, and every other city gets a no-live-communities notice.
            if ("1".equals(is_homevideoad) || "1".equals(is_quality)) {
                tv_tips.setText("你可以购买社区主播或精选视频, 100%抢占小区首屏黄金展位");
                iv_zhubo_buy.setVisibility(View.VISIBLE);
            } else {
                if ("bj".equals(AppContext.cityCode) || "sz".equals(AppContext.cityCode)) {
                    tv_tips.setText("你还没有社区主播，上传小区视频，即可获得小区页焦点资源推广位");
                } else {
                    tv_tips.setText("暂无直播的小区");
                }
                iv_zhubo_buy.setVisibility(View.GONE);
            }
            view_gray_arrow.setVisibility(("1".equals(is_homevideoad)||"1".equals(is_quality))?View.VISIBLE:View.GONE);
            // The arrow appears when either flag is set, but the selected-video buy button needs
            // is_quality specifically.
            iv_jingxuan_buy.setVisibility("1".equals(is_quality) ? View.VISIBLE : View.GONE);
            return emptyView;
        }
    }

    /**
     * Hides every status widget first, because rows are recycled and a previous bean's state would
     * otherwise remain. Status 1 shows a pending-review note, and statuses 2 and 5 show an empty
     * status line plus a share button. Status 3 shows a rejection note, an optional reason and,
     * for non-promoted videos only, a retry button. Any other status leaves all four widgets
     * hidden.
     */
    private void setVideoStatus(ViewHolder holder, VideoInfoBean bean) {
        holder.tv_video_status.setVisibility(View.GONE);
        holder.tv_cause_text.setVisibility(View.GONE);
        holder.tv_cause.setVisibility(View.GONE);
        holder.tv_item_video_btn.setVisibility(View.GONE);

        switch (bean.status) {
            case 1://待审核
                holder.tv_video_status.setText("等待管理员审核");
                holder.tv_video_status.setTextColor(mContext.getResources().getColor(R.color.text_green));
                holder.tv_video_status.setVisibility(View.VISIBLE);

                break;
            case 2:
            case 5:
                holder.tv_video_status.setText("");
                holder.tv_video_status.setTextColor(mContext.getResources().getColor(R.color.text_gray_dark));
                holder.tv_video_status.setVisibility(View.VISIBLE);
                holder.tv_item_video_btn.setText("分享");
                holder.tv_item_video_btn.setVisibility(View.VISIBLE);
                break;
            case 3://被拒绝
                holder.tv_video_status.setText("被管理员拒绝");
                holder.tv_video_status.setTextColor(mContext.getResources().getColor(R.color.text_red));
                holder.tv_video_status.setVisibility(View.VISIBLE);
                if (!bean.isFocus && !bean.isQuality) {
                    holder.tv_item_video_btn.setText("重新直播");
                    holder.tv_item_video_btn.setVisibility(View.VISIBLE);
                }
                // The reason label and its text appear together, and only when the comment is
                // non-empty.
                if (!TextUtils.isEmpty(bean.comment)) {
                    holder.tv_cause.setText(bean.comment);
                    holder.tv_cause.setVisibility(View.VISIBLE);
                    holder.tv_cause_text.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    class ViewHolder {
        View layout_title, layout_img, bottom_line, bottom_line1, layout_item_yifabu;
        ImageView iv_img;
        TextView tv_community_name, tv_promote_time, tv_item_video_btn, tv_item_video_buy, tv_item_video_change,
                tv_live_title, tv_live_count, tv_video_status, tv_cause_text, tv_cause, tv_video_time, tv_video_tag_zhu,
                tv_video_tag_jing;
    }
}
