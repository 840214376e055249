/*
 * Holds a live playback's id and its info, a title and a video url. Both classes are Serializable,
 * so the whole object can be put into an Intent or a Bundle.
 */
package com.ralsanex.esf.home.bean;

import java.io.Serializable;

/**
 * The live playback bound to a certified house.
 */
public class LiveBean implements Serializable {
    private String ulive_id;
    private UliveInfo ulive_info;

    public String getUlive_id() {
        return ulive_id;
    }

    public void setUlive_id(String ulive_id) {
        this.ulive_id = ulive_id;
    }

    public UliveInfo getUlive_info() {
        return ulive_info;
    }

    public void setUlive_info(UliveInfo ulive_info) {
        this.ulive_info = ulive_info;
    }

    /**
     * Also Serializable, since every object field of a serialized LiveBean must be Serializable
     * too.
     */
    public static class UliveInfo implements Serializable {
        private String title;
        private String video_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

    }
}
