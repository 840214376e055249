/*
 * Holds user verification material in two groups: identity data (real name, ID card number and the
 * URL of the ID page image) and broker data (business card URL, license, and the year and month a
 * career began and ended). Every accessor is a plain unchecked read or write, so strings read null
 * and ints read 0 until set. Implements Serializable, and every field is a String or an int, so an
 * instance can go through Java serialization as it stands.
 */
package com.ralsanex.esf.mine.bean;

import java.io.Serializable;

/**
 * 用户认证资料bean
 */
public class AuthenticationBean implements Serializable {
    //    -------------------------身份资料字段
    private String realname;//真实姓名
    private String ID_card_number;//身份证号码
    private String identity_url;//身份证信息页url

    //    -------------------------经纪人资料字段
    private String business_card_url;//名片url
    private String license;//资质
    /**
     * Year and month are stored as separate ints with no range or ordering check, so an unset part
     * reads 0 and a month of 13 is accepted; for example a career begun in March 2015 needs two
     * calls, setBegin_year(2015) and setBegin_month(3).
     */
    private int begin_year;//行业开始时间
    private int begin_month;//行业开始时间
    private int end_year;//行业结束时间
    private int end_month;//行业结束时间

    public String getRealname() {
        return realname;
    }

    public String getID_card_number() {
        return ID_card_number;
    }

    public String getIdentity_url() {
        return identity_url;
    }

    public String getBusiness_card_url() {
        return business_card_url;
    }

    public String getLicense() {
        return license;
    }

    public int getBegin_year() {
        return begin_year;
    }

    public int getBegin_month() {
        return begin_month;
    }

    public int getEnd_year() {
        return end_year;
    }

    public int getEnd_month() {
        return end_month;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setID_card_number(String ID_card_number) {
        this.ID_card_number = ID_card_number;
    }

    public void setIdentity_url(String identity_url) {
        this.identity_url = identity_url;
    }

    public void setBusiness_card_url(String business_card_url) {
        this.business_card_url = business_card_url;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setBegin_year(int begin_year) {
        this.begin_year = begin_year;
    }

    public void setBegin_month(int begin_month) {
        this.begin_month = begin_month;
    }

    public void setEnd_year(int end_year) {
        this.end_year = end_year;
    }

    public void setEnd_month(int end_month) {
        this.end_month = end_month;
    }
}
