/*
 * Applies one page of photo groups to the activity. It decides whether the list is replaced or
 * extended from activity.page, creates the adapter on first use, and turns load-more on or off
 * from the number of photos received. On failure it rolls the page back; on both paths it resets
 * the refresh and loading flags.
 */
package com.ralsanex.esf.tools.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.tools.adapter.PhotoAdapter;
import com.ralsanex.esf.tools.bean.GetPhotoBean;
import com.ralsanex.esf.utils.http.ApiClient;

import java.util.List;

/**
 * 个人相册(旧)一页图片(photo/list)的结果: 第一页换掉列表, 之后的页接在后面; 一页满 100 张才可再加载
 */
class PhotoListCallback extends ApiClient.ResponseCallback {
	private static final int PAGE_SIZE = 100;
	private final LoadImgActivity activity;

	PhotoListCallback(LoadImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data, String info, String code) {
		// Each element is a group of photos, so the photo count has to be summed from the groups'
		// url lists.
		List<GetPhotoBean> list = JSON.parseArray(data, GetPhotoBean.class);
		if (activity.page == 1) {
			activity.photoList.clear();
		}
		int count = 0;
		for (GetPhotoBean bean : list) {
			// For example, groups of 60 and 40 photos give 100, so load-more stays on; a total of
			// 99 turns it off.
			count += bean.getUrl().size();
		}
		activity.photoList.addAll(list);
		// The adapter is built once around activity.photoList, so later pages only need a notify.
		if (activity.photoAdapter == null) {
			activity.photoAdapter = new PhotoAdapter(activity, activity.photoList);
			activity.listView.setAdapter(activity.photoAdapter);
		} else {
			activity.photoAdapter.notifyDataSetChanged();
		}
		activity.refreshLayout.setLoadMoreEnable(count >= PAGE_SIZE);
		activity.noDataLayout.setVisibility(activity.photoList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.updateFirstImgVisibility();
		end();
	}

	@Override
	public void onFailure(int code, String info) {
		if (activity.page > 1) {
			// Undoes the page step, so the next load asks for the same page again; page 1 is never
			// lowered.
			activity.page--;
		}
		activity.showToast(info);
		end();
	}

	/**
	 * Called on success and on failure, so isRefreshing and both spinners are always reset.
	 */
	private void end() {
		activity.isRefreshing = false;
		activity.refreshLayout.setRefreshing(false);
		activity.refreshLayout.setLoading(false);
	}
}
