/*
 * Holds public static string tags for log categories; none are final.
 */
package com.ralsanex.imlib.common;

public class LogTag {
  public static String API = "Api";
  public static String DB = "DB";
  public static String IM = "LJ_IM";
  public static String COMMON = "Common";
  public static String FILE = "file";

}
