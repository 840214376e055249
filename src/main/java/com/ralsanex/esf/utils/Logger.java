/*
 * Gates the app's logging on AppConfig.DEBUG, so every method here does nothing unless that flag
 * is set. All output goes to Logcat under one shared tag, except println, which writes to standard
 * output.
 */
package com.ralsanex.esf.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ralsanex.esf.application.AppConfig;

public class Logger {

    private static final String TAG = "sina_fnj";

    public static void v(String msg) {
        if (AppConfig.DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (AppConfig.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (AppConfig.DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (AppConfig.DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (AppConfig.DEBUG) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Also skips null or empty messages, and falls back to the shared tag when host is null or
     * empty, so d(null, "x") logs "x" under TAG.
     */
    public static void d(String host, String msg) {
        if (AppConfig.DEBUG && !TextUtils.isEmpty(msg)) {

            if (TextUtils.isEmpty(host)) {
                host = TAG;
            }

            Log.d(host, msg);
        }
    }

    public static void println(String msg) {
        if (AppConfig.DEBUG) {
            System.out.println(msg);
        }
    }
}
