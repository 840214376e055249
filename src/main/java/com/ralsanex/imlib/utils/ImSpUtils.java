/*
 * Stores typed values in one private SharedPreferences file: ints, longs, booleans, plain strings,
 * strings encrypted with a device-bound key and marked with a trailing tag, Java-serialized
 * objects, and Parcelables turned into strings. Every method opens the same named file, so all
 * types share one key space, and a key should be read with the getter that matches how it was
 * saved. Writes go through apply, except saveSerializable with sync set to true, which uses
 * commit.
 */
package com.ralsanex.imlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * SharedPreference工具类
 */

public class ImSpUtils {

    /**
     * Name of the single preferences file that every method reads and writes.
     */
    private static final String SHARED_PREFERENCE_NAME = "leju_im_share";
    /**
     * Prefix joined with the device id to form the key for AesUtils, so a different device id
     * gives a different key.
     */
    private static final String encryptKey = "ENCRYPT_KEY_PLACEHOLDER";
    /**
     * Marker appended after the ciphertext; getEncryptString checks for it to tell encrypted
     * values from plain ones.
     */
    private static final String encryptTag = "sghHfd==";

    public static void saveInt(Context context, String key, int i) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, i);
        editor.apply();
    }

    /**
     * Returns 0 when the key is absent, so a stored 0 looks the same as a missing key; use the
     * overload with def to tell them apart.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    public static int getInt(Context context, String key, int def) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, def);
    }

    public static void saveLong(Context context, String key, long i) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, i);
        editor.apply();
    }

    /**
     * Also defaults to 0 when the key is absent.
     */
    public static long getLong(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, 0);
    }

    public static void saveBoolean(Context context, String key, boolean b) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, b);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, def);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static void saveString(Context context, String key, String str) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, str);
        editor.apply();
    }

    /**
     * save encrypt string
     */
    public static void saveEncryptString(Context context, String key, String str) {
        // The ciphertext from AesUtils.encrypt is stored with encryptTag appended, so
        // getEncryptString can recognise it later.
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        //密钥：固定前缀+设备ID，密文后追加标记
        editor.putString(key, AesUtils.encrypt(encryptKey + SysUtils.getDeviceId(context), str) + encryptTag);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String def) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, def);
    }

    /**
     * get encrypt string
     */
    public static String getEncryptString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String encryptStr = preferences.getString(key, "");
        // Values without the tag, such as those written by saveString, are returned unchanged, so
        // one key can be read whether it was saved plain or encrypted.
        if (encryptStr.contains(encryptTag)) {
            // replace removes every occurrence of the tag, not just the trailing one; a value that
            // was only the tag becomes empty and yields "".
            encryptStr = encryptStr.replace(encryptTag, "");
            if (TextUtils.isEmpty(encryptStr)) {
                return "";
            } else if ("null".equals(encryptStr))
                return encryptStr;
            else {
                return AesUtils.decrypt(encryptKey + SysUtils.getDeviceId(context), encryptStr);
            }
        } else {
            return encryptStr;
        }
    }

    /**
     * Removes the key whatever type it was saved as, not only strings.
     */
    public static void removeString(Context context, String key) {
        SharedPreferences mSettings = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void saveSerializable(Context context, String key, Serializable object) {
        saveSerializable(context, key, object, false);
    }

    public static void saveSerializable(Context context, String key, Serializable object, boolean sync) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The object is serialized to bytes in memory and then stored as text.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // ISO-8859-1 maps each byte to exactly one char, and URL-encoding then escapes
            // anything unprintable; for example, the stream's leading bytes 0xAC 0xED become
            // "%C2%AC%C3%AD".
            String personBase64 = URLEncoder.encode(baos.toString("ISO-8859-1"), "UTF-8");
            oos.close();
            baos.close();
            // An empty encoding is not written, so any earlier value under the key stays.
            if (!TextUtils.isEmpty(personBase64)) {
                editor.putString(key, personBase64);
                // commit writes synchronously and blocks the caller, while apply returns at once
                // and writes in the background.
                if (sync)
                    editor.commit();
                else
                    editor.apply();
            }
        } catch (IOException e) {
            // On an IOException nothing is stored and the caller is not told.
            e.printStackTrace();
        }
    }

    public static Serializable getSerializable(Context context, String key) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
            String personBase64 = preferences.getString(key, "");
            // A missing or empty value gives null rather than an exception.
            if (TextUtils.isEmpty(personBase64))
                return null;
            personBase64 = URLDecoder.decode(personBase64, "UTF-8");
            // Undoes the save path in reverse: URL-decode, then ISO-8859-1 turns each char back
            // into its original byte.
            ByteArrayInputStream bais = new ByteArrayInputStream(personBase64.getBytes("ISO-8859-1"));
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object object = ois.readObject();
            ois.close();
            bais.close();
            // The caller must cast the result to the concrete type it saved.
            return (Serializable) object;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T extends Parcelable> void saveParcelable(Context context, String key, T object) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Base64.DEFAULT adds line breaks; the getter decodes with the same flag.
        byte[] bytes = ParcelUtils.parcelableToByte(object);
        String personBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        editor.putString(key, personBase64);
        editor.apply();
    }

    public static <T extends Parcelable> T getParcelable(Context context, String key, Class<T> clazz) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // A missing key decodes to an empty byte array, which is still passed to
        // ParcelUtils.bytesToParcelable.
        String personBase64 = preferences.getString(key, "");
        byte[] bytes = Base64.decode(personBase64, Base64.DEFAULT);
        return ParcelUtils.bytesToParcelable(bytes, clazz);
    }
}
