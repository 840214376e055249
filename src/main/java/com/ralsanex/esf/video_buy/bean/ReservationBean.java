/*
 * Data holder for one bookable community row, mapped from JSON through getters and setters. Its
 * fields match the search result bean, but it is a separate type.
 */
package com.ralsanex.esf.video_buy.bean;

/**
 * A community whose house video shoot can be booked (homevideoad/homelist).
 */
public class ReservationBean {
    private String sinaid;
    private String communityname;
    private String district;
    private String block;

    public String getSinaid() {
        return sinaid;
    }

    public void setSinaid(String sinaid) {
        this.sinaid = sinaid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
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
