/*
 * Closes the identity authentication page's photo dialog, then opens the system gallery picker
 * limited to images. The chosen image returns to that page's onActivityResult under request code
 * 4.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 身份认证的“从相册选取”: 回到页面的请求码 4
 */
public class PickAlbumListener implements View.OnClickListener {
    private final AuthenticationActivity activity;

    public PickAlbumListener(Context context) {
        // The cast ties this listener to AuthenticationActivity; any other Context throws
        // ClassCastException here.
        this.activity = (AuthenticationActivity) context;
    }

    @Override
    public void onClick(View v) {
        activity.photoDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 4);
    }
}
