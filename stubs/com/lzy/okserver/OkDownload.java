// Stand-in for OkServer (com.lzy.okserver.OkDownload): makes and keeps the download tasks, one per
// tag, and the default folder they write to. Written from the app's callers.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();
    private String folder = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The saved task for tag, or a new one for the request. */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        synchronized (INSTANCE) {
            DownloadTask task = INSTANCE.taskMap.get(tag);
            return task != null ? task : new DownloadTask(tag, request);
        }
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public synchronized void addTask(String tag, DownloadTask task) {
        taskMap.put(tag, task);
    }

    public synchronized void removeTask(String tag) {
        taskMap.remove(tag);
    }
}
