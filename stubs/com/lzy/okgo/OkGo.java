// Stand-in for OkGo 3 (com.lzy.okgo.OkGo): the entry point that makes GET/POST requests sent with
// OkHttp (the served okhttp 3.14.9), holds the default client and retry count set by the app,
// delivers answers on the main thread and cancels requests in flight. Written from the app's
// callers.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient;
    private int retryCount = 3;
    private Handler delivery;
    private final Set<Call> calls = new LinkedHashSet<>();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        this.context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) okHttpClient = new OkHttpClient();
        return okHttpClient;
    }

    /** How often a request that failed to connect is sent again. */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Posts callbacks to the main thread. */
    public synchronized Handler getDelivery() {
        if (delivery == null) delivery = new Handler(Looper.getMainLooper());
        return delivery;
    }

    public synchronized void track(Call call) {
        calls.add(call);
    }

    public synchronized void untrack(Call call) {
        calls.remove(call);
    }

    /** Cancels every request in flight; their callbacks are not called. */
    public void cancelAll() {
        ArrayList<Call> running;
        synchronized (this) {
            running = new ArrayList<>(calls);
            calls.clear();
        }
        for (Call call : running) call.cancel();
    }
}
