/*
 * Lists refresh time slots as text rows. Each row shows the start and end hours of a slot and its
 * refresh count.
 */
package com.ralsanex.esf.tools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.tools.bean.ShowTimeRefreshBean;

import java.util.List;

/**
 * 托管刷新的时间段列表: 每行一个时间段(起止小时)和它的刷新次数
 */
public class RefreshDateAdapter extends BaseAdapter {
	private Context context;
	private List<ShowTimeRefreshBean> list;

	public RefreshDateAdapter(Context context, List<ShowTimeRefreshBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Swaps in a new list reference and redraws; it does not copy the list.
	 */
	public void setData(List<ShowTimeRefreshBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only inflates when no row view is passed in for reuse.
			convertView = View.inflate(context, R.layout.item_refresh_date, null);
		}
		// Values are joined as given, e.g. starttime "8", endtime "12" and refresh "3" give
		// "8:00-12:00" and "刷新3次".
		ShowTimeRefreshBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_refresh_time)).setText(bean.getStarttime() + ":00-" + bean.getEndtime() + ":00");
		((TextView) convertView.findViewById(R.id.tv_refresh_num)).setText("刷新" + bean.getRefresh() + "次");
		return convertView;
	}
}
