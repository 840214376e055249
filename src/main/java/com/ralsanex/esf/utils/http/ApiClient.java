/*
 * Adapts HttpRequestUtil's RequestCallBack to the older ResponseCallback interface. Every public
 * method wraps the callback and hands the request straight to HttpRequestUtil, choosing GET or
 * POST by method. All calls share the one HttpRequestUtil built from the constructor's Context.
 */
package com.ralsanex.esf.utils.http;

import android.content.Context;

/**
 * 旧的请求封装, 经 HttpRequestUtil 发出: request、get、sendRequest 用 GET, 其余用 POST
 */
public class ApiClient {

    private final HttpRequestUtil requestUtil;

    public ApiClient(Context context) {
        requestUtil = new HttpRequestUtil(context);
    }

    /**
     * Only success and failure reach subclasses, because wrap does not forward any start or end
     * notice.
     */
    public abstract static class ResponseCallback {
        /**
         * get 时带的附加值(原样交回给回调)
         */
        public Object tag;

        public abstract void onSuccess(String data, String info, String code);

        public abstract void onFailure(int code, String info);
    }

    /**
     * Reorders arguments: HttpRequestUtil passes (data, code, message), but ResponseCallback
     * expects (data, info, code).
     */
    private static HttpRequestUtil.RequestCallBack wrap(final ResponseCallback callback) {
        return new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String code, String message) {
                callback.onSuccess(data, message, code);
            }

            @Override
            public void requestFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        };
    }

    public void request(String url, RequestParams params, ResponseCallback callback) {
        requestUtil.doAsyncRequestGet(url, params, wrap(callback));
    }

    public void get(String url, RequestParams params, ResponseCallback callback, Object tag) {
        // The tag is stored on the callback object itself. If one callback is reused for two get
        // calls, only the later tag remains.
        callback.tag = tag;
        requestUtil.doAsyncRequestGet(url, params, wrap(callback));
    }

    public void sendRequest(String url, RequestParams params, ResponseCallback callback) {
        requestUtil.doAsyncRequestGet(url, params, wrap(callback));
    }

    public void post(String url, RequestParams params, ResponseCallback callback) {
        requestUtil.doAsyncRequestPost(url, params, wrap(callback));
    }

    /**
     * @param showDialog 请求期间显示加载框
     */
    public void submitRequest(String url, RequestParams params, ResponseCallback callback, boolean showDialog) {
        // The only method here that passes showDialog. The other methods use HttpRequestUtil's
        // overload without it.
        requestUtil.doAsyncRequestPost(url, params, wrap(callback), showDialog);
    }

    /**
     * Goes through the same POST call as post, with no separate upload handling here.
     */
    public void upload(String url, RequestParams params, ResponseCallback callback) {
        requestUtil.doAsyncRequestPost(url, params, wrap(callback));
    }
}
