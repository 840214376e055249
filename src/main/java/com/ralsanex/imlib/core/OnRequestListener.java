/*
 * Request callback where only onSuccess is required; failures are logged by default and progress
 * is ignored.
 */
package com.ralsanex.imlib.core;

import com.ralsanex.imlib.common.IMLog;

/**
 * 延迟返回
 *
 */
public abstract class OnRequestListener<T> {
    public abstract void onSuccess(T result);
    public void onFailure (String error) {
        IMLog.e("RequestError:",error);
    }
    public void onProgress (int progress) {}
}
