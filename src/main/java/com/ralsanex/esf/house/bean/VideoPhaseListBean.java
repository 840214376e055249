/*
 * Holds one step of a video group: title, intro text, an int type, a video path, two limit strings
 * and hit_key. Every value is stored as given.
 */
package com.ralsanex.esf.house.bean;

import java.io.Serializable;

public class VideoPhaseListBean implements Serializable {
    private String title;
    private String intro;
    /**
     * Defaults to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int type;
    private String video_path;
    /**
     * limit_min and limit_max are strings. Nothing checks that they are numeric or that min is at
     * most max, so callers must parse and validate them.
     */
    private String limit_min;
    private String limit_max;
    private String hit_key;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public String getLimit_min() {
        return limit_min;
    }

    public void setLimit_min(String limit_min) {
        this.limit_min = limit_min;
    }

    public String getLimit_max() {
        return limit_max;
    }

    public void setLimit_max(String limit_max) {
        this.limit_max = limit_max;
    }

    public String getHit_key() {
        return hit_key;
    }

    public void setHit_key(String hit_key) {
        this.hit_key = hit_key;
    }
}
