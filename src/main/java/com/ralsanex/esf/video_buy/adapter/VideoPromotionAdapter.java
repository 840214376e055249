/*
 * Shows a RecyclerView list of community slots, each either occupied (status "1") or free (any
 * other status, including null). onBindViewHolder derives each label, color and visibility from
 * the item's status, rush status and remind flag, and also sets the vertical centering of the gold
 * label. The buy button asks ApiUtils.createVideoOrder for an order and opens
 * VideoOrderConformActivity with it. The remind button goes through postOp, which posts the
 * change, flips the item's remind_flag on success and redraws the list. Because the list is held
 * by reference, the items that postOp changes are the same ones shown.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.dialog.SuccessDialog;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.activity.VideoOrderConformActivity;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;
import com.ralsanex.esf.video_buy.bean.VideoPromotionBean;

import java.util.List;

/**
 * 小区主播适配器
 */
public class VideoPromotionAdapter extends RecyclerView.Adapter<VideoPromotionAdapter.ViewHolder> {
    /**
     * A TitleActivity rather than a plain Context, because the code uses its showToast, its
     * alertUtils and startActivityForResult.
     */
    private TitleActivity context;
    private List<VideoPromotionBean.ItemBean> list;

    public VideoPromotionAdapter(TitleActivity context, List<VideoPromotionBean.ItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the row's own root element are not applied.
        return new ViewHolder(View.inflate(context, R.layout.item_live_promotion, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final VideoPromotionBean.ItemBean bean = list.get(position);
        // Names longer than five characters are cut to their first five plus "..". For example, a
        // seven-character name shows five characters and "..", while a five-character name shows
        // unchanged.
        holder.tv_title.setText(bean.getCommunityname().length() > 5 ? bean.getCommunityname().substring(0, 5) + ".." : bean.getCommunityname());
        holder.tv_subTitle.setText(bean.getTxt());
        // The subtitle is hidden when the text is null or empty.
        holder.tv_subTitle.setVisibility(TextUtils.isEmpty(bean.getTxt()) ? View.GONE : View.VISIBLE);
        holder.tv_icon.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, "1".equals(bean.getStatus()) ? R.mipmap.icon_busy : R.mipmap.icon_free), null, null);
        holder.tv_icon.setText("1".equals(bean.getStatus()) ? "占用" : "空闲");
        holder.tv_icon.setTextColor("1".equals(bean.getStatus()) ? Color.rgb(246, 90, 90) : Color.rgb(73, 178, 136));
        // Occupied rows hide the buy button and the level and show the date block. Free rows do
        // the reverse.
        holder.tv_buy.setVisibility("1".equals(bean.getStatus()) ? View.GONE : View.VISIBLE);
        holder.tv_level.setVisibility("1".equals(bean.getStatus()) ? View.GONE : View.VISIBLE);
        holder.lay_date.setVisibility("1".equals(bean.getStatus()) ? View.VISIBLE : View.GONE);
        holder.tv_level.setText(bean.getLevel());
        holder.tv_gold.setText(bean.getPrice());
        holder.tv_date.setText(bean.getEnd_date() + "可购买");
        holder.tv_remind.setText("1".equals(bean.getRemind_flag()) ? "已预约提醒" : "提醒我");
        // A rush_status of "2" gives the flash-sale label, "1" gives the upcoming-sale label, and
        // anything else gives the plain buy label.
        holder.tv_buy.setText(
                "2".equals(bean.getRush_status()) ? "秒杀" : ("1".equals(bean.getRush_status()) ? "即将秒杀" : "购买")
        );
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_gold.getLayoutParams();
        // The rule is removed first because holders are recycled. A holder last bound to a free
        // row would otherwise stay centered when it is reused for an occupied row.
        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        if (!"1".equals(bean.getStatus())) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        // The modified params are set back so that the changed rule takes effect in layout.
        holder.tv_gold.setLayoutParams(layoutParams);

        holder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "dianjishequzhubogoumaikey");

                // bean is final so that this callback and the remind handlers below can read the
                // item after binding.
                ApiUtils.createVideoOrder(context, bean.getSinaid(), "1", bean.getType(), true, new ApiUtils.CreateVideoOrderListener() {
                    @Override
                    public void onSuccess(VideoOrderBean videoOrderBean, String code, String message) {
                        Intent intent = new Intent(context, VideoOrderConformActivity.class);
                        intent.putExtra("videoOrderBean", videoOrderBean);
                        // Request code 100 comes back to this activity's onActivityResult when the
                        // confirm screen finishes.
                        context.startActivityForResult(intent, 100);
                    }

                    @Override
                    public void onFailure(int type, String msg) {
                        context.showToast(msg);
                    }

                    @Override
                    public void onKillEnd(String msg) {
                        context.showToast(msg);
                    }
                });
            }
        });

        holder.tv_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag "1" a tap cancels the reminder once the user confirms the cancel
                // dialog; with any other flag it sets the reminder at once.
                if ("1".equals(bean.getRemind_flag())) {
                    //取消预约
                    context.alertUtils.showDialog_Cancel("是否要取消预约通知", "取消后将收不到到期提醒", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // postOp runs only when the dialog's confirm button is pressed, so
                            // dismissing the dialog leaves the reminder as it is.
                            postOp(bean);
                        }
                    });
                } else {
                    postOp(bean);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The fields are package-private so that the generated ViewBinding class can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_live_pro_icon_tv)
        TextView tv_icon;//占用状态
        @BindView(R.id.item_live_pro_title_tv)
        TextView tv_title;
        @BindView(R.id.item_live_pro_subTitle_tv)
        TextView tv_subTitle;
        @BindView(R.id.item_live_pro_level_tv)
        TextView tv_level;
        @BindView(R.id.item_live_pro_buy_tv)
        TextView tv_buy;
        @BindView(R.id.item_live_pro_gold_tv)
        TextView tv_gold;
        @BindView(R.id.item_live_pro_date_tv)
        TextView tv_date;
        @BindView(R.id.item_live_pro_date_remind_tv)
        TextView tv_remind;
        @BindView(R.id.item_live_pro_date_lay)
        RelativeLayout lay_date;

        ViewHolder(View view) {
            super(view);
            // This fills every annotated field and throws if any id is missing from the row.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 设置操作
     *
     * @param item
     */
    private void postOp(final VideoPromotionBean.ItemBean item) {
        RequestParams params = new RequestParams();
        params.put("sinaid", item.getSinaid());
        // op is "2" to cancel when the flag is "1", and "1" to set the reminder for any other
        // flag, including null.
        params.put("op", "1".equals(item.getRemind_flag()) ? "2" : "1");
        HttpRequestUtil hu = new HttpRequestUtil(context);
        hu.doAsyncRequestPost(HttpConstant.getUrl("homevideoad/setremind"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String message) {
                // The flag is still unchanged here, so this branch matches the op that was sent.
                // Setting shows a dialog and stores "1", while cancelling stores "0".
                if (!"1".equals(item.getRemind_flag())) {
                    SuccessDialog dialog = SuccessDialog.create(context, "设置成功!", "我们将在到期后发推送消息通知您", "我知道了");
                    dialog.show();
                    item.setRemind_flag("1");
                } else {
                    item.setRemind_flag("0");
                    context.showToast("取消成功");
                }
                // All rows are rebound, which updates this row's remind text from the new flag.
                notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int type, String msg) {
                // On failure the flag stays as it was, so the row keeps its current text.
                context.showToast("设置失败");
            }
        }, true);
    }
}
