/*
 * Shows a list of photo groups as rows, each with a date header and an inner grid of that group's
 * images. getView reuses recycled rows through a ViewHolder stored in the view tag. It reads the
 * group's cdate as epoch seconds to decide whether the group is from today. Today's rows show a
 * clock time, and the "今天" label appears only at position 0; other rows show the day of month and
 * a Chinese month name. Each bind creates a PicGridViewAdapter for the group, passing the row
 * position as its group and the Context cast to the click callback, so the Context must implement
 * PicGridViewAdapter.onClickSelectImage.
 */
package com.ralsanex.esf.tools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.tools.bean.GetPhotoBean;
import com.ralsanex.esf.views.NoSlideGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPhotoAdapter extends BaseAdapter{
	private Context context;
	private List<GetPhotoBean> list;

	public MyPhotoAdapter(Context context,List<GetPhotoBean> list) {
		this.context = context;
		this.list = list;
	}
	/**
	 * Replaces the whole list and redraws; a null list is allowed and shows no rows.
	 */
	public void setData(List<GetPhotoBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Items and ids are not exposed through the adapter; row data is read straight from the list
	 * by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row inflates the layout and caches its child views in a holder; a recycled row
		// gets its holder back from the tag, which skips the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_loadimg, null);
			holder = new ViewHolder();
			holder.item_loadimg_day =  (TextView) convertView.findViewById(R.id.item_loadimg_day);
			holder.item_loadimg_date =  (TextView) convertView.findViewById(R.id.item_loadimg_date);
			holder.item_loadimg_time = (TextView) convertView.findViewById(R.id.item_loadimg_time);
			holder.item_noslidegridview = (NoSlideGridView) convertView.findViewById(R.id.item_noslidegridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Assumes position is below list.size(); a shorter list swapped in without notifying would
		// throw here.
		final GetPhotoBean bean = list.get(position);
		
		//判断是否是今天
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Both sides use the same pattern in the default time zone, so the strings match only when
		// cdate falls on the current calendar day.
		String itemTime = getTime(bean,"yyyy-MM-dd");
		String currentTime = format.format(new Date());
		if(currentTime.equals(itemTime)){
			holder.item_loadimg_time.setVisibility(View.VISIBLE);
			holder.item_loadimg_date.setVisibility(View.GONE);
			// Only the first row gets the "今天" label; any later row from today hides the day view
			// and shows just its time.
			if(position == 0){
				holder.item_loadimg_day.setVisibility(View.VISIBLE);
				holder.item_loadimg_day.setText("今天");
			}else{
				holder.item_loadimg_day.setVisibility(View.GONE);
			}
			holder.item_loadimg_time.setText(getTime(bean,"HH:mm:ss"));
		}else{
			holder.item_loadimg_time.setVisibility(View.GONE);
			holder.item_loadimg_day.setVisibility(View.VISIBLE);
			holder.item_loadimg_date.setVisibility(View.VISIBLE);
			holder.item_loadimg_day.setText(getTime(bean, "dd"));
			holder.item_loadimg_date.setText(getMonth(bean));
		}
		// A new inner adapter is built on every bind, so the grid always shows the bean now at
		// this position, even in a recycled row.
		PicGridViewAdapter gridViewAdapter = new PicGridViewAdapter(context, bean);
		holder.item_noslidegridview.setAdapter(gridViewAdapter);
		// The cast throws ClassCastException if the Context does not implement the callback
		// interface.
		gridViewAdapter.setOnClickSelectImage((PicGridViewAdapter.onClickSelectImage)context);
		// The row position becomes the group index that the grid reports back on a tap.
		gridViewAdapter.setGroup(position);
		return convertView;
	}
	/**
	 * Holds only the holder of the row bound last; getView resets it on every call.
	 */
	private ViewHolder holder;
	class ViewHolder {
		TextView item_loadimg_day;
		TextView item_loadimg_date;
		TextView item_loadimg_time;
		NoSlideGridView item_noslidegridview;
	}

	/**
	 * cdate is parsed as seconds and multiplied by 1000 for Date, e.g. "1500000000" becomes
	 * 1500000000000 ms. A null or non-numeric cdate throws NumberFormatException.
	 */
	private String getTime(GetPhotoBean bean,String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);    
		return sdf.format(new Date(Long.parseLong(bean.getCdate())*1000));
	}

	/**
	 * Formats the month as two digits and maps it to a Chinese name, e.g. "03" to months[2], "三月".
	 */
	private String getMonth(GetPhotoBean bean){
		SimpleDateFormat sdf = new SimpleDateFormat("MM");    
		String date = sdf.format(new Date(Long.parseLong(bean.getCdate())*1000));  
		String[] months = {"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
		if(date.equals("01")){
			date = months[0];
		} else if(date.equals("02")){
			date = months[1];
		} else if(date.equals("03")){
			date = months[2];
		} else if(date.equals("04")){
			date = months[3];
		} else if(date.equals("05")){
			date = months[4];
		} else if(date.equals("06")){
			date = months[5];
		} else if(date.equals("07")){
			date = months[6];
		} else if(date.equals("08")){
			date = months[7];
		} else if(date.equals("09")){
			date = months[8];
		} else if(date.equals("10")){
			date = months[9];
		} else if(date.equals("11")){
			date = months[10];
		} else if(date.equals("12")){
			date = months[11];
		}
		return date;
	}
}
