/*
 * Reads and writes strings in the private "im_core" SharedPreferences file. Writes use apply, so
 * they take effect in memory at once and reach disk asynchronously.
 */
package com.ralsanex.imlib.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IM 核心的配置文件 "im_core"。
 */
public class ImPrefs {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("im_core", Context.MODE_PRIVATE);
    }

    public static String getSharedString(Context context, String key) {
        // A missing key gives an empty string rather than null.
        return getSharedString(context, key, "");
    }

    public static String getSharedString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putSharedString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
