/*
 * Reports device facts: language and locales from Locale, OS version, model and brand from Build,
 * and CPU name and RAM figures from the Linux /proc files.
 */
package com.ralsanex.esf.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SystemInfoUtils {

    /**
     * 获取手机系统语言
     *
     * @return 当前系统语言代码，例如：zh
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取手机系统语言集合
     *
     * @return 系统支持的语言集合
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取手机系统版本
     *
     * @return 系统版本号，例如：4.4.4
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机Model
     *
     * @return 手机型号，例如：HM NOTE 1TD
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机厂商
     *
     * @return 手机厂商，例如：Xiaomi
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机CPU型号
     *
     * @return CPU型号
     */
    public static String getCpuName() {
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            // Only the first line is read and split at the first colon plus whitespace, and the
            // rest is returned. So "Processor\t: ARMv7" gives "ARMv7", and an IOException gives
            // "".
            String text = br.readLine();
            br.close();
            String[] array = text.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
            }
            return array[1];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取手机内存大小
     *
     * @return 内存大小，格式：TotalRam:64238MB,FreeRam:6830MB
     */
    public static String getRamInfo() {
        String ramInfo = "";
        Map<String, Integer> info = new HashMap<>();
        try {
            FileReader mFileReader = new FileReader("/proc/meminfo");
            BufferedReader mBufferedReader = new BufferedReader(mFileReader, 8192);
            String line;
            while ((line = mBufferedReader.readLine()) != null) {
                // A line such as "MemTotal: 3900000 kB" splits into the key "MemTotal" and the
                // value 3900000, in kB.
                String[] str = line.split("\\s+");
                info.put(str[0].replace(":", ""), Utils.tryParseInt(str[1], 0));
            }
            mBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info.containsKey("MemTotal")) {
            // Dividing by 1024 turns kB into MB, truncating: 3900000 kB gives 3808 MB.
            ramInfo += "TotalRam:" + (info.get("MemTotal") / 1024) + "MB";
        }
        int freeRam = 0;
        // Free memory counts MemFree, Buffers and Cached together. If the file can't be read the
        // map is empty, and the result is just ",FreeRam:0MB".
        if (info.containsKey("MemFree")) {
            freeRam += info.get("MemFree");
        }
        if (info.containsKey("Buffers")) {
            freeRam += info.get("Buffers");
        }
        if (info.containsKey("Cached")) {
            freeRam += info.get("Cached");
        }
        ramInfo += ",FreeRam:" + (freeRam / 1024) + "MB";
        return ramInfo;
    }
}
