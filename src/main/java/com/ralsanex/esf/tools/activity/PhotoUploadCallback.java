/*
 * Handles a finished photo upload. The md5 from the upload answer is sent to photo/save. A "code"
 * of 1 inside the save answer shows the daily-limit toast. After any successful save request, the
 * list is reloaded from page 1.
 */
package com.ralsanex.esf.tools.activity;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.loopj.android.http.RequestParams;
import com.ralsanex.esf.utils.http.ApiClient;
import com.ralsanex.esf.utils.http.ApiUrls;

/**
 * 个人相册(旧)拍照上传(photo/upload)的结果: 按返回的 md5 存进相册(photo/save, 每天最多 50 张),
 * 再从第一页重新加载
 */
class PhotoUploadCallback extends ApiClient.ResponseCallback {
	private final LoadImgActivity activity;

	PhotoUploadCallback(LoadImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data, String info, String code) {
		RequestParams params = new RequestParams();
		// The upload answer must carry an md5 field; the save request passes it as photokey.
		params.put("photokey", JSON.parseObject(data).getString("md5"));
		new ApiClient(activity).request(ApiUrls.getUrl("photo/save"), params, new ApiClient.ResponseCallback() {
			@Override
			public void onSuccess(String data, String info, String code) {
				// This checks a code field inside data, separate from the code argument of the
				// callback.
				if (JSON.parseObject(data).getIntValue("code") == 1) {
					activity.showToast("每天最多只能上传50张图片,图片上传失败");
				}
				// Reloads even when the limit toast was shown, so the list matches the server's
				// state.
				activity.page = 1;
				activity.loadPhotos();
			}

			@Override
			public void onFailure(int code, String info) {
				// Any failure of the save request shows the same limit message, whatever the
				// cause.
				activity.showToast("每天最多只能上传50张图片,图片上传失败");
			}
		});
	}

	@Override
	public void onFailure(int code, String info) {
		activity.showToast(info);
	}
}
