/*
 * Backs a ListView of search results through BaseAdapter, reusing row views by keeping each row's
 * holder in its tag. Each row shows the community name and level. Occupied items (status "1") get
 * gray text, their end date, a flat gray background and a hidden flash label, while other items
 * show as free with a pressable background.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.video_buy.bean.VideoPromotionBean;

import java.util.List;

public class VideoPromotionSearchAdapter extends BaseAdapter {
    private Context context;
    private List<VideoPromotionBean.ItemBean> list;

    public VideoPromotionSearchAdapter(Context context, List<VideoPromotionBean.ItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Each item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available. A new row is inflated and its holder
        // stored in the tag. A recycled row returns its holder from the tag instead.
        if (view == null) {
            view = View.inflate(context, R.layout.item_live_promotion_search, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        VideoPromotionBean.ItemBean itemBean = list.get(i);
        holder.tv_name.setText(itemBean.getCommunityname());
        holder.tv_level.setText(itemBean.getLevel());
        // State and level use the lighter gray for occupied items and the darker gray otherwise.
        holder.tv_state.setTextColor(ContextCompat.getColor(context, "1".equals(itemBean.getStatus()) ? R.color.text_gray : R.color.text_gray_dark));
        holder.tv_level.setTextColor(ContextCompat.getColor(context, "1".equals(itemBean.getStatus()) ? R.color.text_gray : R.color.text_gray_dark));
        // For an occupied item with end_date "X", the text reads "X日 可购买  占用". Free items show
        // only "空闲".
        holder.tv_state.setText("1".equals(itemBean.getStatus()) ? itemBean.getEnd_date() + "日 可购买  占用" : "空闲");
        // The label is empty for any rush_status other than "1" or "2".
        holder.tv_kill.setText(
                "2".equals(itemBean.getRush_status()) ? "秒杀" : ("1".equals(itemBean.getRush_status()) ? "即将秒杀" : "")
        );
        // Both branches set the kill label's visibility and the background, so a recycled row
        // never keeps the styling of its previous item. INVISIBLE keeps the label's space in the
        // layout.
        if ("1".equals(itemBean.getStatus())) {
            holder.tv_kill.setVisibility(View.INVISIBLE);
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_gray));
        } else {
            holder.tv_kill.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.selector_row);
        }
        return view;
    }

    /**
     * Filled through ButterKnife by the generated binding class, so its fields stay non-private.
     */
    class ViewHolder {
        @BindView(R.id.item_live_promotion_search_name_tv)
        TextView tv_name;
        @BindView(R.id.item_live_promotion_search_level_tv)
        TextView tv_level;
        @BindView(R.id.item_live_promotion_search_kill_tv)
        TextView tv_kill;
        @BindView(R.id.item_live_promotion_search_state_tv)
        TextView tv_state;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
