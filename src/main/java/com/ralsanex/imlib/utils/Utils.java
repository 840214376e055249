/*
 * Display and package helpers: converting dp to pixels with the screen density, and reading the
 * app's version name.
 */
package com.ralsanex.imlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for non-negative values: 10 dp at density
        // 2.75 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 应用的版本名，取不到时为空串。
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
