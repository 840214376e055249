/*
 * Holds the signed-in agent's account data: two token strings, a user name, an int puid, two
 * mobile numbers, city code, a separate uid string, real name, photo, company and district/block
 * strings. Every field is a String or an int, so Java serialization of the whole bean works;
 * adding a field of a non-Serializable type would make it throw NotSerializableException. The
 * setters store values unchanged.
 */
package com.ralsanex.esf.login.bean;

import java.io.Serializable;

/**
 * The signed-in agent (user/login, user/passportlogin, reg/register); saved whole under "userbean".
 */
public class UserBean implements Serializable {
    /**
     * token and ptoken are independent fields. Refreshing one leaves the other as it was.
     */
    private String token;
    private String ptoken;
    private String username;
    /**
     * Primitive int, so an unset value reads 0 rather than null.
     */
    private int puid;
    /**
     * mobile and pmobile are stored separately with no check that they match.
     */
    private String mobile;
    private String pmobile;
    private String citycode;
    /**
     * A string, unlike the int puid, so the two ids cannot be compared directly.
     */
    private String leju_uid;
    private String realname;
    private String face_photo;
    private String companyname;
    private String district;
    private String block;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getPuid() {
        return puid;
    }

    public void setPuid(int puid) {
        this.puid = puid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPmobile() {
        return pmobile;
    }

    public void setPmobile(String pmobile) {
        this.pmobile = pmobile;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getLeju_uid() {
        return leju_uid;
    }

    public void setLeju_uid(String leju_uid) {
        this.leju_uid = leju_uid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getFace_photo() {
        return face_photo;
    }

    public void setFace_photo(String face_photo) {
        this.face_photo = face_photo;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

}
