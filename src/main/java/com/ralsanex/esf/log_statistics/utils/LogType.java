/*
 * Integer codes for the kind of log entry: action statistics, errors or debug output.
 */
package com.ralsanex.esf.log_statistics.utils;

public class LogType {
    /**
     *  统计
     */
    public static final int ACTION_LOG = 0;
    /**
     *  错误日志
     */
    public static final int ERROR_LOG = 1;

    public static final int DEBUG_LOG = 2;

}
