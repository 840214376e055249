// Stand-in for OkGo 3 (com.lzy.okgo.callback.Callback): what a request calls back on the main
// thread with its answer; a subclass turns the OkHttp response into T. Written from the app's
// callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class Callback<T> {

    /** Runs on the network thread; its result is handed to onSuccess. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
