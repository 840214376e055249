/*
 * Runtime-permission helpers: they check that every permission in a set is granted, ask a Fragment
 * to request them, and turn a request result into a message.
 */
package com.ralsanex.imlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionCheckUtil {
    public static boolean checkPermissions(Context context, String[] permissions) {
        // A null context counts as not granted; an empty array passes the loop and gives true.
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        // The answer comes back to that fragment's onRequestPermissionsResult with the same
        // requestCode.
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * 未获准的权限，用于提示，如 "未获得权限：android.permission.CAMERA"。
     */
    public static String getNotGrantedPermissionMsg(Context context, String[] permissions, int[] grantResults) {
        StringBuilder builder = new StringBuilder();
        // Stops at the shorter array. If CAMERA and RECORD_AUDIO are both denied, the names are
        // joined by "、". If all are granted, only the prefix is returned.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (builder.length() > 0) {
                    builder.append("、");
                }
                builder.append(permissions[i]);
            }
        }
        return "未获得权限：" + builder;
    }
}
