/*
 * Handles the answer to a delete request for the selected photos. On success it empties the shared
 * PhotoSelection list, which ends delete mode in the UI. It then sets the activity back to page 1
 * and reloads, so PhotoListCallback replaces the list rather than appending to it.
 */
package com.ralsanex.esf.tools.activity;

import android.view.View;

import com.ralsanex.esf.tools.adapter.PhotoSelection;
import com.ralsanex.esf.utils.http.ApiClient;

/**
 * 个人相册(旧)删除选中图片(photo/delete)的结果: 清空选择, 回到拍照/相册栏, 从第一页重新加载
 */
class PhotoDeleteCallback extends ApiClient.ResponseCallback {
	private final LoadImgActivity activity;

	PhotoDeleteCallback(LoadImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data, String info, String code) {
		activity.showToast("删除成功");
		// Must be cleared here, because the selection is static and would otherwise keep keys of
		// deleted photos.
		PhotoSelection.getSelectedPhoto().clear();
		activity.delLayout.setVisibility(View.GONE);
		activity.pictureLayout.setVisibility(View.VISIBLE);
		// Page 1 is what makes the list callback clear the old rows before adding new ones.
		activity.page = 1;
		activity.loadPhotos();
	}

	@Override
	public void onFailure(int code, String info) {
		// On failure the selection and the layouts stay as they were, so the user can retry.
		activity.showToast(info);
	}
}
