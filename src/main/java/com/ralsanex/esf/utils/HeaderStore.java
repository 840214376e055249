package com.ralsanex.esf.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 调试用的键值记录(如最近一次的签名、IM 合并失败原因), 只留在内存里
 */
public class HeaderStore {

    private static final Map<String, String> values = new LinkedHashMap<>();

    public static synchronized void put(String key, String value) {
        values.put(key, value);
    }
}
