/*
 * Adds a w width query parameter to an image URL, using & when a query already exists. A null or
 * empty URL is returned as is.
 */
package com.ralsanex.szb.util;

import android.text.TextUtils;

/**
 * 图片缩略图地址
 */
public class ThumbnaiPerImageUtil {

    /**
     * 在图片地址上加宽度参数 w, 取该宽度的缩略图
     */
    public static String setImageSize(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + size;
    }
}
