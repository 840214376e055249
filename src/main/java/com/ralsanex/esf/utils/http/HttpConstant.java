package com.ralsanex.esf.utils.http;

/**
 * 接口地址: 所有接口 URL 由同一个根地址拼出. 根地址取系统属性 esf.api.url
 * (默认本机 http://127.0.0.1:18080/), 代码里不写死任何主机
 */
public class HttpConstant {

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";

    /**
     * 接口根地址(读取时的设置值)
     */
    public static String BASE_URL = getBaseUrl();

    /**
     * @return 根地址, 以 "/" 结尾
     */
    public static String getBaseUrl() {
        String url = System.getProperty("esf.api.url", DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * @param path 接口路径, 如 "house/list"
     */
    public static String getUrl(String path) {
        return getBaseUrl() + "apikongv2/" + path;
    }

    /**
     * 全国通行证(登录、注册)接口, 与其他接口同一根地址
     */
    public static String getNationalUrl(String path) {
        return getUrl(path);
    }
}
