/*
 * Forwards to HttpConstant.getUrl, which reads the base address on each call.
 */
package com.ralsanex.esf.utils.http;

/**
 * 接口地址(旧写法), 同 HttpConstant.getUrl
 */
public class ApiUrl {

    public static String getUrl(String path) {
        return HttpConstant.getUrl(path);
    }
}
