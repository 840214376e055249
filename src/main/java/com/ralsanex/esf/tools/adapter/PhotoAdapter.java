/*
 * Builds one row per photo group: a date line and a grid of that group's photos. Each grid uses
 * PicGridViewAdapter with this adapter as its click handler and the row position as its group. A
 * click toggles that photo's md5 in the shared PhotoSelection. Then every row is redrawn, so
 * selected photos show at reduced alpha.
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

/**
 * 个人相册(旧)的列表: 每天一行, 上传日期在上, 当天的图片成格; 点一张图选中或取消(PhotoSelection),
 * 选中的图半透明; 选中第一张时告诉 context(PhotoSelection.PhotoSelectListener)进入删除模式
 */
public class PhotoAdapter extends BaseAdapter implements PicGridViewAdapter.onClickSelectImage {
	private Context context;
	private List<GetPhotoBean> list;

	public PhotoAdapter(Context context, List<GetPhotoBean> list) {
		this.context = context;
		this.list = list;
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
			// An existing row view is reused; its date and grid adapter are replaced below.
			convertView = View.inflate(context, R.layout.item_loadimg, null);
		}
		final GetPhotoBean bean = list.get(position);
		TextView date = (TextView) convertView.findViewById(R.id.item_loadimg_date);
		// cdate holds seconds, so it is multiplied by 1000 for Date, e.g. "1600000000" becomes
		// 1600000000000 ms. The date uses the device's default time zone.
		date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(bean.getCdate()) * 1000)));
		PicGridViewAdapter gridViewAdapter = new PicGridViewAdapter(context, bean) {
			@Override
			public View getView(int index, View cell, ViewGroup grid) {
				View view = super.getView(index, cell, grid);
				// Selection is looked up by md5 at the same index as the cell, which relies on md5
				// being aligned with the url list.
				view.setAlpha(PhotoSelection.getSelectedPhoto().contains(bean.getMd5().get(index)) ? 0.4f : 1f);
				return view;
			}
		};
		gridViewAdapter.setOnClickSelectImage(this);
		// The row position is stored as the group, so clickSelectImage can find the GetPhotoBean
		// again.
		gridViewAdapter.setGroup(position);
		((NoSlideGridView) convertView.findViewById(R.id.item_noslidegridview)).setAdapter(gridViewAdapter);
		return convertView;
	}

	@Override
	public void clickSelectImage(int index, int group, String cdate) {
		// The context is cast to PhotoSelectListener, so the adapter must be created with a
		// context that implements it.
		PhotoSelection.toggle(list.get(group).getMd5().get(index), (PhotoSelection.PhotoSelectListener) context);
		// Redraws all rows, since the toggled photo's alpha must change.
		notifyDataSetChanged();
	}
}
