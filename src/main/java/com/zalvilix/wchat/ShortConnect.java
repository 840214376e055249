/*
 * Sends asynchronous GET or POST requests through an ApacheHttpClient. A query-style parameter
 * string and an optional byte array are turned into one parameter map. shortConnect resolves the
 * URL and chooses the execution mode, then shortUrlConnect builds and fires the request.
 */
package com.zalvilix.wchat;

import com.zalvilix.wchat.util.ApacheHttpClient;
import com.zalvilix.wchat.util.ApiHttpClient;
import com.zalvilix.wchat.util.HttpCallback;
import com.zalvilix.wchat.util.ManagerCenter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ShortConnect {

    /**
     * Reads WeimiInfo.serverIpShort once, when the object is constructed. Only resetBaseUrl
     * replaces it afterwards, with whatever ManagerCenter.getUrl returns at that moment.
     */
    private String baseUrl = WeimiInfo.serverIpShort;

    private ApiHttpClient httpClient = new ApacheHttpClient();
    protected ManagerCenter managerCenter = ManagerCenter.getInstance();

    public void resetBaseUrl() {
        baseUrl = managerCenter.getUrl();
    }

    public boolean shortConnect(String urlTmp, Map<String, String> inHeaders, String inParams, RequestType reqType,
                                String bParamKey, byte[] inBParams, HttpCallback callback, int timeOutMs) {
        // 只针对获取历史记录
        if ((urlTmp.startsWith("http://") && urlTmp.contains("getHistoryMessage"))
                || (urlTmp.startsWith("https://") && urlTmp.contains("getHistoryMessage"))) {
            // Only absolute URLs that contain getHistoryMessage use byte-returning execution. A
            // relative path with that name falls to the last branch and gets the normal callback.
            return shortUrlConnect(urlTmp, inHeaders, inParams, reqType, bParamKey, inBParams, callback,
                    true, timeOutMs);
        } else if (urlTmp.startsWith("http://") || urlTmp.startsWith("https://")) {
            return shortUrlConnect(urlTmp, inHeaders, inParams, reqType, bParamKey, inBParams, callback,
                    false, timeOutMs);
        } else {
            // This is plain concatenation. The default baseUrl has no trailing slash, so a path
            // such as /x must carry its own leading slash.
            urlTmp = baseUrl + urlTmp;
            return shortUrlConnect(urlTmp, inHeaders, inParams, reqType, bParamKey, inBParams, callback,
                    false, timeOutMs);
        }
    }
    private boolean shortUrlConnect(String urlTmp, Map<String, String> inHeaders, String inParams, RequestType reqType,
                                    String bParamKey, byte[] inBParams, HttpCallback callback, boolean isReturnBRaw, int timeOutMs) {

        Map<String, Object> params = new HashMap<String, Object>();
        // 添加普通参数
        if (inParams != null && inParams.length() > 0) {
            // Example: "a=1&b&c=x%20y" yields a="1", b="" and c="x y". Text after a second '=' in
            // one pair is dropped, and a repeated key keeps its last value.
            String[] split = inParams.split("&");
            for (int i = 0; i < split.length; i++) {
                String[] kv = split[i].split("=");
                if (kv.length < 2 && kv.length > 0) {
                    params.put(kv[0], "");
                } else {
                    params.put(kv[0], URLDecoder.decode(kv[1]));
                }
            }
        }
        // 添加byte数组
        if (inBParams != null && inBParams.length > 0) {
            // The byte array is stored as a byte[] value among the strings. An empty array adds
            // nothing, and bParamKey overwrites any string parameter with the same name.
            params.put(bParamKey, inBParams);
        }

        // Any other value, including MUTIPART or null, goes through buildPost.
        if (reqType == RequestType.GET) {
            if (!isReturnBRaw) {
                httpClient.buildGet(urlTmp).withHeader(inHeaders)
                        .withParam(params).withTimeout(timeOutMs).executeAsync(callback);
            } else {
                httpClient.buildGet(urlTmp).withHeader(inHeaders)
                        .withParam(params).withTimeout(timeOutMs).executeAsyncWithByteReturn(callback);
            }
        } else {
            if (!isReturnBRaw) {
                httpClient.buildPost(urlTmp).withHeader(inHeaders)
                        .withParam(params).withTimeout(timeOutMs).executeAsync(callback);
            } else {
                httpClient.buildPost(urlTmp).withHeader(inHeaders)
                        .withParam(params).withTimeout(timeOutMs).executeAsyncWithByteReturn(callback);
            }
        }
        // The return value never reflects the request outcome, which must be read from the
        // callback.
        return true;
    }
}
