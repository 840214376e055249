/*
 * Holds one mutable public map that callers fill directly with string keys and values.
 */
package com.ralsanex.imlib.core.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数：GET 时放进查询串，POST 时为表单字段。
 */
public class RequestParams {
    public Map<String, String> urlParams = new HashMap<>();
}
