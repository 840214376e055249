/*
 * Holds one drawn customer as parsed from the server's reply: a name and mobile, a room type, and
 * string bounds for unit price, total price and area, plus an average unit price. Every value
 * except rush_date is kept as text, so any comparison or arithmetic on prices or areas must parse
 * it first.
 */
package com.ralsanex.esf.customer.bean;

/**
 * A customer drawn before (customer/history), also the drawn customer of customer/rush.
 */
public class CustomerHistoryBean {
    private String name;
    private String mobile;
    private String roomtype;
    /**
     * The price and area values are plain strings as received; nothing here checks that they are
     * numbers or that a min is at most its max.
     */
    private String unitprice_avg;
    private String unitprice_min;
    private String unitprice_max;
    private String totalprice_min;
    private String totalprice_max;
    private String area_min;
    private String area_max;
    /**
     * The draw time as a raw long; when the reply lacks it, the field keeps Java's default of 0.
     */
    private long rush_date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public String getUnitprice_avg() {
        return unitprice_avg;
    }

    public void setUnitprice_avg(String unitprice_avg) {
        this.unitprice_avg = unitprice_avg;
    }

    public String getUnitprice_min() {
        return unitprice_min;
    }

    public void setUnitprice_min(String unitprice_min) {
        this.unitprice_min = unitprice_min;
    }

    public String getUnitprice_max() {
        return unitprice_max;
    }

    public void setUnitprice_max(String unitprice_max) {
        this.unitprice_max = unitprice_max;
    }

    public String getTotalprice_min() {
        return totalprice_min;
    }

    public void setTotalprice_min(String totalprice_min) {
        this.totalprice_min = totalprice_min;
    }

    public String getTotalprice_max() {
        return totalprice_max;
    }

    public void setTotalprice_max(String totalprice_max) {
        this.totalprice_max = totalprice_max;
    }

    public String getArea_min() {
        return area_min;
    }

    public void setArea_min(String area_min) {
        this.area_min = area_min;
    }

    public String getArea_max() {
        return area_max;
    }

    public void setArea_max(String area_max) {
        this.area_max = area_max;
    }

    public long getRush_date() {
        return rush_date;
    }

    public void setRush_date(long rush_date) {
        this.rush_date = rush_date;
    }
}
