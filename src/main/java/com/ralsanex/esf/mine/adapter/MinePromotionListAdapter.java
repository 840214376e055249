/*
 * Builds the rows of a promotion list from PromotionBaseBean items, using one row layout in one of
 * two display modes fixed by the type given to the constructor. In mode 0 the badge follows
 * is_promoting and the location line shows type_txt. In mode 1 the badge follows recommend_flag,
 * and homeanchor_status decides the live status text and what the start button opens: either
 * CommunityVideoListActivity or a VideoSelectDialog, both given the shared template list. Row
 * views are recycled through a ViewHolder kept in the view tag, so any state one row sets stays on
 * the view until getView sets it again.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.VideoPhaseListBean;
import com.ralsanex.esf.mine.activity.MineHousePromotionActivity;
import com.ralsanex.esf.mine.bean.MineTotalPromotionBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.dialog.VideoSelectDialog;
import com.ralsanex.esf.video_buy.activity.CommunityVideoListActivity;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.io.Serializable;
import java.util.List;

public class MinePromotionListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows to show, held by reference without copying. Null is allowed and gives an empty list.
     */
    private List<MineTotalPromotionBean.PromotionBean.PromotionBaseBean> list;
    /**
     * A value of 0 or 1 picks the display mode. Any other value leaves the row's data views unset
     * and only attaches the continue-promotion listener.
     */
    private int type;
    /**
     * Passed on to both the video list screen and the video select dialog. The Serializable cast
     * when it goes into an Intent requires a serializable list, such as an ArrayList.
     */
    private List<VideoPhaseListBean> template;

    public MinePromotionListAdapter(Context context, List<MineTotalPromotionBean.PromotionBean.PromotionBaseBean> list,List<VideoPhaseListBean> template,int type) {
        this.context = context;
        this.list = list;
        this.template = template;
        this.type=type;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null. getView reads rows from list directly rather than through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen once per new row. A recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mine_promotion_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Indexes list directly, so the list must not shrink without the adapter being notified.
        MineTotalPromotionBean.PromotionBean.PromotionBaseBean bean = list.get(position);
        if (type == 0) {
            AsyncImageLoader.getInstance(context).displayImage(bean.getPicurl(), holder.img, R.drawable.image_default);
            holder.tv_promotion_title.setText(bean.getTitle());
            holder.tv_promotion_huxing.setVisibility(View.GONE);
            holder.tv_continue_promotion.setVisibility(View.GONE);
            holder.tv_promotion_time.setText(bean.getPromotion_time());

            // Only the exact string "1" counts as promoting. Null or any other value gives the
            // black badge, and putting the literal first makes the comparison safe on null.
            if ("1".equals(bean.getIs_promoting())) {
                holder.tv_type.setText("推广中");
                holder.tv_type.setBackgroundColor(context.getResources().getColor(R.color.green));
            } else {
                holder.tv_type.setText("等待推广");
                holder.tv_type.setBackgroundColor(context.getResources().getColor(R.color.black));
            }
            holder.promotion_location_layout.setVisibility(View.VISIBLE);
            holder.tv_promotion_location.setText(bean.getType_txt());
        } else if (type == 1) {
            AsyncImageLoader.getInstance(context).displayImage(bean.getPicurl(), holder.img, R.drawable.image_default);
            holder.tv_promotion_title.setText(bean.getTitle());
            holder.tv_promotion_huxing.setVisibility(View.GONE);
            holder.tv_promotion_time.setText(bean.getPromotion_time());
            holder.tv_continue_promotion.setVisibility(View.GONE);
            // Both branches show the location layout. Statuses 2 and 5 hide it again further down.
            if ("1".equals(bean.getRecommend_flag())) {
                holder.tv_type.setText("推广中");
                holder.tv_type.setBackgroundColor(context.getResources().getColor(R.color.green));
                holder.promotion_location_layout.setVisibility(View.VISIBLE);
            } else {
                holder.tv_type.setText("等待推广");
                holder.tv_type.setBackgroundColor(context.getResources().getColor(R.color.black));
                holder.promotion_location_layout.setVisibility(View.VISIBLE);
            }
            // Clears any rejection listener that a recycled row may still carry from an earlier
            // status-3 item.
            holder.tv_video_type.setOnClickListener(null);
            if ("0".equals(bean.getHomeanchor_status())){
                holder.tv_video_type.setText("待直播");
                holder.tv_video_start.setVisibility(View.VISIBLE);
                holder.tv_video_start.setText("马上直播");
            }
            if ("1".equals(bean.getHomeanchor_status())){
                holder.tv_video_type.setText("已发布,等待管理员审核");
                holder.tv_video_start.setVisibility(View.GONE);
            }
            // Statuses 2 and 5 are the only ones that hide the location layout.
            if ("2".equals(bean.getHomeanchor_status())||"5".equals(bean.getHomeanchor_status()) ){
                holder.promotion_location_layout.setVisibility(View.GONE);
            }
            if ("3".equals(bean.getHomeanchor_status())){
                // Html.fromHtml renders the trailing part underlined in the given colour. Tapping
                // the text shows the bean's comment in a dialog.
                holder.tv_video_type.setText(Html.fromHtml("被管理员拒绝 <u><font color='#60A1F6'>查看原因</font></u>"));
                holder.tv_video_start.setVisibility(View.VISIBLE);
                holder.tv_video_start.setText("重新直播");
                holder.tv_video_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter's context must be a TitleActivity here, or this cast throws
                        // ClassCastException when the text is tapped.
                        TitleActivity activity = (TitleActivity) context;
                        // The button's handler does nothing itself.
                        activity.alertUtils.showDialog(bean.getComment(), "我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                    }
                });
            }
            // Attached on every mode-1 row, and the status is read again at tap time. Only
            // statuses 0, 2 and 3 lead anywhere, so for 1 or 5 a tap does nothing.
            holder.tv_video_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Statuses 2 and 3 open the same video list and differ only in the event key
                    // passed to MobclickAgent.
                    if ("2".equals(bean.getHomeanchor_status())||"3".equals(bean.getHomeanchor_status())){
                        if ("2".equals(bean.getHomeanchor_status())){
                            MobclickAgent.onEvent(context,"sheweituiguangkey");
                        }else {
                            MobclickAgent.onEvent(context,"chongxinzhibokey");
                        }
                        Intent intent = new Intent(context, CommunityVideoListActivity.class);
                        intent.putExtra("sinaid", bean.getSinaid());
                        intent.putExtra("communityname", bean.getCommunityname());
                        // From this screen videoCount is always 0 and order_status is always 1.
                        intent.putExtra("videoCount", 0);
                        intent.putExtra("template", (Serializable) template);
                        intent.putExtra("order_status", 1);
                        context.startActivity(intent);
                    }else if ("0".equals(bean.getHomeanchor_status())){
                         // Status 0 opens the selection dialog for this community, preset with the
                         // bean's default title and the template list.
                         VideoSelectDialog.create(context, bean.getCommunityname(), bean.getSinaid())
                                .setDefaultTitle(bean.getDefault_title())
                                .setTemplate(template)
                                .setIsCommunityVideo(true).show();
                    }
                }
            });
        }
        // Set for every row in any mode, even though modes 0 and 1 both hide this button. A tap
        // forwards the bean's type to MineHousePromotionActivity.
        holder.tv_continue_promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"dianjijixutuiguangkey");
                Intent intent = new Intent(context, MineHousePromotionActivity.class);
                intent.putExtra("type", bean.getType());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Views of one row, filled by ButterKnife through the matching binding class and stored as the
     * row's tag.
     */
    static class ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.tv_type)
        TextView tv_type;
        @BindView(R.id.tv_promotion_title)
        TextView tv_promotion_title;
        @BindView(R.id.tv_promotion_huxing)
        TextView tv_promotion_huxing;
        @BindView(R.id.tv_promotion_time)
        TextView tv_promotion_time;
        @BindView(R.id.tv_continue_promotion)
        TextView tv_continue_promotion;
        @BindView(R.id.tv_wait_zhibo)
        TextView tv_wait_zhibo;
        @BindView(R.id.tv_promotion_location)
        TextView tv_promotion_location;
        @BindView(R.id.promotion_location_layout)
        LinearLayout promotion_location_layout;
        @BindView(R.id.tv_video_type)
        TextView tv_video_type;
        @BindView(R.id.tv_video_start)
        TextView tv_video_start;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
