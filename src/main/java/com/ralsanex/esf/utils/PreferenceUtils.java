/*
 * Another thin facade over SharedPreferenceUtil for strings, booleans, ints and Serializable
 * objects, using the same keys as every other caller. Objects go through saveSerializable and come
 * back typed as Object, so callers cast the result to what they stored. getInt here takes no
 * default, unlike PreferenceReader.getInt.
 */
package com.ralsanex.esf.utils;

import android.content.Context;

import java.io.Serializable;

/**
 * 偏好存取(旧写法), 同 SharedPreferenceUtil
 */
public class PreferenceUtils {

    public static void putString(Context context, String key, String value) {
        SharedPreferenceUtil.saveString(context, key, value);
    }

    public static String getString(Context context, String key) {
        return SharedPreferenceUtil.getString(context, key);
    }

    public static boolean getBoolean(Context context, String key) {
        return SharedPreferenceUtil.getBoolean(context, key);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferenceUtil.saveInt(context, key, value);
    }

    public static int getInt(Context context, String key) {
        return SharedPreferenceUtil.getInt(context, key);
    }

    public static void putObject(Context context, String key, Serializable value) {
        SharedPreferenceUtil.saveSerializable(context, key, value);
    }

    public static Object getObject(Context context, String key) {
        return SharedPreferenceUtil.getSerializable(context, key);
    }
}
