/*
 * General helpers: dp-to-pixel conversion, deep copying a list through Java serialization, a
 * single-letter test, and reading application meta-data from the manifest.
 */
package com.ralsanex.library.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用工具类
 */
public class Utils {

    /**
     * 判断两项是否重复
     */
    public interface OnDuplicateAction<T, E> {
        /**
         * Returns true when t and e count as the same item; the two may be of different types.
         */
        boolean duplicate(T t, E e);
    }

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for non-negative input: 3 dp at density
        // 1.5 gives 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 深拷贝(列表元素须可序列化), 失败时返回空列表
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Wrapping in an ArrayList makes the top-level list serializable whatever List type
            // was passed, and the copy's elements are new objects, not shared with src. A null src
            // or a non-serializable element throws here, and the method returns an empty list.
            oos.writeObject(new ArrayList<>(src));
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return (List<T>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * @return s 是单个英文字母
     */
    public static boolean isLetter(String s) {
        // matches needs the whole string to match, so "ab", "" and "é" are all false.
        return s != null && s.matches("[a-zA-Z]");
    }

    /**
     * 读取 AndroidManifest 中 application 的 meta-data
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns non-string values into text; for example, an integer 5
                // becomes "5". A missing bundle or key gives "".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
