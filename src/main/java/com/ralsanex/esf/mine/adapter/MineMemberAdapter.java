/*
 * Shows one membership package per row from a list of beans, reusing row views through a holder
 * stored in each view's tag. For each position, getView sets the package icon, name, run status,
 * listing counts, service length, the certified-listing section, and the start and end dates.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.MineMemberBean;

import java.util.List;

public class MineMemberAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * The bean list must be non-null, because getCount and getItem read it directly.
     */
    List<MineMemberBean.ListBean> mData;

    public MineMemberAdapter(Context context, List<MineMemberBean.ListBean> list) {
        super();
        this.mContext = context;
        this.mData = list;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // View lookups are inflated and cached only when no recycled row is passed in; otherwise
        // the tagged holder is reused. For this reason, every field below is set on each call, to
        // overwrite values left over from an earlier position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member, parent, false);
            holder = new ViewHolder();
            holder.tv_member_name = (TextView) convertView.findViewById(R.id.tv_item_member_name);
            holder.tv_member_state = (TextView) convertView.findViewById(R.id.tv_item_member_state);
            holder.tv_top_count = (TextView) convertView.findViewById(R.id.tv_item_member_package_top_count);
            holder.tv_up_house_count = (TextView) convertView.findViewById(R.id.tv_item_member_package_up_house_count);
            holder.tv_house_count = (TextView) convertView.findViewById(R.id.tv_item_member_package_house_count);
            holder.tv_service_time = (TextView) convertView.findViewById(R.id.tv_item_member_auth_service_time);
            holder.iv_member_type = (ImageView) convertView.findViewById(R.id.iv_item_member_type);
            holder.layout_auth_title = convertView.findViewById(R.id.layout_item_member_auth_title);
            holder.layout_auth_count = convertView.findViewById(R.id.layout_item_member_auth_house_package_count);
            holder.tv_auth_count = (TextView) convertView.findViewById(R.id.item_member_auth_house_package_count);
            holder.tv_begin = (TextView) convertView.findViewById(R.id.item_member_auth_house_package_begin);
            holder.tv_end = (TextView) convertView.findViewById(R.id.item_member_auth_house_package_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MineMemberBean.ListBean bean=mData.get(position);
        // An is_dup of 1 selects the VIP icon; any other value selects the general icon.
        holder.iv_member_type.setImageResource(bean.getIs_dup()==1? R.mipmap.member_vip: R.mipmap.member_general);
        holder.tv_member_name.setText(bean.getName());
        // A currentstatus of 1 reads as running and anything else as pending. The same flag
        // chooses black or grey for the certified count text further down.
        holder.tv_member_state.setText(bean.getCurrentstatus()==1? "执行中":"待执行");
        holder.tv_top_count.setText(String.valueOf(bean.getVcount()));
        holder.tv_up_house_count.setText(String.valueOf(bean.getUp_count()));
        holder.tv_house_count.setText(String.valueOf(bean.getTotal_count()));
        // An empty month clears the text so a recycled row does not keep an old value. Otherwise
        // the month is placed inside the service-length phrase, for example 12 as 服务时长12个月.
        holder.tv_service_time.setText(TextUtils.isEmpty(bean.getMonth())?"":"服务时长" + bean.getMonth() + "个月");
        // Both certified-listing sections are shown only when vcount is positive and hidden
        // otherwise. This hides them again on recycled rows.
        holder.layout_auth_title.setVisibility(bean.getVcount()>0?View.VISIBLE:View.GONE);
        holder.layout_auth_count.setVisibility(bean.getVcount()>0?View.VISIBLE:View.GONE);
        holder.tv_auth_count.setText("认证置顶房源："+bean.getVcount()+"套");
        // The colour follows the run status, so a pending package's certified count shows in grey.
        holder.tv_auth_count.setTextColor(mContext.getResources().getColor(bean.getCurrentstatus()==1? R.color.text_black:R.color.text_gray));
        holder.tv_top_count.setText(String.valueOf(bean.getVcount()));
        holder.tv_begin.setText(bean.getStart_date());
        holder.tv_end.setText(bean.getEnd_date());
        return convertView;
    }

    class ViewHolder {
        TextView tv_member_name;
        TextView tv_member_state;
        TextView tv_top_count;
        TextView tv_up_house_count;
        TextView tv_house_count;
        TextView tv_service_time;
        ImageView iv_member_type;

        View layout_auth_title;
        View layout_auth_count;
        TextView tv_auth_count;
        TextView tv_begin;
        TextView tv_end;
    }
}
