/*
 * Sums file sizes under a path, recursing into subfolders.
 */
package com.ralsanex.library.utils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * @return 文件夹下所有文件的字节数
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles is null for a plain file or a missing path, so a file gives its own length
            // and a missing path gives 0.
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }
}
