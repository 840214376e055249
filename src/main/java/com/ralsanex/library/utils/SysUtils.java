/*
 * Reads app and screen facts from the system: the version name, whether the process named after
 * the package is in the foreground, and the display width in pixels.
 */
package com.ralsanex.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 系统信息工具类
 */
public class SysUtils {

    /**
     * @return 版本名, 取不到时为 ""
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return 应用不在前台
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the process named exactly like the package is checked; other processes of the app
        // are ignored.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                // Any importance other than foreground, such as visible, counts as background. A
                // null list or no match returns false.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width in the current orientation, so it changes when the screen rotates.
        return dm.widthPixels;
    }
}
