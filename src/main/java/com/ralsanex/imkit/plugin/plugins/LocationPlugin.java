/*
 * Adds a location action to the extension panel that hands control to a listener registered on
 * ImManager instead of opening a screen itself. A click checks the coarse and fine location
 * permissions and requests them through the extension if they are missing. Once they are granted,
 * on either path, showMapSelector passes the extension's context and target id to the listener.
 * Activity results are not handled here.
 */
package com.ralsanex.imkit.plugin.plugins;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.R;
import com.ralsanex.imkit.plugin.IPluginModule;
import com.ralsanex.imkit.plugin.IPluginPermissionCallback;
import com.ralsanex.imkit.widget.ImExtension;
import com.ralsanex.imlib.utils.PermissionCheckUtil;

/**
 * Desc: 位置功能模块
 */
public class LocationPlugin implements IPluginModule, IPluginPermissionCallback {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_ext_plugin_location_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "[位置]";
    }

    @Override
    public void onClick(Fragment fragment, ImExtension extension) {
        // Both permissions must be held for the direct path; if either one is missing, the request
        // goes through the extension with this object as the callback.
        String[] permission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (PermissionCheckUtil.checkPermissions(fragment.getContext(), permission)) {
            showMapSelector(fragment, extension);
        } else {
            extension.requestPermissionForPluginResult(permission, REQUEST_CODE_PERMISSION_PLUGIN, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, String targetId) {
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, ImExtension extension, int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            showMapSelector(fragment, extension);
        } else {
            extension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getContext(), permissions, grantResults));
        }
        // Returns true whether or not the permissions were granted.
        return true;
    }

    private void showMapSelector(Fragment fragment, ImExtension extension) {
        // With no listener registered, a click does nothing visible even after the permissions are
        // granted.
        if (ImManager.getOnStartLocationListener() != null) {
            ImManager.getOnStartLocationListener().onClickLocationPlugin(extension.getContext(), extension.getTargetId());
        }
    }
}
