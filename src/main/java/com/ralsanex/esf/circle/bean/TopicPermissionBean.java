/*
 * Three permission flags, stored as the strings received and read back as booleans. Each getter is
 * true only for the exact string "1".
 */
package com.ralsanex.esf.circle.bean;

public class TopicPermissionBean {

    private String post_normal;
    private String post_video;
    private String post_house;

    /**
     * Null, "0" or any other text all yield false, so a missing field denies the permission.
     */
    public boolean getPost_normal() {
        return "1".equals(post_normal);
    }

    public void setPost_normal(String post_normal) {
        this.post_normal = post_normal;
    }

    public boolean getPost_video() {
        return "1".equals(post_video);
    }

    public void setPost_video(String post_video) {
        this.post_video = post_video;
    }

    public boolean getPost_house() {
        return "1".equals(post_house);
    }

    public void setPost_house(String post_house) {
        this.post_house = post_house;
    }
}
