/*
 * Runs a permission check with a callback. checkPermission answers at once when everything is
 * granted or no Activity is given. Otherwise it stores the listener under a fresh request code and
 * asks the system. The host must pass the system result to onRequestPermissionsResult, which looks
 * up, removes and calls that listener once. The state is static, so pending listeners are held
 * until their result arrives.
 */
package com.ralsanex.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限工具: 已授权时直接回调成功, 否则向系统申请, 结果由 BaseActivity 转回
 * onRequestPermissionsResult
 */
public class PermissionUtils {

    /**
     * Increments on each request, so pending requests do not share a listener slot.
     */
    private static int nextRequestCode = 0x3000;
    private static final android.util.SparseArray<CheckResultListener> listeners = new android.util.SparseArray<>();

    public interface CheckResultListener {
        void checkSuccess();

        void checkFailure(String[] permissions);
    }

    /**
     * @return 全部权限都已授权
     */
    public static boolean checkPermissionState(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void checkPermission(Context context, String[] permissions, CheckResultListener listener) {
        if (checkPermissionState(context, permissions)) {
            listener.checkSuccess();
            return;
        }
        if (!(context instanceof Activity)) {
            listener.checkFailure(permissions);
            return;
        }
        int requestCode = nextRequestCode++;
        listeners.put(requestCode, listener);
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CheckResultListener listener = listeners.get(requestCode);
        if (listener == null) {
            return;
        }
        // Removed before the call, so a repeated result for the same code is ignored.
        listeners.remove(requestCode);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing result counts as denied; for example, CAMERA and RECORD_AUDIO with only
            // one GRANTED result reports RECORD_AUDIO.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty permissions array, as when the request was interrupted, goes to checkFailure
        // with an empty array.
        if (denied.isEmpty() && permissions.length > 0) {
            listener.checkSuccess();
        } else {
            listener.checkFailure(denied.toArray(new String[0]));
        }
    }
}
