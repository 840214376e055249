/*
 * Reads the screen size in pixels from the context's current display metrics, and converts dp to
 * pixels by delegating to Utils.dp2px so both round the same way.
 */
package com.ralsanex.esf.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, int dp) {
        return Utils.dp2px(context, dp);
    }
}
