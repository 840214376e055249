/*
 * Carries the content of one share as four strings: title, text, picture URL and target URL.
 */
package com.ralsanex.esf.mine.bean;

/**
 * What a share sends: title, text, picture and link.
 */
public class ShareBean {
    private String title;
    private String content;
    /**
     * Stored as given; nothing here checks that either URL is well-formed.
     */
    private String pic_url;
    private String tourl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getTourl() {
        return tourl;
    }

    public void setTourl(String tourl) {
        this.tourl = tourl;
    }
}
