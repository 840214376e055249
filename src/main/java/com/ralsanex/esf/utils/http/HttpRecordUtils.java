/*
 * Keeps an in-memory, newest-first log of HTTP requests for display. record builds an HttpData
 * snapshot, pushes it to the front and drops the oldest entry past the cap, while getRecordList
 * returns a copy. Both methods are synchronized on the class, so recording and reading never
 * interleave.
 */
package com.ralsanex.esf.utils.http;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求日志(调试页"网络请求日志"显示), 最新的在前, 只保留最近 MAX 条
 */
public class HttpRecordUtils {

    private static final int MAX = 100;
    private static final List<HttpData> recordList = new ArrayList<>();

    public static synchronized void record(Context context, String url, String type, Map<String, String> params, String response, boolean success) {
        HttpData data = new HttpData();
        data.url = url;
        // A failure is marked by appending " 失败" to the type, so "POST" becomes "POST 失败".
        data.type = success ? type : type + " 失败";
        // Copies the map so later changes by the caller do not alter the record. A null map
        // becomes empty.
        data.params = params == null ? new HashMap<>() : new HashMap<>(params);
        data.response = response;
        data.time = System.currentTimeMillis();
        // Records the caller's simple class name, or an empty string when no context is given.
        data.pageName = context == null ? "" : context.getClass().getSimpleName();
        recordList.add(0, data);
        // One removal is enough because each call adds one entry. The 101st entry evicts the
        // oldest.
        if (recordList.size() > MAX) {
            recordList.remove(recordList.size() - 1);
        }
    }

    public static synchronized List<HttpData> getRecordList() {
        // Returns a copy so callers can iterate without holding the lock. The HttpData objects
        // themselves are shared, not copied.
        return new ArrayList<>(recordList);
    }

    /**
     * Fields are set only by record, and the getters expose them, including the params map itself.
     */
    public static class HttpData implements Serializable {
        private HashMap<String, String> params;
        private String url;
        private String type;
        private long time;
        private String pageName;
        private String response;

        public HashMap<String, String> getParams() {
            return params;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public long getTime() {
            return time;
        }

        public String getPageName() {
            return pageName;
        }

        public String getResponse() {
            return response;
        }
    }
}
