/*
 * Renders system messages in a ListView, each with a title, a summary, an icon chosen by message
 * type and a short date label. Rows reuse a ViewHolder cached in the view's tag. The date label
 * comes from parseLongDateToString, which turns a millisecond time into "今天", "昨天" or a month-day
 * string.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.MineSysMessageBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SysMessageAdapter extends BaseAdapter {
	protected List<MineSysMessageBean> list;
	protected Context mContext;

	public SysMessageAdapter(Context context, List<MineSysMessageBean> listSysMessage) {
		this.mContext = context;
		this.list = listSysMessage;
	}

	@Override
	public int getCount() {
		// list.size() throws on a null list, so the constructor needs a non-null list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_sys_message, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_sys_message_title);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_item_sys_message_summary);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_item_sys_message_time);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_item_sys_message_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(list.get(position).getTitle());
		holder.tv_summary.setText(list.get(position).getSummary());
		// cdate is in seconds; multiplying by 1000L keeps the product in long arithmetic, giving
		// milliseconds without int overflow.
		holder.tv_time.setText(parseLongDateToString(list.get(position).getCdate()*1000L));
		// Only msgtype "port" gets the port icon; any other value, null included, gets the system
		// icon.
		holder.iv_icon.setImageResource("port".equals(list.get(position).getMsgtype())?R.mipmap.message_port:R.mipmap.message_sys);

		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_summary;
		TextView tv_time;
		ImageView iv_icon;
	}

	public String parseLongDateToString(long longDate) {
		try {
			SimpleDateFormat sdf3 = new SimpleDateFormat("dd");// 设置要显示的格式
			Date now    = new Date(System.currentTimeMillis());
			Date messageTime  = new Date(longDate);
			// Compares only the day of the month. With today on the 5th and the message on the
			// 4th, day is 1. Across a month boundary the difference goes negative: on the 1st, a
			// message from the 31st gives -30 and falls through to the MM-dd branch.
			int day = Integer.parseInt(sdf3.format(now)) - Integer.parseInt(sdf3.format(messageTime));
			// 只比较日期中的"日"，需限定在两天之内，避免把往月同一天的消息当作今天
			boolean recent = Math.abs(now.getTime() - longDate) < 2 * 24 * 60 * 60 * 1000L;
			if (recent && day == 0) {
				return "今天";
			} else if (recent && day == 1) {
				return "昨天";
			} else {
				// Both formatters use the device's default time zone and locale.
				Calendar c = Calendar.getInstance();// 创建日历对象
				c.setTimeInMillis(longDate);// 设置日期为消息时间
				SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");// 设置要显示的格式
				return sdf2.format(c.getTime());
			}
		} catch (Exception e) {
			// Any parsing or formatting failure yields an empty label instead of an exception.
			return "";
		}
	}
}
