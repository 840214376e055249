/*
 * Static access to the private preferences file eim_sp, looked up through EIMInit.context on every
 * call, so EIMInit.context must be set before any use. Writes use apply, which updates memory at
 * once and saves to disk in the background.
 */
package com.ralratra.chat.prefercene;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralratra.chat.EIMInit;

import java.util.Map;

/**
 * EIM 自己的配置文件 "eim_sp"。
 */
public class SharedPrefenceUtil {
    private static SharedPreferences sp() {
        return EIMInit.context.getSharedPreferences("eim_sp", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key yields an empty string instead of null.
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putString(ContentValues values) {
        SharedPreferences.Editor editor = sp().edit();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            // Each value is stored as text, so an Integer 5 becomes "5"; a null value is passed as
            // null, which SharedPreferences treats as removing the key.
            editor.putString(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
