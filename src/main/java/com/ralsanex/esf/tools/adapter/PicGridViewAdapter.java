/*
 * Shows the image URLs of one GetPhotoBean as grid cells. Each cell loads its image asynchronously
 * over a default drawable. A tap reports the cell index, the group set through setGroup and the
 * bean's cdate to the listener. The click handler reads the listener and group fields when the tap
 * happens, so setting them after binding still takes effect.
 */
package com.ralsanex.esf.tools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.tools.bean.GetPhotoBean;
import com.ralsanex.library.utils.AsyncImageLoader;

public class PicGridViewAdapter extends BaseAdapter{
	private Context context;
	private GetPhotoBean bean;
	public PicGridViewAdapter(Context context,GetPhotoBean bean ) {
		this.context = context;
		this.bean = bean;
	}
	private onClickSelectImage onClickSelectImage;
	public void setOnClickSelectImage(onClickSelectImage onClickSelectImage){
		this.onClickSelectImage=onClickSelectImage;
	}
	private int group=0;//标记Item序列 
	public void setGroup(int group) {
		this.group = group;
	}
	@Override
	public int getCount() {
		// A null URL list produces an empty grid.
		return bean.getUrl() == null ? 0 : bean.getUrl().size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_pic_image, null);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The default drawable shows until loading finishes.
		AsyncImageLoader.getInstance(context).displayImage(bean.getUrl().get(position), holder.photo, R.drawable.image_default);
		// The listener is replaced on every bind so that a recycled cell reports its current
		// position, not the one it was first made for.
		holder.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps do nothing.
				if(onClickSelectImage!=null){
					onClickSelectImage.clickSelectImage(position,group,bean.getCdate());
				}
			}
		});
		return convertView;
	}

	private ViewHolder holder;

	class ViewHolder {
		ImageView photo;
	}

	/**
	 * Implemented by the hosting Context; index is the cell within the group's URLs and group is
	 * the row position.
	 */
	public interface onClickSelectImage{
		public void clickSelectImage(final int index,int group,String cdate);
	}
}
