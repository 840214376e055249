/*
 * Another adapter over HttpRequestUtil with two callback styles: HttpCallback also hears start and
 * finish, and ResponseCallback gets the success fields in a different order. Each method converts
 * the callback into a RequestCallBack and hands it to the single HttpRequestUtil built from the
 * constructor's Context. The delayed doGet uses HttpRequestUtil's delayed GET.
 */
package com.ralsanex.esf.utils.http;

import android.content.Context;

/**
 * 旧的请求封装, 经 HttpRequestUtil 发出: request、doPost、sendRequest 用 POST, doGet、doRequest 用 GET
 */
public class HttpRequest {

    private final HttpRequestUtil requestUtil;

    public HttpRequest(Context context) {
        requestUtil = new HttpRequestUtil(context);
    }

    /**
     * onStart and onFinish are optional no-ops that receive HttpRequestUtil's requestStart and
     * requestEnd.
     */
    public abstract static class HttpCallback {
        public void onStart() {
        }

        public void onFinish() {
        }

        public abstract void onSuccess(String data, String message, String code);

        public abstract void onFailure(int code, String error);
    }

    /**
     * Success arguments arrive as (code, data, msg), unlike HttpCallback's (data, message, code).
     * Only sendRequest uses this class.
     */
    public abstract static class ResponseCallback {
        public abstract void onSuccess(String code, String data, String msg);

        public abstract void onFailure(int code, String error);
    }

    private static HttpRequestUtil.RequestCallBack wrap(final HttpCallback callback) {
        return new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String code, String message) {
                // HttpRequestUtil reports (data, code, message), which is reordered here to
                // HttpCallback's (data, message, code).
                callback.onSuccess(data, message, code);
            }

            @Override
            public void requestFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }

            @Override
            public void requestStart() {
                callback.onStart();
            }

            @Override
            public void requestEnd() {
                callback.onFinish();
            }
        };
    }

    public void request(String url, RequestParams params, HttpCallback callback) {
        requestUtil.doAsyncRequestPost(url, params, wrap(callback));
    }

    public void doRequest(String url, RequestParams params, HttpCallback callback) {
        requestUtil.doAsyncRequestGet(url, params, wrap(callback));
    }

    public void doGet(String url, RequestParams params, HttpCallback callback) {
        requestUtil.doAsyncRequestGet(url, params, wrap(callback));
    }

    /**
     * @param delayTime 延迟发出(毫秒)
     */
    public void doGet(String url, RequestParams params, HttpCallback callback, int delayTime) {
        // delayTime is passed through unchanged, and the delay itself is handled inside
        // HttpRequestUtil.
        requestUtil.doAsyncRequestGetDelay(url, params, wrap(callback), delayTime);
    }

    public void doPost(String url, RequestParams params, HttpCallback callback) {
        requestUtil.doAsyncRequestPost(url, params, wrap(callback));
    }

    /**
     * Builds its own RequestCallBack without start or end overrides, so only success and failure
     * reach the callback.
     */
    public void sendRequest(String url, RequestParams params, final ResponseCallback callback) {
        requestUtil.doAsyncRequestPost(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String code, String message) {
                // The code moves to the first argument. For example, data "{}", code "200" and
                // message "ok" arrive as ("200", "{}", "ok").
                callback.onSuccess(code, data, message);
            }

            @Override
            public void requestFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }
}
