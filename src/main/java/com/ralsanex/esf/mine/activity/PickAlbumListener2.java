/*
 * Does the same for the certificate page: it dismisses that page's photo dialog and asks the
 * gallery for any image. The result comes back under CertificateActivity.REQUESTCODE_PICK.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 职业资格认证的“从相册选取”: 回到页面的请求码 2
 */
public class PickAlbumListener2 implements View.OnClickListener {
    private final CertificateActivity activity;

    public PickAlbumListener2(Context context) {
        // Throws ClassCastException unless the Context is a CertificateActivity.
        this.activity = (CertificateActivity) context;
    }

    @Override
    public void onClick(View v) {
        activity.photoDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, CertificateActivity.REQUESTCODE_PICK);
    }
}
