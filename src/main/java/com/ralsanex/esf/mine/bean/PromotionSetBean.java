/*
 * Holds the result of setting an ad slot: the space name, start and end times and the number of
 * days.
 */
package com.ralsanex.esf.mine.bean;

/**
 * An ad slot set (user/setads).
 */
public class PromotionSetBean {
    private String spacename;
    private String stime;
    private String etime;
    /**
     * Kept as text; nothing here computes it from stime and etime or checks that they agree.
     */
    private String days;

    public String getSpacename() {
        return spacename;
    }

    public void setSpacename(String spacename) {
        this.spacename = spacename;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
