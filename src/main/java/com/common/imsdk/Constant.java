/*
 * Holds the chat room SDK's current user id, live auth value and HTTP endpoints; HttpUrls builds
 * every endpoint from the esf.api.url system property when the class loads, and again each time
 * init is called.
 */
package com.common.imsdk;

/**
 * 直播聊天室 SDK 的常量与服务地址
 * 服务地址取自系统属性 esf.api.url(默认 http://127.0.0.1:18080/)
 */
public class Constant {

    /**
     * 当前登录聊天室的用户id
     */
    public static String UID;

    /**
     * 直播授权 mauth
     */
    public static String mAth;

    private static final String X_WVERSION = "1.0.0";

    public static String getXWersion() {
        return X_WVERSION;
    }

    public static class HttpUrls {
        public static String MAUTH_LOGIN;
        public static String BF_LOGIN;
        public static String REQUEST_ENTER_LIVE;

        static {
            init();
        }

        /**
         * 按当前设置重新生成地址
         */
        public static void init() {
            String base = System.getProperty("esf.api.url", "http://127.0.0.1:18080/");
            MAUTH_LOGIN = base + "szb/mauthlogin";
            BF_LOGIN = base + "szb/bflogin";
            REQUEST_ENTER_LIVE = base + "szb/enterlive";
        }
    }
}
