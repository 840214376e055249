/*
 * Reports whether a path exists as file or directory; null gives false.
 */
package com.ralsanex.esf.utils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }
}
