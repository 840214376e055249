/*
 * Holds every endpoint as a public static, non-final String, so any code can reassign one at
 * runtime. The short and history entries include an http or https scheme, while the long entries
 * are bare host names.
 */
package com.zalvilix.wchat;

public class WeimiInfo {

    /**
     * ShortConnect copies this value when each instance is built, so a later reassignment does not
     * reach existing instances.
     */
    public static String serverIpShort = "https://api.im-platform.example";
    public static String serverIpLong = "gw.im-platform.example";
    public static String testServerIpShort = "http://test.api.im-platform.example";
    public static String testServerIpLong = "test.gw.im-platform.example";
    public static String devServerIpShort = "http://dev.api.im-platform.example";
    public static String devtServerIpLong = "dev.gw.im-platform.example";
    public static String historyServerIp = "http://hmbox.im-platform.example";
    public static String testHistoryServerIp = "http://test.hmbox.im-platform.example";

    public static String countlyServerURL = "http://analysis.im-platform.example"; // 统计
    public static String testCountlyServerURL = "http://test.analysis.im-platform.example";

    public static String logServerIp = "http://log.sdk-vendor.example";  // 日志服务器
    public static String testLogServerIp = "http://test.log.sdk-vendor.example";

}
