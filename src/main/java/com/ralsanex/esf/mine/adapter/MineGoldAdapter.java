/*
 * Shows a list of gold-balance changes in an adapter-backed list view. Each row shows a title, a
 * formatted change date and the change amount, and the amount is coloured by whether its text
 * contains a plus sign. setData swaps the backing list and triggers a redraw. getView reuses
 * recycled rows through a ViewHolder kept in each row's tag.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.GetGoldInfoBean;
import com.ralsanex.esf.utils.TimeUtil;

import java.util.List;

public class MineGoldAdapter extends BaseAdapter {

    protected Context mContext;

    protected List<GetGoldInfoBean.GetGoldInfoDetailBean> list;

    public MineGoldAdapter(Context context, List<GetGoldInfoBean.GetGoldInfoDetailBean> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * Keeps the given list by reference and calls notifyDataSetChanged so the attached view
     * redraws; passing null is allowed and shows zero rows because getCount guards it.
     */
    public void setData(List<GetGoldInfoBean.GetGoldInfoDetailBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a brand-new row is inflated and searched for its views; a recycled convertView
        // already carries its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_gold_message, parent, false);
            holder = new ViewHolder();
            holder.tv_gold_title = (TextView) convertView.findViewById(R.id.tv_gold_title);
            holder.tv_gold_change_time = (TextView) convertView.findViewById(R.id.tv_gold_change_time);
            holder.tv_gold_change = (TextView) convertView.findViewById(R.id.tv_gold_change);
            convertView.setTag(holder);
        }
        // Reading the holder back from the tag lets new and reused rows share the same binding
        // steps below.
        holder = (ViewHolder) convertView.getTag();
        holder.tv_gold_title.setText(list.get(position).getTitle());
        holder.tv_gold_change_time.setText(TimeUtil.DateToString(list.get(position).getCdate()));
        holder.tv_gold_change.setText(list.get(position).getChange());
        // A change such as "+50" gets gold_add and anything else, such as "-20", gets gold_reduce;
        // both branches set a colour so a recycled row never keeps the old one. getChange must not
        // return null here.
        if (list.get(position).getChange().contains("+")){
            holder.tv_gold_change.setTextColor(holder.tv_gold_change.getResources().getColor(R.color.gold_add));
        }else {
            holder.tv_gold_change.setTextColor(holder.tv_gold_change.getResources().getColor(R.color.gold_reduce));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_gold_title;
        TextView tv_gold_change_time;
        TextView tv_gold_change;

    }

}
