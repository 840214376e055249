// Stand-in for OkGo 3 (com.lzy.okgo.request.base.Request): a request being built (headers,
// params, client, tag) and sent with OkHttp; execute() calls the callback on the main thread
// with the converted body, or with the exception on a failure or a non-2xx answer. Written from
// the app's callers.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final HttpParams params = new HttpParams();
    protected OkHttpClient client;
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /** A null name or value is left out. */
    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    /**
     * The tag is only stored: no OkHttp request built here carries it, and OkGo.cancelAll ignores
     * it, whereas OkGo attaches the tag to the request so its calls can be cancelled by tag.
     */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The OkHttp request for the url, headers and params. */
    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder headersBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    /** A call for this request on its own client, or on OkGo's. */
    public Call getRawCall() {
        OkHttpClient httpClient = client != null ? client : OkGo.getInstance().getOkHttpClient();
        return httpClient.newCall(generateRequest());
    }

    /**
     * The callback gets only onSuccess or onError, without the onStart and onFinish calls OkGo
     * makes around a request.
     */
    public void execute(final Callback<T> callback) {
        final Call call;
        try {
            call = getRawCall();
        } catch (RuntimeException e) { // a url OkHttp cannot parse
            OkGo.getInstance().getDelivery().post(() -> callback.onError(Response.<T>error(e)));
            return;
        }
        enqueue(call, callback, OkGo.getInstance().getRetryCount());
    }

    private void enqueue(final Call call, final Callback<T> callback, final int retriesLeft) {
        final OkGo okGo = OkGo.getInstance();
        okGo.track(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                okGo.untrack(c);
                if (c.isCanceled()) return;
                if (retriesLeft > 0) {
                    enqueue(c.clone(), callback, retriesLeft - 1);
                    return;
                }
                okGo.getDelivery().post(() -> callback.onError(Response.<T>error(e)));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                okGo.untrack(c);
                Response<T> result;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    result = Response.success(callback.convertResponse(response));
                } catch (Throwable e) {
                    result = Response.error(e);
                } finally {
                    response.close();
                }
                if (c.isCanceled()) return;
                final Response<T> answer = result;
                okGo.getDelivery().post(() -> {
                    if (answer.isSuccessful()) {
                        callback.onSuccess(answer);
                    } else {
                        callback.onError(answer);
                    }
                });
            }
        });
    }
}
