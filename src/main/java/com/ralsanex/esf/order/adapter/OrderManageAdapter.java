/*
 * Feeds a ListView with order rows, each showing name, order number, amount, date and a colored
 * state label. getView inflates a row only when no recycled view is offered and keeps its five
 * TextViews in a ViewHolder stored as the view's tag. Rows that are reused skip the findViewById
 * lookups.
 */
package com.ralsanex.esf.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.order.bean.OrderMgrBean;

import java.util.List;

/**
 * Description: 订单管理列表, 每行显示订单名称、订单号、金额、日期和状态
 */
public class OrderManageAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderMgrBean> list;

    /**
     * Keeps the caller's list reference, so changes made to it appear after notifyDataSetChanged.
     * The list must not be null, since getCount calls size on it.
     */
    public OrderManageAdapter(Context context, List<OrderMgrBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled view, a new row is inflated and its views are looked up once. A reused
        // row reads them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_manage, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_order_name);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_item_order_number);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_item_order_price);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_item_order_date);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_item_order_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderMgrBean bean = list.get(position);
        holder.tv_name.setText(bean.getNames());
        holder.tv_number.setText("订单号:" + bean.getOrdnum());
        holder.tv_price.setText("¥" + bean.getAmount());
        holder.tv_date.setText(bean.getCdate());
        // States as on the order detail page: "1" paid, "0" awaiting payment, "-1" cancelled.
        String state = bean.getOrdstat();
        // A state outside "1", "0" and "-1", including null, leaves the label empty instead of
        // keeping a recycled row's old text.
        holder.tv_state.setText("1".equals(state) ? "已支付" : "0".equals(state) ? "待支付" : "-1".equals(state) ? "已取消" : "");
        // Only "-1" is shown gray; "1", "0" and any unknown state get orange red, so a "0" order
        // shows 待支付 in orange red.
        holder.tv_state.setTextColor(mContext.getResources().getColor("-1".equals(state) ? R.color.text_gray : R.color.orange_red));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_number;
        TextView tv_price;
        TextView tv_date;
        TextView tv_state;
    }
}
