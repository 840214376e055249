/*
 * Handles the upload reply for one identity-page photo, either the ID card or the business card.
 * The two are told apart by comparing the local path given at construction with the activity's
 * cardPhotoPath. On success it clears uploadErrorFlag, stores the server's md5 and extension on
 * mineInfo, records the local path as the photo and shows the local file. An unparsable reply, or
 * one without a file, is routed to the failure path, which sets uploadErrorFlag to 1 and asks for
 * a retry.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.mine.bean.UploadPicResult;
import com.ralsanex.esf.utils.http.ApiClient;

import java.io.File;

/**
 * 身份认证上传一张图片(身份证或名片)的结果: 记下 md5 和扩展名, 显示本地图片
 */
public class UploadPhotoHandler extends ApiClient.ResponseCallback {
    private final AuthenticationActivity activity;
    /**
     * Local file of the uploaded image; it selects which card's fields are filled and is the file
     * that is displayed.
     */
    private final String path;

    public UploadPhotoHandler(Context context, String path) {
        this.activity = (AuthenticationActivity) context;
        // path must not be null, since onSuccess calls path.equals on it.
        this.path = path;
    }

    @Override
    public void onSuccess(String data, String info, String code) {
        UploadPicResult result = JSON.parseObject(data, UploadPicResult.class);
        // A null result, or one without a file object, takes the same failure path as a network
        // error, so the flag and message stay the same either way.
        if (result == null || result.getFile() == null) {
            onFailure(-1, "上传失败请重新上传");
            return;
        }
        activity.uploadErrorFlag = 0;
        // The local path marks the upload as done (validateAndSubmit waits for a photo URL).
        if (path.equals(activity.cardPhotoPath)) {
            activity.mineInfo.setCard_md5(result.getFile().getMd5());
            activity.mineInfo.setCard_ext(result.getFile().getExt());
            activity.mineInfo.setCard_photo(path);
            activity.identityPicView.setImageURI(Uri.fromFile(new File(path)));
        } else {
            // Every path not equal to cardPhotoPath fills the relation fields and the business
            // card view.
            activity.mineInfo.setRelation_md5(result.getFile().getMd5());
            activity.mineInfo.setRelation_ext(result.getFile().getExt());
            activity.mineInfo.setRelation_photo(path);
            activity.businessCardView.setImageURI(Uri.fromFile(new File(path)));
        }
    }

    @Override
    public void onFailure(int code, String info) {
        activity.uploadErrorFlag = 1;
        activity.showToast("上传失败请重新上传");
    }
}
