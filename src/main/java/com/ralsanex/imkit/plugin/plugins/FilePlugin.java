/*
 * Lets the user pick a single file, either from the app's cache directory or from external
 * storage, and sends it as a file message to the current target. A click checks the storage
 * permissions and requests them through the extension when they are missing. It then shows a
 * bottom sheet with two choices, and both open the same file picker with a different storage type.
 * The picker result returns through onActivityResult with request code 100, where each path is
 * read into file info, checked against a 20MB limit and sent. The context field set in onClick is
 * reused by the sheet, the picker's root path and the alerts.
 */
package com.ralsanex.imkit.plugin.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.R;
import com.ralsanex.imkit.message.FileMessage;
import com.ralsanex.imkit.model.ImFileInfo;
import com.ralsanex.imkit.plugin.IPluginModule;
import com.ralsanex.imkit.plugin.IPluginPermissionCallback;
import com.ralsanex.imkit.utils.ImFileUtils;
import com.ralsanex.imkit.utils.ViewUtils;
import com.ralsanex.imkit.widget.ImExtension;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.utils.PermissionCheckUtil;

import java.io.File;
import java.util.List;

import me.rosuh.filepicker.config.FilePickerManager;

/**
 * Desc: 文件功能模块
 */
public class FilePlugin implements IPluginModule, IPluginPermissionCallback {
    /**
     * Set on each click and read by showBottomDialog, showFileSelector, onActivityResult and the
     * permission-failure path, so none of them should run before onClick.
     */
    private Context context;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_ext_plugin_files_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(final Fragment fragment, final ImExtension extension) {
        context = fragment.getContext();
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both storage permissions must already be held for the sheet to open directly; otherwise
        // this object receives the permission result.
        if (PermissionCheckUtil.checkPermissions(context, permission)) {
            showBottomDialog(fragment, extension);
        } else {
            extension.requestPermissionForPluginResult(permission, REQUEST_CODE_PERMISSION_PLUGIN, this);
        }
    }

    /**
     * The first item browses the chat-file area and the second browses phone storage; each passes
     * its choice to showFileSelector as isCustom.
     */
    private void showBottomDialog(final Fragment fragment, final ImExtension extension) {
        new ViewUtils.BottomDialogBuilder(context)
                .addItem("聊天文件", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFileSelector(fragment, extension, true);
                    }
                })
                .addItem("手机存储", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFileSelector(fragment, extension, false);
                    }
                })
                .show();
    }

    private void showFileSelector(Fragment fragment, ImExtension extension, boolean isCustom) {
        // With isCustom true the picker is labelled as the custom storage, whose root is set here
        // to the app cache directory; otherwise it uses external storage. The custom root path is
        // set in both cases. The request code built from 100 is the one onActivityResult checks.
        FilePickerManager.INSTANCE
                .from(fragment)
                /**
                 * enableSingleChoice 开启单选
                 */
                .enableSingleChoice()
                /**
                 * storageType(String name, String rootPath)
                 *   name：存储空间的名称
                 *   rootPath：该存储空间能展示的文件目录根地址
                 *
                 */
                .storageType(isCustom ? "聊天文件" : "手机存储", isCustom ? "STORAGE_CUSTOM_ROOT_PATH" : "STORAGE_EXTERNAL_STORAGE")
                .setCustomRootPath(context.getCacheDir().getAbsolutePath())
                /**
                 * imageEngine()
                 *   使用ImCore的图片加载器加载缩略图
                 */
                .imageEngine((context, imageView, uri, placeholderRes) -> {
                    // When any argument is null, no thumbnail is loaded and the image view is left
                    // as it was.
                    if (context == null || imageView == null || uri == null) {
                        return;
                    }
                    ImCore.getImageLoader().loadImage(context, uri, imageView);
                })
                .forResult(extension.buildRequestCode(100, this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, String targetId) {
        // 100 matches the base code given to buildRequestCode in showFileSelector.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            //文件选择结果回调
            List<String> docSelectList = FilePickerManager.INSTANCE.obtainData();
            for (String path : docSelectList) {
                // A path that yields no file info is skipped without any message to the user.
                ImFileInfo fileInfo = ImFileUtils.getFileInfoByFile(new File(path));
                if (fileInfo != null) {
                    // 20 * 1024 * 1024 is 20971520 bytes, so a file of 20971521 bytes or more
                    // shows the alert. The return then ends the whole loop, so no later path in
                    // the list is sent.
                    if (fileInfo.getFileSize() > 20 * 1024 * 1024) {
                        new AlertDialog.Builder(context)
                                .setTitle("不能发送大于20MB的文件")
                                .setPositiveButton("确定", null)
                                .show();
                        return;
                    }

                    // The same path string is parsed into a Uri and stored in the message together
                    // with the file info.
                    FileMessage fileMessage = new FileMessage(fileInfo, Uri.parse(path));
                    // 发送FileMessage消息
                    ImManager.sendMessage(targetId, fileMessage);
                }
            }
        }

    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, ImExtension extension, int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            showBottomDialog(fragment, extension);
        } else {
            // The message is built with the saved context rather than the fragment's context used
            // in the check above.
            extension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(context, permissions, grantResults));
        }
        // Returns true whether or not the permissions were granted.
        return true;
    }
}
