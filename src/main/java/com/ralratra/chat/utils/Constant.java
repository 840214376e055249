/*
 * Holds static EIM flags and keys and reads the server address from system properties on every
 * call, so a property changed at run time takes effect on the next call.
 */
package com.ralratra.chat.utils;

/**
 * EIM 的配置与常量。服务器地址取自系统属性：esf.im.host（默认 127.0.0.1）、esf.im.port（socket 端口）、
 * esf.im.url（HTTP 接口地址）。
 */
public class Constant {
    public static boolean DEBUG = false;
    public static boolean IS_USE_FOREGROUND_NOTIFICATION = false;
    /**
     * Read by EIMBroadcastReceiver: while false, push messages are never shown as notifications,
     * though observers are still told.
     */
    public static boolean IS_USE_PUSH_NOTIFICATION = true;
    public static boolean IS_USE_SZB_SDK = false;
    public static boolean IS_USER_INNER_NET = false;

    public static int XIAOMI_TX_APPID;
    public static int HUAWEI_TX_APPID;
    public static int VIVO_TX_APPID;
    public static int OPPO_TX_APPID;
    public static String HUAWEI_KEY;
    public static String OPPO_KEY;
    public static String OPPO_SECRET;

    /** 消息广播的接收权限，null 表示不限。 */
    public static String permission;

    public static String getSocketIp() {
        return System.getProperty("esf.im.host", "127.0.0.1");
    }

    public static int getSocketPort() {
        // A non-numeric esf.im.port makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(System.getProperty("esf.im.port", "18090"));
    }

    public static String getHttpUrl() {
        return System.getProperty("esf.im.url", "http://" + getSocketIp() + ":18091/");
    }
}
