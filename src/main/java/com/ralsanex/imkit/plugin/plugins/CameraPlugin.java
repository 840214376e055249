/*
 * Adds a camera action to the chat extension panel that takes one photo and sends it as an image
 * message to the current target. A click first checks the storage and camera permissions. If any
 * is missing, the extension requests them and later calls onRequestPermissionResult, which opens
 * the camera only once all are granted. The capture is started with a request code that the
 * extension builds from 0xBC, and onActivityResult then turns each returned media item into an
 * ImageMessage.
 */
package com.ralsanex.imkit.plugin.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.R;
import com.ralsanex.imkit.message.ImageMessage;
import com.ralsanex.imkit.plugin.IPluginModule;
import com.ralsanex.imkit.plugin.IPluginPermissionCallback;
import com.ralsanex.imkit.widget.ImExtension;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.utils.PermissionCheckUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Desc: 相机功能模块
 */
public class CameraPlugin implements IPluginModule, IPluginPermissionCallback {
    /**
     * Saved in onClick so that onActivityResult, which gets no fragment, can still show a toast;
     * it stays null until the first click.
     */
    private Context context;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_ext_plugin_camera_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "相机";
    }

    @Override
    public void onClick(Fragment fragment, ImExtension extension) {
        context = fragment.getContext();
        // The whole array goes to checkPermissions, so one missing permission is enough to take
        // the request path instead of opening the camera.
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (PermissionCheckUtil.checkPermissions(fragment.getContext(), permission)) {
            showPictureSelector(fragment, extension);
        } else {
            extension.requestPermissionForPluginResult(permission, REQUEST_CODE_PERMISSION_PLUGIN, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, String targetId) {
        // 0xBC is the same base code that showPictureSelector passes to buildRequestCode, so
        // results of other requests fall through untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 0xBC) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            for (LocalMedia localMedia : selectList) {
                // A width or height of zero or less marks the item as unusable: a toast is shown
                // and only that item is skipped, while the others are still sent.
                if (localMedia.getWidth() <= 0 || localMedia.getHeight() <= 0) {
                    Toast.makeText(context, "图片已损坏", Toast.LENGTH_LONG).show();
                    continue;
                }
                ImageMessage mImageMessage = new ImageMessage();
                // When the path is a content URI, the item's Android Q path is used instead;
                // otherwise the plain path is kept.
                boolean isAndroidQ = PictureMimeType.isContent(localMedia.getPath());
                String path = isAndroidQ ? localMedia.getAndroidQToPath() : localMedia.getPath();
                mImageMessage.setLocalFileUri(path);
                mImageMessage.setWidth(localMedia.getWidth());
                mImageMessage.setHeight(localMedia.getHeight());
                ImManager.sendMessage(targetId, mImageMessage);
            }
        }
    }

    /**
     * Protected so a subclass can open a different picker while keeping this class's permission
     * flow and result handling, as ImagePlugin does.
     */
    protected void showPictureSelector(Fragment fragment, ImExtension extension) {
        PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofImage())
                // 图片压缩
                .isCompress(true)
                .imageEngine(ImCore.getImageLoader())
                .forResult(extension.buildRequestCode(0xBC, this));
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, ImExtension extension, int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            showPictureSelector(fragment, extension);
        } else {
            extension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getContext(), permissions, grantResults));
        }

        // Returns true whether or not the permissions were granted.
        return true;
    }
}
