/*
 * Process-wide static flags, false or 0 until assigned, that startup code reads to choose test or
 * debug behaviour.
 */
package com.ralsanex.esf.application;

/**
 * 用于App配置的类
 */
public class AppConfig {

    public static boolean SZB_IS_DEBUG; //是否是测试视频回放和im接口
    public static int URL_TYPE;
    public static boolean IM_USE_WIFI; //测试im 是否用wifi
    public static boolean IM_DEBUG;//是否是测试im
    public static boolean DEBUG;
}
