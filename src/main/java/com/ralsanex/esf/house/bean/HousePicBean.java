/*
 * Holds one picture or video of a listing as independent fields: identifiers, type, checksum,
 * local and remote locations, video status and two UI flags. The getters and setters store and
 * return values unchanged. Since no field is transient, Java serialization writes every field,
 * including the cover and checked flags.
 */
package com.ralsanex.esf.house.bean;

import java.io.Serializable;

/**
 * 房源图片/视频 (house/uploadpic, house/publicpic, house/editinfo pictures).
 */
public class HousePicBean implements Serializable {
    /**
     * Primitive int, so an instance that never had it set reads 0, not null.
     */
    private int tag;
    /**
     * Each bean keeps its own flag. Nothing in this class stops several beans in a list from all
     * being marked as cover.
     */
    private boolean cover;
    /**
     * id and pic_id are separate fields, and setting one never fills in the other.
     */
    private String id;
    private String pic_id;
    private String type;
    private String md5;
    /**
     * path and videoPath are stored apart from url and video_url, and no setter copies a value
     * between them.
     */
    private String path;
    private String videoPath;
    private String url;
    /**
     * Kept as a string; any status code has to be compared as text.
     */
    private String video_status;
    private String ext;
    private String h;
    private String s;
    private String thumb;
    private String fromtype;
    /**
     * Defaults to false and, like cover, is a primitive that can never be null.
     */
    private boolean checked;
    private String video_url;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public boolean isCover() {
        return cover;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFromtype() {
        return fromtype;
    }

    public void setFromtype(String fromtype) {
        this.fromtype = fromtype;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
