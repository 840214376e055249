package com.ralsanex.esf.video_buy.bean;

import java.io.Serializable;

/**
 * A community-anchor video (homeanchor/list, homeanchor/info). status: 1 waiting for review,
 * 2 and 5 published, 3 refused (comment says why). length is in seconds or milliseconds.
 * isFocus / isQuality mark the rows made from a promotion's focus or quality video.
 */
public class VideoInfoBean implements Serializable {
    public String id;
    public String sinaid;
    public String communityname;
    public String title;
    public String img_url;
    public String video_url;
    public long length;
    public String utime;
    public String promotion_time;
    public int status;
    public String comment;
    public String is_high;
    public String is_focus;
    public String is_quality;
    public int order_status;
    public int count;
    public Share share;
    public boolean isFocus;
    public boolean isQuality;

    public static class Share implements Serializable {
        public String title;
        public String txt;
        public String url;
        public String pic;
    }
}
