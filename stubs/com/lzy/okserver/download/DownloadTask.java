// Stand-in for OkServer (com.lzy.okserver.download.DownloadTask): downloads one request's body to
// a file on a background thread with OkHttp, and reports start, progress, finish, error and
// removal to its listeners on the main thread. A listener replaces an earlier one with the same
// tag; starting a task whose file is already complete reports it finished at once. Written from
// the app's callers.
package com.lzy.okserver.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {

    private static final long PROGRESS_INTERVAL_MS = 300;

    private final String tag;
    private final Request<File, ? extends Request> request;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Progress progress = new Progress();
    private String folder;
    private String fileName;
    private volatile Call call;
    private volatile boolean running;
    private volatile boolean removed;
    private volatile File finished;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.tag = tag;
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
        folder = OkDownload.getInstance().getFolder();
    }

    public DownloadTask folder(String folder) {
        if (!TextUtils.isEmpty(folder)) this.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /** Keeps the task under its tag, so OkDownload.request returns it again. */
    public DownloadTask save() {
        OkDownload.getInstance().addTask(tag, this);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    /**
     * Each start downloads from byte zero and sends no Range header, unlike OkServer, which
     * resumes a paused or broken download from the bytes already saved and keeps its progress in a
     * database.
     */
    public void start() {
        if (running) return;
        if (finished != null && finished.length() == progress.currentSize) {
            final File file = finished;
            post(l -> l.onFinish(file, progress));
            return;
        }
        running = true;
        removed = false;
        finished = null;
        progress.currentSize = 0;
        progress.totalSize = -1;
        progress.fraction = 0;
        progress.exception = null;
        call = request.getRawCall();
        post(l -> l.onStart(progress));
        // Each start gets a new thread of its own, where OkServer runs tasks on OkDownload's
        // thread pool under its priority and limit on running tasks.
        Thread worker = new Thread(this::download, "OkDownload-" + tag);
        worker.setDaemon(true);
        worker.start();
    }

    /** Stops the download, deletes its file and forgets the task; listeners get onRemove. */
    public void remove() {
        removed = true;
        running = false;
        finished = null;
        Call current = call;
        if (current != null) current.cancel();
        if (progress.filePath != null) new File(progress.filePath).delete();
        OkDownload.getInstance().removeTask(tag);
        post(l -> l.onRemove(progress));
    }

    private void download() {
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
            ResponseBody body = response.body();
            File dir = new File(folder);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + folder);
            File file = new File(dir, TextUtils.isEmpty(fileName) ? nameOf(response) : fileName);
            progress.filePath = file.getAbsolutePath();
            progress.totalSize = body.contentLength();
            long lastReport = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        report();
                    }
                }
            }
            if (removed) return;
            if (progress.totalSize < 0) progress.totalSize = progress.currentSize;
            finished = file;
            report();
            post(l -> l.onFinish(file, progress));
        } catch (Exception e) {
            if (removed) return;
            progress.exception = e;
            post(l -> l.onError(progress));
        } finally {
            running = false;
        }
    }

    private void report() {
        if (progress.totalSize > 0) progress.fraction = progress.currentSize * 1f / progress.totalSize;
        post(l -> l.onProgress(progress));
    }

    /** The name the server gives, else the last part of the url's path. */
    private String nameOf(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int i = disposition.indexOf("filename=");
            if (i >= 0) {
                String name = disposition.substring(i + 9).replace("\"", "").trim();
                if (!name.isEmpty()) return name;
            }
        }
        String last = Uri.parse(request.getUrl()).getLastPathSegment();
        return TextUtils.isEmpty(last) ? "download_" + System.currentTimeMillis() : last;
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private void post(Event event) {
        main.post(() -> {
            for (DownloadListener listener : new ArrayList<>(listeners.values())) event.send(listener);
        });
    }
}
