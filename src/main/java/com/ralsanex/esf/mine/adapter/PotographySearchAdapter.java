/*
 * Shows search results with community name and level, using each result's status string to decide
 * whether an execute label appears and which color the name takes.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.PotographySearchBean;

import java.util.List;

public class PotographySearchAdapter extends BaseAdapter{

    private Context context;
    private List<PotographySearchBean> list;


    public PotographySearchAdapter(Context context, List<PotographySearchBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_potography_search,null);
            holder = new ViewHolder();

            holder.item_community_name = (TextView) convertView.findViewById(R.id.item_community_name);
            holder.item_level = (TextView) convertView.findViewById(R.id.item_level);
            holder.tv_execute = (TextView) convertView.findViewById(R.id.tv_execute);

            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled through the tag, so the visibility and color below are set on every
        // bind to replace the previous result's styling.
        final PotographySearchBean potographySearchBean = list.get(position);

        holder.item_community_name.setText(potographySearchBean.getCommunityname());
        holder.item_level.setText(potographySearchBean.getLevel());
        //status为0时不显示
        holder.tv_execute.setVisibility("0".equals(potographySearchBean.getStatus()) ? View.GONE :View.VISIBLE);
        // Status "0" hides the execute label and shows the name in text_black; any other status,
        // including null because "0".equals(null) is false, shows the label with the name in
        // text_gray.
        holder.item_community_name.setTextColor("0".equals(potographySearchBean.getStatus()) ? context.getResources().getColor(R.color.text_black) :  context.getResources().getColor(R.color.text_gray));


        return convertView;
    }

    /**
     * Holds the three views looked up once per new row, so rebinding skips findViewById.
     */
    class ViewHolder{
        private TextView item_community_name;
        private TextView item_level;
        private TextView tv_execute;
    }
}
