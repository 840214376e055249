/*
 * Holds the fields returned when a live broadcast starts: status and code strings, token, user id,
 * live id, push address, member count, a time string, and a nested OtherTxt with a title, link and
 * image address. Every value is stored as given, with no parsing or checking.
 */
package com.ralsanex.esf.house.bean;

import java.io.Serializable;

public class LiveStartResultBean implements Serializable {
    /**
     * status and mscode are strings, so callers must test them by text equality, not numerically.
     */
    private String status;
    private String mscode;
    private String token;
    private String uid;
    private String liveId;
    private String pushUrl;
    /**
     * The member count is text. Arithmetic on it needs a parse first, and that parse can fail on a
     * non-numeric value.
     */
    private String totalMembers;
    private String langTime;
    /**
     * May be null. Callers reading its title or links need a null check first.
     */
    private OtherTxt other_txt;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMscode() {
        return mscode;
    }

    public void setMscode(String mscode) {
        this.mscode = mscode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getTotalMembers() {
        return totalMembers;
    }

    public void setTotalMembers(String totalMembers) {
        this.totalMembers = totalMembers;
    }

    public String getLangTime() {
        return langTime;
    }

    public void setLangTime(String langTime) {
        this.langTime = langTime;
    }

    public OtherTxt getOther_txt() {
        return other_txt;
    }

    public void setOther_txt(OtherTxt other_txt) {
        this.other_txt = other_txt;
    }

    /**
     * Implements Serializable so that a LiveStartResultBean with a non-null other_txt can still be
     * serialized without NotSerializableException.
     */
    public static class OtherTxt implements Serializable {
        private String title;
        private String url;
        private String img_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
