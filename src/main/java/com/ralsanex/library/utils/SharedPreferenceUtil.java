/*
 * Typed wrappers over one private preferences file named config. Every save edits and applies a
 * single key, and every read supplies a default. Objects go through Java serialization into a
 * Base64 string, so saveSerializable and getSerializable must be used as a pair. Reading a key
 * with a getter of a different type than it was saved with throws ClassCastException.
 */
package com.ralsanex.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreference工具类, 对象以序列化后的 Base64 串保存
 */
public class SharedPreferenceUtil {

    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        // The application context gives the same file whichever component's context is passed.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Missing keys read as an empty string, not null.
        return sp(context).getString(key, "");
    }

    public static void removeString(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        // Missing keys read as 0.
        return sp(context).getLong(key, 0L);
    }

    public static void saveSerializable(Context context, String key, Serializable value) {
        if (value == null) {
            // Saving null deletes the key, so a later getSerializable returns null.
            removeString(context, key);
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            // Closing flushes the stream before the bytes are taken. On any failure nothing is
            // written and the old value stays.
            oos.close();
            saveString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getSerializable(Context context, String key) {
        String value = getString(context, key);
        // A missing key arrives here as the empty default.
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            // A failure to decode or deserialize, such as a class that has changed incompatibly,
            // is logged and returns null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
