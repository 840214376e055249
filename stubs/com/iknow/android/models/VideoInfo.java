// Stand-in for the VideoTrimmer library (com.iknow.android.models.VideoInfo): one video on the
// device. Written from the app's callers.
package com.iknow.android.models;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    private String videoPath;
    private String videoName;
    /** Milliseconds. */
    private long duration;
    /** Seconds since 1970, as text. */
    private String createTime;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
