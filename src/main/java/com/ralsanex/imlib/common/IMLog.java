/*
 * Wraps Android logging behind a single global DEBUG switch; while it is false, every method does
 * nothing. The overloads that take a tag fold it into the message under the fixed TAG, except
 * w(tag, msg), which passes the tag to Android as the log tag itself.
 */
package com.ralsanex.imlib.common;

import android.util.Log;

public class IMLog {
  /**
   * Public and mutable, so any caller can turn all library logging on or off at runtime.
   */
  public static boolean DEBUG = true;
  private static final String TAG = "leju_im";

  public static void v(String msg) {
    if (DEBUG) Log.v(TAG, msg);
  }

  public static void d(String msg) {
    if (DEBUG) Log.d(TAG, msg);
  }

  public static void d(String tag, String msg) {
    if (DEBUG) Log.d(TAG, tag + " " + msg);
  }

  public static void i(String msg) {
    if (DEBUG) Log.i(TAG, msg);
  }

  public static void i(String tag, String msg) {
    if (DEBUG) Log.i(TAG, tag + " " + msg);
  }
  public static void w(String tag, String msg) {
    if (DEBUG) Log.w(tag, msg);
  }

  public static void w(String msg) {
    if (DEBUG) Log.w(TAG, msg);
  }

  public static void e(String msg) {
    if (DEBUG) Log.e(TAG, msg);
  }
  public static void e(String tag,String msg) {
    if (DEBUG) Log.e(TAG, tag+" "+msg);
  }
  /**
   * Only the exception's message is appended, not its stack trace, and a null exception throws
   * NullPointerException.
   */
  public static void e(String tag,String msg,Exception e) {
    if (DEBUG) Log.e(TAG, tag+" "+msg+" "+e.getMessage());
  }
}
