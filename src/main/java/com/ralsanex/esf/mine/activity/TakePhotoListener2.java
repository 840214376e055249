/*
 * Starts the camera for the certificate page. It dismisses the photo dialog and creates a .jpg
 * path named by the current time in the app image folder. It saves that path in picPath and its
 * FileProvider URI in imageUri, then sends the capture intent with REQUESTCODE_TAKE.
 * UploadPicHandler later reads picPath to record and show the photo.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.ralsanex.esf.application.AppContext;

import java.io.File;

/**
 * 职业资格认证的“拍照”: 拍到 picPath 指定的文件, 回到页面的请求码 1
 */
public class TakePhotoListener2 implements View.OnClickListener {
    private final CertificateActivity activity;

    public TakePhotoListener2(Context context) {
        this.activity = (CertificateActivity) context;
    }

    @Override
    public void onClick(View v) {
        activity.photoDialog.dismiss();
        // Names the file by the current milliseconds, so repeated shots do not overwrite each
        // other unless they fall in the same millisecond.
        File file = new File(AppContext.getImageFolderPath(), System.currentTimeMillis() + ".jpg");
        activity.picPath = file.getAbsolutePath();
        // The authority must match the declared FileProvider, and the file must sit under its
        // configured paths, or IllegalArgumentException is thrown.
        activity.imageUri = FileProvider.getUriForFile(activity, "com.ralsanex.esf.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
        // Without this grant the camera app cannot write into the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CertificateActivity.REQUESTCODE_TAKE);
    }
}
