/*
 * Holds the values for creating an order, nearly all as Strings, plus an int vcount and a nested
 * CouponBean. Both classes implement Serializable, so an instance together with its coupon can go
 * through Java object serialization. The nested class needs its own Serializable because writing
 * the outer object also writes the coupon field, and a non-serializable coupon would make that
 * throw NotSerializableException.
 */
package com.ralsanex.esf.order.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure, and
 * adding, removing or retyping a field makes earlier serialized instances fail to read back.
 */
public class OrderCreateBean implements Serializable {

    /**
     * Every String field starts null, and the setters accept any value, including null or
     * non-numeric text for the count and amount fields.
     */
    private String id;
    private String month ;
    private String month_txt;
    private String amount;
    private String rate;
    private String own;
    /**
     * Null until set; callers reading the coupon id or value must check for that first.
     */
    private CouponBean coupon;
    private String start_date;
    private String end_date;
    /**
     * Held as an int, unlike the String vcount in OrderDetailBean, so it reads 0 when never set,
     * and values moved between the two beans need converting.
     */
    private int vcount;
    private String perlimit;
    private String total_count;
    private String ref_count ;
    private String js_count;
    private String up_count;
    private String new_count;
    private String name;
    private String canusecoin;
    private String is_coupon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNew_count() {
        return new_count;
    }

    public void setNew_count(String new_count) {
        this.new_count = new_count;
    }

    public String getJs_count() {
        return js_count;
    }

    public void setJs_count(String js_count) {
        this.js_count = js_count;
    }

    public String getUp_count() {
        return up_count;
    }

    public void setUp_count(String up_count) {
        this.up_count = up_count;
    }

    public String getRef_count() {
        return ref_count;
    }

    public void setRef_count(String ref_count) {
        this.ref_count = ref_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getPerlimit() {
        return perlimit;
    }

    public void setPerlimit(String perlimit) {
        this.perlimit = perlimit;
    }

    public int getVcount() {
        return vcount;
    }

    public void setVcount(int vcount) {
        this.vcount = vcount;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public String getOwn() {
        return own;
    }

    public void setOwn(String own) {
        this.own = own;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth_txt() {
        return month_txt;
    }

    public void setMonth_txt(String month_txt) {
        this.month_txt = month_txt;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCanusecoin() {
        return canusecoin;
    }

    public void setCanusecoin(String canusecoin) {
        this.canusecoin = canusecoin;
    }

    public String getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }
    /**
     * Static nested class, so it holds no reference to an outer OrderCreateBean and can be built
     * and serialized on its own.
     */
    public static class CouponBean  implements Serializable{
        private String couponid;
        private String couponvalue;

        public String getCouponid() {
            return couponid;
        }

        public void setCouponid(String couponid) {
            this.couponid = couponid;
        }

        public String getCouponvalue() {
            return couponvalue;
        }

        public void setCouponvalue(String couponvalue) {
            this.couponvalue = couponvalue;
        }
    }
}
