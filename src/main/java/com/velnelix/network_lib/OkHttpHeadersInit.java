/*
 * Passes common OkHttp request parameters straight to RequestContent.initOkHttpHearder.
 */
package com.velnelix.network_lib;

/**
 * 初始化OkHttp中所有请求拼接的公共参数
 */
public class OkHttpHeadersInit {
    public static void initOkHttpHeaders(String... params){
        RequestContent.initOkHttpHearder(params);
    }
}
