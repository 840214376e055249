package com.ralsanex.esf.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class ScreenUtils {

    public static int dpToPx(Context context, int dp) {
        return Utils.dp2px(context, dp);
    }
}
