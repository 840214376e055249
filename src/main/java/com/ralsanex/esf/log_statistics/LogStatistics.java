/*
 * Forwards a crash's context and throwable straight to StatisticsManager.reportError, adding
 * nothing of its own.
 */
package com.ralsanex.esf.log_statistics;

import android.content.Context;

/**
 * 崩溃上报(走统计日志)
 */
public class LogStatistics {

    public static void reportCrash(Context context, Throwable throwable) {
        StatisticsManager.reportError(context, throwable);
    }
}
