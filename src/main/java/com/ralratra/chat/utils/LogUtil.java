/*
 * Wraps android.util.Log under the tag "EIM". Every message is dropped unless LOGGING_ENABLED has
 * been set true, and it starts false.
 */
package com.ralratra.chat.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "EIM";
    public static boolean LOGGING_ENABLED = false;

    public static void d(String msg) {
        if (LOGGING_ENABLED) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (LOGGING_ENABLED) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (LOGGING_ENABLED) Log.e(TAG, msg);
    }
}
