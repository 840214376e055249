/*
 * Shows one row per member promotion package, mapping each list bean onto six labels of a row
 * layout. Views are looked up once, when a row is inflated, and kept in a holder stored in the
 * row's tag, so recycled rows are only refilled with new text.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.MineMemberBean;

import java.util.List;

public class MemberAuthAdapter extends BaseAdapter {
    protected Context mContext;
    List<MineMemberBean.ListBean> mData;

    public MemberAuthAdapter(Context context, List<MineMemberBean.ListBean> data) {
        mContext = context;
        mData = data;
    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids do not distinguish packages.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflates against the parent for its layout params but does not attach; the list
            // attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_auth_house_package, parent, false);
            holder.tv_auth_count = convertView.findViewById(R.id.item_member_auth_house_package_count);
            holder.tv_state = convertView.findViewById(R.id.item_member_auth_house_package_state);
            holder.tv_deadline = convertView.findViewById(R.id.item_member_auth_house_package_deadline);
            holder.tv_top_count = convertView.findViewById(R.id.item_member_auth_house_package_top);
            holder.tv_begin = convertView.findViewById(R.id.item_member_auth_house_package_begin);
            holder.tv_end = convertView.findViewById(R.id.item_member_auth_house_package_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MineMemberBean.ListBean bean = mData.get(position);
        holder.tv_auth_count.setText("认证置顶房源：" + bean.getVcount() + "套");
        // A status of 1 reads as in progress; any other value, including 0, reads as pending.
        holder.tv_state.setText(bean.getCurrentstatus() == 1 ? "执行中" : "待执行");
        // An empty or null month leaves the duration label blank instead of showing the unit text
        // with no number.
        holder.tv_deadline.setText(TextUtils.isEmpty(bean.getMonth()) ? "" : "服务时长" + bean.getMonth() + "个月");
        // The same count shows twice, inside the sentence above and as a bare number here.
        holder.tv_top_count.setText(String.valueOf(bean.getVcount()));
        holder.tv_begin.setText(bean.getStart_date());
        holder.tv_end.setText(bean.getEnd_date());
        return convertView;
    }

    class ViewHolder {
        TextView tv_auth_count;
        TextView tv_state;
        TextView tv_deadline;
        TextView tv_top_count;
        TextView tv_begin;
        TextView tv_end;
    }
}
