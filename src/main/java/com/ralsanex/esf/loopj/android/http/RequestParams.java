package com.ralsanex.esf.loopj.android.http;

/**
 * 旧的请求参数类名, 同 utils.http.RequestParams
 */
public class RequestParams extends com.ralsanex.esf.utils.http.RequestParams {
}
