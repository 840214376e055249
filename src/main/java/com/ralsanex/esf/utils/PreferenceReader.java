/*
 * Forwards boolean, int and string reads and writes to SharedPreferenceUtil under the same key, so
 * values written here and elsewhere are shared. The boolean and string getters take no default and
 * use whatever SharedPreferenceUtil returns for a missing key.
 */
package com.ralsanex.esf.utils;

import android.content.Context;

/**
 * 偏好存取(旧写法), 同 SharedPreferenceUtil
 */
public class PreferenceReader {

    public static boolean getBoolean(Context context, String key) {
        return SharedPreferenceUtil.getBoolean(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferenceUtil.saveBoolean(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return SharedPreferenceUtil.getInt(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferenceUtil.saveInt(context, key, value);
    }

    public static String getString(Context context, String key) {
        return SharedPreferenceUtil.getString(context, key);
    }
}
