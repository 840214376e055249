/*
 * Holds one live or recorded video entry as five strings: its id, title, cover image address, time
 * text and video address. The getters and setters store and return them unchanged.
 */
package com.ralsanex.esf.house.bean;

import java.io.Serializable;

public class LiveVideoBean implements Serializable {
    private String zbId;
    private String title;
    private String imgUrl;
    /**
     * The time is kept as display text. Nothing here parses it, so ordering entries by time needs
     * a conversion first.
     */
    private String timestr;
    private String videoUrl;

    public String getZbId() {
        return zbId;
    }

    public void setZbId(String zbId) {
        this.zbId = zbId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTimestr() {
        return timestr;
    }

    public void setTimestr(String timestr) {
        this.timestr = timestr;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
