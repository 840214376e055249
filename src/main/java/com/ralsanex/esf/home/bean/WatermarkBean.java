/*
 * Holds four text values for the card drawn over a video: a title, the real name, a mobile number
 * and a wechat value. It is Serializable so it can be passed between screens.
 */
package com.ralsanex.esf.home.bean;

import java.io.Serializable;

/**
 * The agent's name card laid over a recorded video.
 */
public class WatermarkBean implements Serializable {
    private String title;
    private String realname;
    private String mobile;
    private String wechat;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

}
