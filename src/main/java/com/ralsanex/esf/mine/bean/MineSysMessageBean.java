/*
 * Represents one message with an id, type, title, summary, full content and a creation time.
 */
package com.ralsanex.esf.mine.bean;

import java.io.Serializable;

/**
 * A system or port message (notice/list); cdate in seconds. Passed in an Intent, so Serializable.
 */
public class MineSysMessageBean implements Serializable {
    private String id;
    private String msgtype;
    private String title;
    private String summary;
    private String content;
    /**
     * To build a java.util.Date, which counts milliseconds, multiply by 1000: for example
     * 1,600,000,000 seconds becomes 1,600,000,000,000 ms. Using the value directly would land in
     * January 1970.
     */
    private long cdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCdate() {
        return cdate;
    }

    public void setCdate(long cdate) {
        this.cdate = cdate;
    }
}
