/*
 * Thin wrappers over Parcel so fields are written and read through one place, plus a byte-array
 * round trip. parcelableToByte flattens only the object's own fields, so bytesToParcelable needs
 * the class to rebuild it, because no class name is written.
 */
package com.ralsanex.imlib.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

/**
 * Parcel 读写：每个 writeToParcel 都有对应的 read 方法，两边按同样的顺序调用。
 */
public class ParcelUtils {

    public static void writeToParcel(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static void writeToParcel(Parcel dest, int value) {
        dest.writeInt(value);
    }

    public static void writeToParcel(Parcel dest, long value) {
        dest.writeLong(value);
    }

    public static void writeToParcel(Parcel dest, float value) {
        dest.writeFloat(value);
    }

    public static void writeToParcel(Parcel dest, double value) {
        dest.writeDouble(value);
    }

    /**
     * JSON 对象按文本写入，用 readFromParcel(Parcel) 读回。
     */
    public static void writeToParcel(Parcel dest, JSONObject value) {
        // A null object is written as a null string; the reader gets text back and must parse it
        // itself.
        dest.writeString(value == null ? null : value.toJSONString());
    }

    public static void writeToParcel(Parcel dest, Parcelable value) {
        dest.writeParcelable(value, 0);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> clazz) {
        // The class's loader is used to resolve the concrete type that writeParcelable recorded.
        return in.readParcelable(clazz.getClassLoader());
    }

    public static int readIntFromParcel(Parcel in) {
        return in.readInt();
    }

    public static long readLongFromParcel(Parcel in) {
        return in.readLong();
    }

    public static float readFloatFromParcel(Parcel in) {
        return in.readFloat();
    }

    public static double readDoubleFromParcel(Parcel in) {
        return in.readDouble();
    }

    public static byte[] parcelableToByte(Parcelable object) {
        Parcel parcel = Parcel.obtain();
        try {
            object.writeToParcel(parcel, 0);
            // marshall copies the bytes out, so the Parcel can go back to the pool in finally
            // without losing the result.
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * 用类的 CREATOR 从字节还原；失败时为 null。
     */
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T bytesToParcelable(byte[] bytes, Class<T> clazz) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so it must be reset before reading.
            parcel.setDataPosition(0);
            // Needs a public static CREATOR field; a missing field or null bytes throw, and the
            // method returns null.
            Field field = clazz.getField("CREATOR");
            return ((Parcelable.Creator<T>) field.get(null)).createFromParcel(parcel);
        } catch (Exception e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
