/*
 * Builds the rows of a gold-coin task list from three bean lists, using one of two layouts chosen
 * by which lists hold entries. With no extra rewards, the rows are a title, the basic tasks, a
 * second title, some blank rows, and a final row of usage buttons. With extra rewards and no usage
 * entries, the rows are a title, the basic tasks, a second title and the extra-reward rows. When
 * both lists hold entries, the list is empty. getCount and getView must agree on these position
 * ranges. Clicks on the usage buttons come back to this adapter, which logs an event and starts an
 * activity from the context.
 */
package com.ralsanex.esf.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.customer.activity.PotentialCustomerActivity;
import com.ralsanex.esf.mine.activity.GoldShopActivity;
import com.ralsanex.esf.mine.activity.PotographyActivity;
import com.ralsanex.esf.mine.bean.GetMakeGoldInfoBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.video_buy.activity.VideoPromotionActivity;

import java.text.NumberFormat;
import java.util.List;

public class MineMakeGoldAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Daily basic tasks. This list must be non-null because getCount and getView read its size in
     * every layout.
     */
    private List<GetMakeGoldInfoBean.BasicBean> basicBeanList;
    /**
     * Entries for the usage buttons. When this list is non-empty and there are no extras, it
     * selects the task-and-usage layout.
     */
    private List<GetMakeGoldInfoBean.UseBean> useList;
    /**
     * Extra-reward tasks. They are only shown when the usage list is empty.
     */
    private List<GetMakeGoldInfoBean.ExtraBean> extraBeanList;
    private Context mContext;

    public MineMakeGoldAdapter(Context context, List<GetMakeGoldInfoBean.BasicBean> basicList, List<GetMakeGoldInfoBean
            .ExtraBean> extraList, List<GetMakeGoldInfoBean.UseBean> useList) {
        super();
        this.mContext = context;
        this.basicBeanList = basicList;
        this.extraBeanList = extraList;
        this.useList = useList;
    }

    @Override
    public int getCount() {
        // Two rows are always added for the titles. For example, 3 basic tasks and 4 usage entries
        // give 9 rows, and 3 basic tasks with 2 extras and no usage entries give 7 rows.
        if (extraBeanList == null || extraBeanList.size() == 0) {
            return basicBeanList.size() + (useList == null ? 0 : useList.size()) + 2;
        } else {
            if (useList != null && useList.size() != 0) {
                // When both extras and usage entries are present the list has no rows, so the
                // empty branch in getView for that case is never reached.
                return 0;
            }
            return basicBeanList.size() + extraBeanList.size() + 2;
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the passed convertView is ignored. Each row
        // therefore starts from the layout's default visibilities, which is why the branches below
        // only turn views on and never reset them.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_gold_make, parent, false);
        final ViewHolder2 holder2 = new ViewHolder2();
        holder2.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
        holder2.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
        holder2.tv_get_custom = (TextView) convertView.findViewById(R.id.tv_get_custom);
        holder2.tv_spread_house = (TextView) convertView.findViewById(R.id.tv_spread_house);
        holder2.tv_community_video = (TextView) convertView.findViewById(R.id.tv_community_video);
        holder2.tv_service_video = (TextView) convertView.findViewById(R.id.tv_service_video);
        holder2.tv_login = (TextView) convertView.findViewById(R.id.tv_login);
        holder2.tv_get_title = (TextView) convertView.findViewById(R.id.tv_get_title);
        holder2.tv_make_number = (TextView) convertView.findViewById(R.id.tv_make_number);
        holder2.tv_make_finish = (TextView) convertView.findViewById(R.id.tv_make_finish);
        holder2.tv_make_bandding = (TextView) convertView.findViewById(R.id.tv_make_bandding);
        holder2.iv_share_percent = (ImageView) convertView.findViewById(R.id.iv_share_percent);
        holder2.iv_show_share_percent = (ImageView) convertView.findViewById(R.id.iv_show_share_percent);
        holder2.tv_make_unfinish = (TextView) convertView.findViewById(R.id.tv_make_unfinish);
        holder2.tv_make_to = (TextView) convertView.findViewById(R.id.tv_make_to);
        holder2.iv_mine_gold_pc = (ImageView) convertView.findViewById(R.id.iv_mine_gold_pc);
        convertView.setTag(holder2);

        // All four usage labels share this adapter's onClick, which tells them apart by view id.
        holder2.tv_get_custom.setOnClickListener(this);
        holder2.tv_spread_house.setOnClickListener(this);
        holder2.tv_community_video.setOnClickListener(this);
        holder2.tv_service_video.setOnClickListener(this);

        // If there are usage entries, the task-and-usage layout is used. Otherwise the
        // basic-and-extra layout in the else branch is used.
        if (useList != null && useList.size() != 0) {
            if (extraBeanList != null && extraBeanList.size() != 0) {

            } else {
                if (position == 0) {

                    // Title rows replace convertView with a separate title layout, so the holder2
                    // views prepared above are dropped for this position.
                    final ViewHolder1 holder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_gold_make_title, parent,
                            false);
                    holder1.tv_make_gold_tile = (TextView) convertView.findViewById(R.id.tv_make_gold_tile);
                    holder1.tv_make_gold_tile.setText("做任务 得金币");

                } else if (position == basicBeanList.size() + 1) {
                    final ViewHolder1 holder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_gold_make_title, parent,
                            false);
                    holder1.tv_make_gold_tile = (TextView) convertView.findViewById(R.id.tv_make_gold_tile);
                    holder1.tv_make_gold_tile.setText("金币怎么用？");
                } else if (position <= basicBeanList.size()) {
                    // Basic rows occupy positions 1 through basicBeanList.size(), so position - 1
                    // indexes the list: position 1 shows the first task.
                    holder2.tv_get_title.setText(basicBeanList.get(position - 1).getTitle());
                    holder2.tv_make_number.setText(basicBeanList.get(position - 1).getIntro());
                    // Status "2" shows only the finished label. Status "1" shows the progress bar,
                    // the percentage and the action button. Any other status leaves these views
                    // hidden. getStatus must not return null here.
                    if (basicBeanList.get(position - 1).getStatus().equals("2")) { // 已完成
                        holder2.tv_make_finish.setVisibility(View.VISIBLE);
                    } else if (basicBeanList.get(position - 1).getStatus().equals("1")) { // 有操作
                        holder2.iv_show_share_percent.setVisibility(View.VISIBLE);
                        holder2.iv_share_percent.setVisibility(View.VISIBLE);
                        holder2.tv_make_unfinish.setVisibility(View.VISIBLE);
                        holder2.tv_make_to.setVisibility(View.VISIBLE);

                        // Progress is a fraction held as a string and must parse as a double. For
                        // "0.5", the label reads 50% and the bar below is 0.5 × 60 = 30 dp wide.
                        String percent = double2percent(Double.parseDouble(basicBeanList.get(position - 1)
                                .getProgress()));
                        holder2.tv_make_unfinish.setText(percent);
                        holder2.tv_make_to.setText(basicBeanList.get(position - 1).getButton());

                        // The bar has a fixed 40 dp height and a width that scales with progress,
                        // so a finished task (1.0) gets the full 60 dp.
                        ViewGroup.LayoutParams params = holder2.iv_show_share_percent.getLayoutParams();
                        params.height = dip2px(mContext, 40);
                        params.width = dip2px(mContext, (float) (Double.parseDouble(basicBeanList.get(position - 1)
                                .getProgress()) * 60));
                        holder2.iv_show_share_percent.setLayoutParams(params);
                        holder2.tv_make_to.setText(basicBeanList.get(position - 1).getButton());
                    }
                    // This check runs after the status check, so a changetype of "2" hides the
                    // finished label even when status "2" showed it, and puts the button text on
                    // tv_login.
                    if ("2".equals(basicBeanList.get(position - 1).getChangetype())) {
                        holder2.tv_make_finish.setVisibility(View.GONE);
                        holder2.tv_login.setText(basicBeanList.get(position - 1).getButton());
                    }

                } else if (position == basicBeanList.size() + useList.size() + 1) {

                    // The last position, basicBeanList.size() + useList.size() + 1, holds the
                    // single row of usage buttons; for 3 tasks and 4 entries that is position 8.
                    // Each entry reveals the label for its type, "1" to "4", and sets that label's
                    // title. Other types are skipped, and a later entry of the same type
                    // overwrites the title set by an earlier one.
                    holder2.rl_container.setVisibility(View.GONE);
                    holder2.ll_container.setVisibility(View.VISIBLE);
                    for (int i = 0; i < useList.size(); i++) {
                        if ("1".equals(useList.get(i).getType())) {
                            holder2.tv_get_custom.setVisibility(View.VISIBLE);
                            holder2.tv_get_custom.setText(useList.get(i).getTitle());
                        } else if ("2".equals(useList.get(i).getType())) {
                            holder2.tv_spread_house.setVisibility(View.VISIBLE);
                            holder2.tv_spread_house.setText(useList.get(i).getTitle());
                        } else if ("3".equals(useList.get(i).getType())) {
                            holder2.tv_community_video.setVisibility(View.VISIBLE);
                            holder2.tv_community_video.setText(useList.get(i).getTitle());
                        } else if ("4".equals(useList.get(i).getType())) {
                            holder2.tv_service_video.setVisibility(View.VISIBLE);
                            holder2.tv_service_video.setText(useList.get(i).getTitle());
                        }
                    }
                } else {
                    // Positions between the second title and the last row (5 to 7 in the example
                    // above) hide both containers and show as blank rows, because getCount
                    // reserves one row for each usage entry.
                    holder2.rl_container.setVisibility(View.GONE);
                    holder2.ll_container.setVisibility(View.GONE);
                }
            }
        } else {
            // The usage list is empty here, so the positions after the basic tasks and the second
            // title belong to extra rewards.
            if (position == 0) {

                final ViewHolder1 holder1 = new ViewHolder1();
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_mine_gold_make_title, parent, false);
                holder1.tv_make_gold_tile = (TextView) convertView.findViewById(R.id.tv_make_gold_tile);
                holder1.tv_make_gold_tile.setText("每天基础任务");

            } else if (position == basicBeanList.size() + 1) {
                final ViewHolder1 holder1 = new ViewHolder1();
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_mine_gold_make_title, parent, false);
                holder1.tv_make_gold_tile = (TextView) convertView.findViewById(R.id.tv_make_gold_tile);
                holder1.tv_make_gold_tile.setText("额外奖励");
            } else if (position <= basicBeanList.size()) { // 每天基础任务

                holder2.tv_get_title.setText(basicBeanList.get(position - 1).getTitle());
                holder2.tv_make_number.setText(basicBeanList.get(position - 1).getIntro());
                if (basicBeanList.get(position - 1).getStatus().equals("2")) { // 已完成
                    holder2.tv_make_finish.setVisibility(View.VISIBLE);

                } else if (basicBeanList.get(position - 1).getStatus().equals("1")) { // 有操作
                    holder2.iv_show_share_percent.setVisibility(View.VISIBLE);
                    holder2.iv_share_percent.setVisibility(View.VISIBLE);
                    holder2.tv_make_unfinish.setVisibility(View.VISIBLE);
                    holder2.tv_make_to.setVisibility(View.VISIBLE);
                    // Progress works as in the first layout: the fraction is shown as a percentage
                    // and sets a bar width of progress × 60 dp.
                    String percent = double2percent(Double.parseDouble(basicBeanList.get(position - 1).getProgress()));
                    holder2.tv_make_unfinish.setText(percent);
                    holder2.tv_make_to.setText(basicBeanList.get(position - 1).getButton());

                    ViewGroup.LayoutParams params = holder2.iv_show_share_percent.getLayoutParams();
                    params.height = dip2px(mContext, 40);
                    params.width = dip2px(mContext, (float) (Double.parseDouble(basicBeanList.get(position - 1)
                            .getProgress()) * 60));
                    holder2.iv_show_share_percent.setLayoutParams(params);
                    holder2.tv_make_to.setText(basicBeanList.get(position - 1).getButton());
                }
            } else { // 额外奖励任务

                // Extra rows start after the two titles and the basic tasks, hence the offset of
                // basicBeanList.size() + 2. With 3 basic tasks, position 5 reads extraBeanList
                // index 0.
                holder2.tv_get_title.setText(extraBeanList.get(position - basicBeanList.size() - 2).getTitle());
                holder2.tv_make_number.setText(extraBeanList.get(position - basicBeanList.size() - 2).getIntro());
                holder2.tv_make_bandding.setText(extraBeanList.get(position - basicBeanList.size() - 2).getTips());
                // A non-empty icon value only switches the image to a fixed bundled drawable; the
                // icon string itself is never loaded.
                if (!TextUtils.isEmpty(extraBeanList.get(position - basicBeanList.size() - 2).getIcon())) {
                    holder2.iv_mine_gold_pc.setImageDrawable(mContext.getResources().getDrawable(R.mipmap
                            .mine_makegold_pc));
                }
            }
        }
        return convertView;
    }


    /**
     * Holds the view references of one item_mine_gold_make row. A new one is built in each getView
     * call.
     */
    static class ViewHolder2 {
        RelativeLayout rl_container;
        LinearLayout ll_container;
        TextView tv_get_custom;
        TextView tv_spread_house;
        TextView tv_community_video;
        TextView tv_service_video;
        TextView tv_login;
        TextView tv_get_title;
        TextView tv_make_number;
        TextView tv_make_finish;
        TextView tv_make_bandding;
        ImageView iv_share_percent;
        ImageView iv_show_share_percent;
        TextView tv_make_unfinish;
        TextView tv_make_to;
        ImageView iv_mine_gold_pc;
    }

    /**
     * Holds the text view of a title row.
     */
    static class ViewHolder1 {
        TextView tv_make_gold_tile;
    }

    /**
     * Maps each usage label's id to a target activity and logs an analytics event for the first
     * three labels before starting the activity. mContext is cast to Activity both for the intent
     * and for the start call, so the adapter must be created with an Activity.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_get_custom: // 跳转到潜在客户页面
                MobclickAgent.onEvent(mContext, "dianjitaokehukey");
                intent = new Intent((Activity) mContext, PotentialCustomerActivity.class);
                break;
            case R.id.tv_spread_house: // 跳转到金币商城页面
                MobclickAgent.onEvent(mContext, "dianjifangyuantuiguangkey");
                intent = new Intent((Activity) mContext, GoldShopActivity.class);
                break;
            case R.id.tv_community_video:
                MobclickAgent.onEvent(mContext, "dianjishequzhubokey");
                intent = new Intent((Activity) mContext, VideoPromotionActivity.class);
                break;
            case R.id.tv_service_video:
                intent = new Intent((Activity) mContext, PotographyActivity.class);
                break;
            default:
                break;
        }
        ((Activity) mContext).startActivity(intent);
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 40 dp at density
        // 2.0 gives 80, and 30.3 dp at density 1.5 gives 45.45 + 0.5 → 45.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding: 90 px at density 2.0 gives 45 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * double 转换为 percent 百分比格式字符串
     */
    public static String double2percent(double value) {
        // The percent format multiplies by 100 and keeps no fraction digits by default, so 0.256
        // is shown as 26 with the default locale's percent sign.
        NumberFormat percent = NumberFormat.getPercentInstance();
        return percent.format(value);
    }

}
