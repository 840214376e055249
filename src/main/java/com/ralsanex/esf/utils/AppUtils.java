/*
 * Small helpers for analytics, the version name, and a NetworkChecker type exposed under this
 * class.
 */
package com.ralsanex.esf.utils;

import android.content.Context;

/**
 * 应用信息和页面统计
 */
public class AppUtils {

    /**
     * 页面打开时统计一次(事件名为页面类名)
     */
    public static void onPageCreated(Context context) {
        // The event name comes from the runtime class, e.g. each Activity subclass records its own
        // simple name.
        MobclickAgent.onEvent(context, context.getClass().getSimpleName());
    }

    public static String getVersionName(Context context) {
        return Utils.getVersion(context);
    }

    /**
     * Adds nothing to the parent class; it only makes the checker reachable as
     * AppUtils.NetworkChecker.
     */
    public static class NetworkChecker extends com.ralsanex.esf.utils.network.NetworkChecker {
    }
}
