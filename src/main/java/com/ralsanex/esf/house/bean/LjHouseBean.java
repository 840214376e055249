/*
 * Holds the basic details of a house listing: trade and property type, community name, room, hall
 * and toilet counts, area, prices, payment and deposit terms, floors, fitment, check codes, title,
 * description, and three string lists. Values are kept exactly as given, with no parsing or
 * validation, and most getters return fields unchanged. Three getters substitute defaults.
 * getHouse_total_floor and getHouse_home_class do so on null or empty values, and getHouse_desc
 * only on null. Its use of TextUtils ties it to the Android runtime.
 */
package com.ralsanex.esf.house.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  发房时存储基本信息bean
 */
public class LjHouseBean implements Serializable{
    /**
     * Numeric-looking values such as area, prices, floors and room counts are stored as strings.
     * Nothing here checks that they parse as numbers, so "abc" is kept as is.
     */
    private String house_tradetype;
    private String house_propertype;
    private String house_communityname;
    private String house_model_room;
    private String house_model_hall;
    private String house_model_toilet;
    private String house_buildingarea;
    private String house_price;
    private String house_price_rent;
    private String house_paymentreq;
    private String house_depositreq;
    private String house_rent_type;
    private String house_direction;
    /**
     * house_floor gets no default or suffix stripping, unlike house_total_floor, so the two can
     * come back in different formats, such as "3层" and "18".
     */
    private String house_floor;
    private String house_total_floor;
    private String house_fitment;
    private String house_property_rights;
    private String house_home_class;
    private String house_check_code;
    private String house_check_code_qr;
    private String house_title;
    private String house_desc;
    /**
     * The three lists are null until set and are returned by reference, so adding to a returned
     * list changes this bean's contents.
     */
    private ArrayList<String> house_vr;
    private ArrayList<String> house_pic_sn;
    private ArrayList<String> house_pic_fx;

    public String getHouse_tradetype() {
        return house_tradetype;
    }

    public void setHouse_tradetype(String house_tradetype) {
        this.house_tradetype = house_tradetype;
    }

    public String getHouse_propertype() {
        return house_propertype;
    }

    public void setHouse_propertype(String house_propertype) {
        this.house_propertype = house_propertype;
    }

    public String getHouse_communityname() {
        return house_communityname;
    }

    public void setHouse_communityname(String house_communityname) {
        this.house_communityname = house_communityname;
    }

    public String getHouse_model_room() {
        return house_model_room;
    }

    public void setHouse_model_room(String house_model_room) {
        this.house_model_room = house_model_room;
    }

    public String getHouse_model_hall() {
        return house_model_hall;
    }

    public void setHouse_model_hall(String house_model_hall) {
        this.house_model_hall = house_model_hall;
    }

    public String getHouse_model_toilet() {
        return house_model_toilet;
    }

    public void setHouse_model_toilet(String house_model_toilet) {
        this.house_model_toilet = house_model_toilet;
    }

    public String getHouse_buildingarea() {
        return house_buildingarea;
    }

    public void setHouse_buildingarea(String house_buildingarea) {
        this.house_buildingarea = house_buildingarea;
    }

    public String getHouse_price() {
        return house_price;
    }

    public void setHouse_price(String house_price) {
        this.house_price = house_price;
    }

    public String getHouse_price_rent() {
        return house_price_rent;
    }

    public void setHouse_price_rent(String house_price_rent) {
        this.house_price_rent = house_price_rent;
    }

    public String getHouse_paymentreq() {
        return house_paymentreq;
    }

    public void setHouse_paymentreq(String house_paymentreq) {
        this.house_paymentreq = house_paymentreq;
    }

    public String getHouse_depositreq() {
        return house_depositreq;
    }

    public void setHouse_depositreq(String house_depositreq) {
        this.house_depositreq = house_depositreq;
    }

    public String getHouse_rent_type() {
        return house_rent_type;
    }

    public void setHouse_rent_type(String house_rent_type) {
        this.house_rent_type = house_rent_type;
    }

    public String getHouse_direction() {
        return house_direction;
    }

    public void setHouse_direction(String house_direction) {
        this.house_direction = house_direction;
    }

    public String getHouse_floor() {
        return house_floor;
    }

    public void setHouse_floor(String house_floor) {
        this.house_floor = house_floor;
    }

    /**
     * Falls back to "6" when the field is null or "". Otherwise it strips every 层 character, so
     * "18层" becomes "18" and "层" alone becomes an empty string. The field keeps the raw text, so
     * serializing the bean stores "18层", not "18".
     */
    public String getHouse_total_floor() {
        return TextUtils.isEmpty(house_total_floor) ? "6" : house_total_floor.replace("层", "");
    }

    /**
     * Stores the raw value; the suffix removal and the default happen only on read.
     */
    public void setHouse_total_floor(String house_total_floor) {
        this.house_total_floor = house_total_floor;
    }

    public String getHouse_fitment() {
        return house_fitment;
    }

    public void setHouse_fitment(String house_fitment) {
        this.house_fitment = house_fitment;
    }

    public String getHouse_property_rights() {
        return house_property_rights;
    }

    public void setHouse_property_rights(String house_property_rights) {
        this.house_property_rights = house_property_rights;
    }

    public String getHouse_home_class() {
        // Uses TextUtils.isEmpty, so both null and "" yield the fixed default class label, while a
        // value of only spaces is returned unchanged.
        return TextUtils.isEmpty(house_home_class) ? "普通住宅" : house_home_class;
    }

    public void setHouse_home_class(String house_home_class) {
        this.house_home_class = house_home_class;
    }

    public String getHouse_check_code() {
        return house_check_code;
    }

    public void setHouse_check_code(String house_check_code) {
        this.house_check_code = house_check_code;
    }

    public String getHouse_check_code_qr() {
        return house_check_code_qr;
    }

    public void setHouse_check_code_qr(String house_check_code_qr) {
        this.house_check_code_qr = house_check_code_qr;
    }

    public String getHouse_title() {
        return house_title;
    }

    public void setHouse_title(String house_title) {
        this.house_title = house_title;
    }

    public String getHouse_desc() {
        // Only null triggers the placeholder text. Unlike the two defaulting getters above, an
        // empty string is returned as "" rather than replaced.
        if (house_desc == null) {
            return "暂无";
        }
        return house_desc;
    }

    public void setHouse_desc(String house_desc) {
        // Setting null here makes the getter return the placeholder again.
        this.house_desc = house_desc;
    }

    public ArrayList<String> getHouse_vr() {
        return house_vr;
    }

    public void setHouse_vr(ArrayList<String> house_vr) {
        this.house_vr = house_vr;
    }

    public ArrayList<String> getHouse_pic_sn() {
        return house_pic_sn;
    }

    public void setHouse_pic_sn(ArrayList<String> house_pic_sn) {
        this.house_pic_sn = house_pic_sn;
    }

    public ArrayList<String> getHouse_pic_fx() {
        return house_pic_fx;
    }

    public void setHouse_pic_fx(ArrayList<String> house_pic_fx) {
        this.house_pic_fx = house_pic_fx;
    }
}
