/*
 * Thin wrappers over Utils, plus a status bar helper.
 */
package com.ralsanex.esf.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * 尺寸换算和几个页面小工具
 */
public class DensityUtils {

    /**
     * Gives the same result as dp2px; both delegate to Utils.dp2px.
     */
    public static int dip2px(Context context, int dp) {
        return Utils.dp2px(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return Utils.dp2px(context, dp);
    }

    public static void callPhone(Context context, String mobile) {
        Utils.callPhone(context, mobile);
    }

    /**
     * 透明状态栏
     */
    public static void setStatusBar(Context context) {
        // A context that is not an Activity is left unchanged; the flag is needed for the status
        // bar color to take effect.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            ((Activity) context).getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 网页授权参数的签名
     */
    public static String sign(String s) {
        // Returns Utils.MD5 of the input string unchanged, so the caller must build the string to
        // be signed.
        return Utils.MD5(s);
    }
}
