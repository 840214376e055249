// Stand-in for the Qiniu PLDroid short-video SDK (com.qiniu.pili, not served): one picture of a
// composed video, with how long it shows and its transition.
package com.qiniu.pili.droid.shortvideo;

public class PLComposeItem {
    private final String filePath;
    private long durationMs;
    private long transitionTimeMs;

    public PLComposeItem(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public PLComposeItem setDurationMs(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public PLComposeItem setTransitionTimeMs(long transitionTimeMs) {
        this.transitionTimeMs = transitionTimeMs;
        return this;
    }
}
