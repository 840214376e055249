/*
 * Serializable holder of one account's fields: username, city code and name, token, combo name,
 * end date and face photo, all strings. Being Serializable lets a whole instance go into an Intent
 * extra or Bundle, and every field must stay serializable, which String is.
 */
package com.ralsanex.esf.mine.bean;

import java.io.Serializable;

/**
 * One account of the signed-in phone number (user/info user_list).
 */
public class MineAccountBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * removing a field changes it, and serialized copies from before the change no longer read
     * back.
     */
    private String username;
    private String citycode;
    private String citycn;
    private String token;
    private String comboname;
    private String enddate;
    private String face_photo;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCitycn() {
        return citycn;
    }

    public void setCitycn(String citycn) {
        this.citycn = citycn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getComboname() {
        return comboname;
    }

    public void setComboname(String comboname) {
        this.comboname = comboname;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getFace_photo() {
        return face_photo;
    }

    public void setFace_photo(String face_photo) {
        this.face_photo = face_photo;
    }

}
