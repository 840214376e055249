/*
 * Backs a ListView of history customers from a caller-supplied list of CustomerHistoryBean.
 * getView reuses rows through a tag-stored holder and fills price, room type, house ranges, name
 * with phone, and a formatted time. Its call icon opens a confirm dialog before dialling.
 * getHouseInfo builds the range line from three min/max pairs.
 */
package com.ralsanex.esf.customer.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.customer.bean.CustomerHistoryBean;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.Utils;

import java.util.List;

public class HistoryCustomerAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Read directly on every count and bind. Changes the caller makes to this list show up after
     * the next notifyDataSetChanged.
     */
    List<CustomerHistoryBean> mData;

    public HistoryCustomerAdapter(Context context, List<CustomerHistoryBean> data) {
        mContext = context;
        mData = data;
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
        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in the tag is reused, which avoids repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_customer_history, parent, false);
            holder = new ViewHolder();

            holder.tv_name_phone = convertView
                    .findViewById(R.id.tv_item_customer_history_name);
            holder.tv_avgprice = convertView
                    .findViewById(R.id.tv_item_customer_history_avgprice);
            holder.tv_roomtype = convertView
                    .findViewById(R.id.tv_item_customer_history_roomtype);
            holder.tv_house = convertView.findViewById(R.id.tv_item_customer_house);
            holder.tv_time = convertView
                    .findViewById(R.id.iv_item_customer_history_time);
            holder.iv_call = convertView.findViewById(R.id.iv_item_customer_history_call);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CustomerHistoryBean item = mData.get(position);


        holder.tv_avgprice.setText("意向成交均价: " + item.getUnitprice_avg());
        holder.tv_roomtype.setText("意向成交户型: " + item.getRoomtype());
        // Each line is hidden when its value is empty, so the prefix labels never appear alone.
        holder.tv_avgprice.setVisibility(TextUtils.isEmpty(item.getUnitprice_avg()) ? View.GONE : View.VISIBLE);
        holder.tv_roomtype.setVisibility(TextUtils.isEmpty(item.getRoomtype()) ? View.GONE : View.VISIBLE);
        holder.tv_house.setText(getHouseInfo(item.getArea_min(), item.getArea_max(), item.getTotalprice_min(), item.getTotalprice_max(), item.getUnitprice_min(), item.getUnitprice_max()));

        // The name and a space are put before the mobile only when the name is non-empty.
        // Otherwise only the mobile is shown.
        holder.tv_name_phone.setText((item.getName().equals("")?"":item.getName() + " ") + item.getMobile());
        // rush_date is in seconds. Multiplying by a long literal keeps the millisecond product in
        // long arithmetic.
        holder.tv_time.setText(TimeUtil.getSignTime(item.getRush_date() * 1000l));

        // The listener is set on every bind, so a recycled row always dials the item it currently
        // shows.
        holder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BasicActivity) mContext).alertUtils.showDialog_Cancel("拨打" + item.getMobile(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.callPhone(mContext, item.getMobile());
                    }
                }, "拨打");
            }
        });

        return convertView;
    }

    /**
     * Each pair appears only when both ends are non-blank. For example, area 80/120, blank totals
     * and unit 3/5 give "80-120平 3-5元/平米". If every pair is incomplete, the result is an empty
     * string.
     */
    protected String getHouseInfo(String Area_min, String Area_max, String Totalprice_min, String Totalprice_max, String Unitprice_min, String Unitprice_max) {
        return ""
                + (StringUtils.isNotBlank(Area_min)
                && StringUtils.isNotBlank(Area_max) ? Area_min + "-"
                + Area_max + "平 " : "")
                + (StringUtils.isNotBlank(Totalprice_min)
                && StringUtils.isNotBlank(Totalprice_max) ? Totalprice_min
                + "-" + Totalprice_max + "万 " : "")
                + (StringUtils.isNotBlank(Unitprice_min)
                && StringUtils.isNotBlank(Unitprice_max) ? Unitprice_min
                + "-" + Unitprice_max + "元/平米" : "");
    }

    /**
     * Holds the row views looked up once at inflation and stored in the row's tag.
     */
    class ViewHolder {
        TextView tv_name_phone, tv_avgprice, tv_roomtype, tv_house, tv_time;
        ImageView iv_call;
    }

}
