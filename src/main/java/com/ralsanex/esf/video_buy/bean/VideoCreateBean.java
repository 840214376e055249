/*
 * Data holder for one row of the local video list, pairing an optional date label with a short
 * list of videos.
 */
package com.ralsanex.esf.video_buy.bean;

import java.util.List;

/**
 * 本地视频列表的一行: 拍摄日期(只有当天第一行有)和至多三个视频
 */
public class VideoCreateBean {
    private String createTime;
    private List<VideoBean> list;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<VideoBean> getList() {
        return list;
    }

    public void setList(List<VideoBean> list) {
        this.list = list;
    }

    /**
     * One video in a row: its path, display name and length. The length is a long, so millisecond
     * values fit.
     */
    public static class VideoBean {
        private String videoPath;
        private String videoName;
        /**
         * 毫秒
         */
        private long duration;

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
    }
}
