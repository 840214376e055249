/*
 * Builds the request signature as an MD5 over one concatenated string: the URL path, then the
 * parameters, then version, timestamp, user agents, token and ptoken.
 */
package com.ralsanex.esf.utils.http;

import com.ralsanex.esf.utils.Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名(请求头 authorzation): 对接口路径、按名排序的参数和请求头各值取 MD5
 */
public class EncryptAuthUtil {

    public static String createAuthV2(String url, RequestParams params, String version, String timestamp,
                                      String uagents, String token, String ptoken) {
        String path = url;
        // The query string is dropped, so only urlParams contribute parameters.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        StringBuilder sb = new StringBuilder(path);
        // TreeMap sorts by key, so insertion order does not matter. For example, {b=2, a=1} yields
        // "a=1&b=2&", trailing & included.
        for (Map.Entry<String, String> entry : new TreeMap<>(params.urlParams).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // Appended with no separators. A null value becomes the text "null".
        sb.append(version).append(timestamp).append(uagents).append(token).append(ptoken);
        return Utils.MD5(sb.toString());
    }
}
