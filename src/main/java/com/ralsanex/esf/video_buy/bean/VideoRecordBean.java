/*
 * Holds one purchase-record row as set by a mapper or caller, with no logic of its own. Text
 * fields stay Strings and are null when unset. The two timestamps are longs in seconds that
 * default to 0, and the is_ fields are String flags that need equals checks.
 */
package com.ralsanex.esf.video_buy.bean;

/**
 * One row of my purchase records (promotion/houseadhistory, homevideoad/history); times in seconds.
 */
public class VideoRecordBean {
    private String id;
    private String type;
    private String type_txt;
    private String title;
    private String houseid;
    /**
     * is_continue and is_cancel_button are Strings, so tests compare with equals; calling equals
     * on a constant avoids a NullPointerException when the field is null.
     */
    private String is_continue;
    private String ordername;
    private String ordernum;
    private String level;
    private String coin;
    private String promotion_time;
    private String status_txt;
    private String is_cancel_button;
    /**
     * Stored in seconds, but java.util.Date and System.currentTimeMillis use milliseconds, so
     * multiply by 1000 first; for example 1500 seconds becomes 1500000 ms.
     */
    private long pay_time;
    /**
     * Like pay_time, a long that stays 0 when unset, so an unset time cannot be told apart from a
     * real 0.
     */
    private long cancel_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_txt() {
        return type_txt;
    }

    public void setType_txt(String type_txt) {
        this.type_txt = type_txt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getIs_continue() {
        return is_continue;
    }

    public void setIs_continue(String is_continue) {
        this.is_continue = is_continue;
    }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getPromotion_time() {
        return promotion_time;
    }

    public void setPromotion_time(String promotion_time) {
        this.promotion_time = promotion_time;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }

    public String getIs_cancel_button() {
        return is_cancel_button;
    }

    public void setIs_cancel_button(String is_cancel_button) {
        this.is_cancel_button = is_cancel_button;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public long getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(long cancel_time) {
        this.cancel_time = cancel_time;
    }
}
