/*
 * Describes one flash-sale row: its row kind, plus the community, level, both prices and the
 * is_can flag as Strings sent by the server. Only type is an int, and it is public with no
 * accessors.
 */
package com.ralsanex.esf.video_buy.bean;

/**
 * One flash-sale slot; type is the row kind of the list (1 header, 2 slot).
 */
public class VideoSaleListBean {
    /**
     * Public and without accessors, unlike every other field. It stays 0 until assigned, and 0 is
     * neither of the kinds named above.
     */
    public int type;
    private String sinaid;
    private String communityname;
    private String district;
    private String block;
    private String level;
    /**
     * Both prices are Strings, so a saving can only be computed after parsing; for example "99"
     * and "59" give 40.
     */
    private String original_price;
    private String rush_price;
    /**
     * A String flag; compare it with equals, not ==.
     */
    private String is_can;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getRush_price() {
        return rush_price;
    }

    public void setRush_price(String rush_price) {
        this.rush_price = rush_price;
    }

    public String getIs_can() {
        return is_can;
    }

    public void setIs_can(String is_can) {
        this.is_can = is_can;
    }
}
