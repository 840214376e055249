/*
 * Shows a set of pictures as zoomable pages that the user swipes through, starting at the page
 * given by the "index" extra. onCreate builds a ViewPager in code as the content view. initView
 * reads the ToolsPicBean list from the "list" extra and attaches PhotoAdapter. The adapter reads
 * the activity's list field directly, so clearing that field on back also empties the pager's
 * data.
 */
package com.ralsanex.esf.tools.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.tools.bean.ToolsPicBean;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.views.TouchImageView;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.List;

/**
 * 选择放大图片
 * 
 */
public class ShowBigPicActivity extends TitleActivity implements View.OnClickListener {

	private ViewPager viewpager;
	private List<ToolsPicBean> list;
	private String photo;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewpager = new ViewPager(this);
		addView(viewpager);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_back:
				// Empties the list shared with PhotoAdapter; every click, this one included, then
				// goes on to TitleActivity.onClick.
				list.removeAll(list);
				break;
		}
		super.onClick(v);
	}

	private void initView() {
		index = getIntent().getIntExtra("index", 0);
		list = (List<ToolsPicBean>) getIntent().getSerializableExtra("list");
		PhotoAdapter adapter = new PhotoAdapter(this);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(index);
	}

	class PhotoAdapter extends PagerAdapter {

		private Context mContext;

		PhotoAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// A missing "list" extra leaves list null, which gives zero pages here.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TouchImageView view = new TouchImageView(mContext);
			// Each page is a new TouchImageView; a picture with a blank path keeps an empty view
			// instead of being loaded from storage.
			container.addView(view, 0);
			ToolsPicBean bean = list.get(position);
			if (StringUtils.isNotBlank(bean.getPath())) {
				AsyncImageLoader.getInstance(ShowBigPicActivity.this).displayImageFromSDcard(bean.getPath(), view);
			}
			return view;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// The title counts pages from 1, so the third of five pictures reads "3 / 5".
			setTitle((viewpager.getCurrentItem() + 1) + " / " + list.size());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object != null && object instanceof View) {
				container.removeView((View) object);
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
