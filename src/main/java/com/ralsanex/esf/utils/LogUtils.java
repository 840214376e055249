package com.ralsanex.esf.utils;

import android.util.Log;

/**
 * 调试日志: isDebug 为 true 时输出
 */
public class LogUtils {

    public static boolean isDebug = false;

    public static void e(String msg) {
        if (isDebug) {
            Log.e("esf", msg);
        }
    }
}
