/*
 * Describes one house in a promotion list: id, title, community name, picture URL, trade type,
 * price, room type and building area, all as strings, plus an int isCheck. The accessors do no
 * parsing, so price and area must be converted before any arithmetic, and unset strings read null.
 */
package com.ralsanex.esf.mine.bean;

public class MineHousePromotiongBean {

    private String houseid;
    private String housetitle;
    private String communityname;
    private String picurl;
    private String tradetype;
    private String price;
    private String roomtypemiddle;
    private String buildingarea;
    /**
     * isCheck is an int, not a boolean, and defaults to 0; setIsCheck stores any value without
     * checking it, so it can hold more than two states.
     */
    private int isCheck;

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getHousetitle() {
        return housetitle;
    }

    public void setHousetitle(String housetitle) {
        this.housetitle = housetitle;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getTradetype() {
        return tradetype;
    }

    public void setTradetype(String tradetype) {
        this.tradetype = tradetype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRoomtypemiddle() {
        return roomtypemiddle;
    }

    public void setRoomtypemiddle(String roomtypemiddle) {
        this.roomtypemiddle = roomtypemiddle;
    }

    public String getBuildingarea() {
        return buildingarea;
    }

    public void setBuildingarea(String buildingarea) {
        this.buildingarea = buildingarea;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
