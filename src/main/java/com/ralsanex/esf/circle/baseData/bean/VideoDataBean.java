/*
 * Adds to a feed item a VideoBean holding the video URL and an image URL. VideoBean is
 * Serializable so the item still serializes as a whole.
 */
package com.ralsanex.esf.circle.baseData.bean;

import java.io.Serializable;

/**
 * A feed item with a video (type 2); VideoDataProviders binds it.
 */
public class VideoDataBean extends BaseDataBean {

    /**
     * Null until set.
     */
    private VideoBean video;

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public static class VideoBean implements Serializable {
        private String video_url;
        private String img_url;

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
