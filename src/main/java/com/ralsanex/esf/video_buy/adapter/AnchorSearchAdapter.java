/*
 * Binds a list of community search results to ListView rows, each showing a community name above a
 * district-block line. Rows come from the item_anchor_search layout and are recycled through a
 * ViewHolder kept in the view's tag. The list passed in is read live, so changes to it appear once
 * the owner notifies the adapter.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.video_buy.bean.AnchorSearchBean;

import java.util.List;

public class AnchorSearchAdapter extends BaseAdapter {

    private List<AnchorSearchBean> list;
    private Context context;

    public AnchorSearchAdapter(Context context, List<AnchorSearchBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh view is inflated and its holder is stored in the tag. A recycled view reuses
        // that holder, so findViewById runs only when a row is first created.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_anchor_search, null);
            holder = new ViewHolder();
            holder.item_community_name = convertView.findViewById(R.id.item_community_name);
            holder.item_community_address = convertView.findViewById(R.id.item_community_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AnchorSearchBean bean=list.get(position);
        holder.item_community_name.setText(bean.getCommunityname());
        // For district "A" and block "B" the line reads "A-B". A null part prints as "null".
        holder.item_community_address.setText(bean.getDistrict()+"-"+bean.getBlock());
        return convertView;
    }

    class ViewHolder {
        public TextView item_community_name;
        private TextView item_community_address;
    }
}
