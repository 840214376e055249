/*
 * Maps a file path to a MIME type through the platform MimeTypeMap, with a generic binary type as
 * fallback.
 */
package com.ralsanex.imlib.utils;

import android.webkit.MimeTypeMap;

public class MediaFile {
    /**
     * 按扩展名取 MIME 类型，未知时为 application/octet-stream。
     */
    public static String getMimeTypeForFile(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        // Lowercased so "PHOTO.JPG" is looked up as "jpg".
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }
}
