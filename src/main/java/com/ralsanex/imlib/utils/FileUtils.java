/*
 * Scheme checks for content and file URIs; null gives false, and the comparison is case-sensitive.
 */
package com.ralsanex.imlib.utils;

import android.net.Uri;

public class FileUtils {
    public static boolean uriStartWithContent(Uri uri) {
        return uri != null && "content".equals(uri.getScheme());
    }

    public static boolean uriStartWithFile(Uri uri) {
        return uri != null && "file".equals(uri.getScheme());
    }
}
