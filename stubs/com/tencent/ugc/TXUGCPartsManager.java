// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): the parts of a recording: their files and total duration.
package com.tencent.ugc;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXUGCPartsManager {
    private final List<String> paths = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();

    public TXUGCPartsManager(Context context) {
    }

    synchronized void add(String path, long ms) {
        paths.add(path);
        durations.add(ms);
    }

    /** Total duration of the recorded parts, in ms. */
    public synchronized int getDuration() {
        long total = 0;
        for (long ms : durations)
            total += ms;
        return (int) total;
    }

    public synchronized List<String> getPartsPathList() {
        return new ArrayList<>(paths);
    }

    /** Removes every part and deletes its file. */
    public synchronized void deleteAllParts() {
        for (String path : paths)
            new File(path).delete();
        paths.clear();
        durations.clear();
    }
}
