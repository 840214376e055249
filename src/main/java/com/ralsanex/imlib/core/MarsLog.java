/*
 * Holds four insertion-ordered maps from a Long key to a String, in public static fields that any
 * code can read or replace.
 */
package com.ralsanex.imlib.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class MarsLog {
    public volatile static Map<Long, String> taskHistory = new LinkedHashMap<>();
    public volatile static Map<Long, String> sdtResults = new LinkedHashMap<>();
    public volatile static Map<Long, String> flows = new LinkedHashMap<>();
    public volatile static Map<Long, String> connectionStatusesHistory = new LinkedHashMap<>();
}
