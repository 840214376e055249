// Stand-in for OkGo 3 (com.lzy.okgo.callback.StringCallback): a Callback whose answer is the
// response body as text. Written from the app's callers.
package com.lzy.okgo.callback;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? null : response.body().string();
    }
}
