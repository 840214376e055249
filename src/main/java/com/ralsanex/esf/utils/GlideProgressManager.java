/*
 * Keeps at most one progress listener per image URL in a static map, with every access guarded by
 * the class lock.
 */
package com.ralsanex.esf.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按图片地址登记的下载进度监听
 */
public class GlideProgressManager {

    /**
     * A second addListener for the same URL replaces the first; removeListener drops it.
     */
    private static final Map<String, ProgressListener> listeners = new HashMap<>();

    public interface ProgressListener {
        /**
         * @param progress 百分比 0-100
         */
        void onProgress(String url, int progress, long current, long total);
    }

    public static synchronized void addListener(String url, ProgressListener listener) {
        listeners.put(url, listener);
    }

    public static synchronized void removeListener(String url) {
        listeners.remove(url);
    }
}
