/*
 * Serializable data holder for one feed item, keeping every value as the server's text behind
 * plain getters and setters. The author sits in the nested UserBean, and subclasses add the
 * type-specific part of the item.
 */
package com.ralsanex.esf.circle.baseData.bean;

import java.io.Serializable;

/**
 * One feed item (topic) as the server sends it; "type" picks its provider and the subclass that
 * holds the rest of the item (0 text, 1 text + pictures, 2 video, 3 house).
 */
public class BaseDataBean implements Serializable {

    /**
     * Counts and flags such as comment, praise and is_praise are strings, so callers parse them if
     * they need numbers.
     */
    private String tid;
    private String txt;
    private String title;
    /**
     * UserBean implements Serializable because Java serialization writes this field with the bean
     * and throws NotSerializableException for a non-serializable object.
     */
    private UserBean user;
    private String comment;
    private String praise;
    private String thumbnail;
    private String share_url;
    /**
     * Kept as text, so checks against type values are string comparisons.
     */
    private String type;
    private String is_praise;
    private String ctime_text;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * True only when is_praise is "1".
     */
    public boolean getIs_praise() {
        return "1".equals(is_praise);
    }

    /**
     * The setter takes the raw string while the getter returns a boolean, so the original text
     * cannot be read back through getIs_praise.
     */
    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getCtime_text() {
        return ctime_text;
    }

    public void setCtime_text(String ctime_text) {
        this.ctime_text = ctime_text;
    }

    /**
     * The item's author: puid, username and headerurl, each kept as sent.
     */
    public static class UserBean implements Serializable {
        private String puid;
        private String username;
        private String headerurl;

        public String getPuid() {
            return puid;
        }

        public void setPuid(String puid) {
            this.puid = puid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHeaderurl() {
            return headerurl;
        }

        public void setHeaderurl(String headerurl) {
            this.headerurl = headerurl;
        }
    }
}
