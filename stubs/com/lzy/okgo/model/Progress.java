// Stand-in for OkGo 3 (com.lzy.okgo.model.Progress): how far a download has got. Written from the
// app's callers.
package com.lzy.okgo.model;

public class Progress {

    public String tag;
    public String url;
    public String filePath;
    /** Bytes written so far. */
    public long currentSize;
    /** Bytes expected; -1 when the server does not say. */
    public long totalSize = -1;
    /** currentSize / totalSize, 0 to 1. */
    public float fraction;
    public Throwable exception;
}
