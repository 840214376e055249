// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): the parts of a recording (their total duration).
package com.tencent.ugc;

import android.content.Context;

public class TXUGCPartsManager {
    private long durationMs;

    public TXUGCPartsManager(Context context) {
    }

    void add(long ms) {
        durationMs += ms;
    }

    void clear() {
        durationMs = 0;
    }

    /** Total duration of the recorded parts, in ms. */
    public int getDuration() {
        return (int) durationMs;
    }
}
