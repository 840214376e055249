/*
 * Holds two parallel sets of share strings, one under the s_ prefix and one under h_, each with
 * weixin, weixin_friend, weibo, sms, qq and email entries, plus rent_price and sale_price. The
 * sets are not fully symmetric: s_ has s_weixin_content where h_ has h_weixin. Code that pairs the
 * two sets by name must map that entry by hand. All values are plain strings stored and returned
 * as given.
 */
package com.ralsanex.esf.home.bean;

/**
 * Unlike the other beans in this package, this class does not implement Serializable, so writing
 * it with Java serialization throws NotSerializableException.
 */
public class ShareFormatBean {

    /**
     * Every field starts null, so reading one that was never set returns null.
     */
    private String s_weixin_title;
    private String s_weixin_content;
    private String s_weixin_friend;
    private String s_weibo;
    private String s_sms;
    private String s_qq_title;
    private String s_qq_content;
    private String s_email;

    private String h_weixin_title;
    private String h_weixin;
    private String h_weixin_friend;
    private String h_sms;
    private String h_weibo;
    private String h_qq_title;
    private String h_qq_content;
    private String h_email;
    /**
     * The two prices are text, like the share strings; no method inserts them into, or extracts
     * them from, the s_ or h_ texts.
     */
    private String rent_price;
    private String sale_price;

    public String getH_weixin_title() {
        return h_weixin_title;
    }

    public void setH_weixin_title(String h_weixin_title) {
        this.h_weixin_title = h_weixin_title;
    }

    public String getH_weixin() {
        return h_weixin;
    }

    public void setH_weixin(String h_weixin) {
        this.h_weixin = h_weixin;
    }

    public String getH_weixin_friend() {
        return h_weixin_friend;
    }

    public void setH_weixin_friend(String h_weixin_friend) {
        this.h_weixin_friend = h_weixin_friend;
    }

    public String getH_sms() {
        return h_sms;
    }

    public void setH_sms(String h_sms) {
        this.h_sms = h_sms;
    }

    public String getH_weibo() {
        return h_weibo;
    }

    public void setH_weibo(String h_weibo) {
        this.h_weibo = h_weibo;
    }

    public String getH_qq_title() {
        return h_qq_title;
    }

    public void setH_qq_title(String h_qq_title) {
        this.h_qq_title = h_qq_title;
    }

    public String getH_qq_content() {
        return h_qq_content;
    }

    public void setH_qq_content(String h_qq_content) {
        this.h_qq_content = h_qq_content;
    }

    public String getH_email() {
        return h_email;
    }

    public void setH_email(String h_email) {
        this.h_email = h_email;
    }

    public String getS_weixin_title() {
        return s_weixin_title;
    }

    public void setS_weixin_title(String s_weixin_title) {
        this.s_weixin_title = s_weixin_title;
    }

    public String getS_weixin_content() {
        return s_weixin_content;
    }

    public void setS_weixin_content(String s_weixin_content) {
        this.s_weixin_content = s_weixin_content;
    }

    public String getS_weixin_friend() {
        return s_weixin_friend;
    }

    public void setS_weixin_friend(String s_weixin_friend) {
        this.s_weixin_friend = s_weixin_friend;
    }

    public String getS_weibo() {
        return s_weibo;
    }

    public void setS_weibo(String s_weibo) {
        this.s_weibo = s_weibo;
    }

    public String getS_sms() {
        return s_sms;
    }

    public void setS_sms(String s_sms) {
        this.s_sms = s_sms;
    }

    public String getS_qq_title() {
        return s_qq_title;
    }

    public void setS_qq_title(String s_qq_title) {
        this.s_qq_title = s_qq_title;
    }

    public String getS_qq_content() {
        return s_qq_content;
    }

    public void setS_qq_content(String s_qq_content) {
        this.s_qq_content = s_qq_content;
    }

    public String getS_email() {
        return s_email;
    }

    public void setS_email(String s_email) {
        this.s_email = s_email;
    }

    public String getRent_price() {
        return rent_price;
    }

    public void setRent_price(String rent_price) {
        this.rent_price = rent_price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }
}
