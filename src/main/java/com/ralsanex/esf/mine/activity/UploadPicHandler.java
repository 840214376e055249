/*
 * Handles the certificate photo upload reply. On success it keeps the server's md5 and extension
 * in honestyMd5 and honestyExt, sets uploadStatus to 1 and shows the file at picPath. A null
 * result or missing file goes to onFailure, which resets uploadStatus to 0 and asks for a retry.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.mine.bean.UploadPicResult;
import com.ralsanex.esf.utils.http.ApiClient;

import java.io.File;

/**
 * 职业资格认证上传证书照片的结果: 记下 md5 和扩展名供提交, 显示本地图片
 */
public class UploadPicHandler extends ApiClient.ResponseCallback {
    private final CertificateActivity activity;

    public UploadPicHandler(Context context) {
        this.activity = (CertificateActivity) context;
    }

    @Override
    public void onSuccess(String data, String info, String code) {
        UploadPicResult result = JSON.parseObject(data, UploadPicResult.class);
        if (result == null || result.getFile() == null) {
            onFailure(-1, "上传失败请重新上传");
            return;
        }
        activity.honestyMd5 = result.getFile().getMd5();
        activity.honestyExt = result.getFile().getExt();
        activity.uploadStatus = 1;
        // picPath is read when the reply arrives, so it holds whatever path the activity has at
        // that moment, not necessarily the one that was uploaded.
        activity.info.setLicense_photo(activity.picPath);
        activity.certificatePic.setImageURI(Uri.fromFile(new File(activity.picPath)));
    }

    @Override
    public void onFailure(int code, String info) {
        activity.uploadStatus = 0;
        activity.showToast("上传失败请重新上传");
    }
}
