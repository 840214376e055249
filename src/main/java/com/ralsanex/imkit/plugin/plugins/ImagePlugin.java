/*
 * Reuses CameraPlugin's permission checks and result handling, but opens the gallery instead of
 * the camera so several images can be picked at once. It builds its request code from the same
 * 0xBC, so the inherited onActivityResult sends each picked image as its own ImageMessage.
 */
package com.ralsanex.imkit.plugin.plugins;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.widget.ImExtension;
import com.ralsanex.imlib.ImCore;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 图片功能模块
 */
public class ImagePlugin extends CameraPlugin {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_ext_plugin_image_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    protected void showPictureSelector(Fragment fragment, ImExtension extension) {
        // selectionMode(2) together with maxSelectNum(4) lets at most four images be chosen in one
        // pass. Compression is turned on here as it is in the camera path.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                // 多选
                .selectionMode(2)
                .imageEngine(ImCore.getImageLoader())
                .maxSelectNum(4)
                .isCompress(true)
                .isOriginalImageControl(true)
                .isWeChatStyle(true)
                .isPageStrategy(true, true)
                .forResult(extension.buildRequestCode(0xBC, this));
    }
}
