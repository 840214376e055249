/*
 * Holds a list of house listing entries. Each entry has text fields (id, picture URL, short
 * community name, title, room type), whole-number area and price, four int flags and a list of tag
 * names. No entry computes or checks anything, so callers read the fields as they were set.
 */
package com.ralsanex.esf.customer.bean;

import java.util.List;

public class VisitorHistoryBean {

    private List<HousesEntity> houses;

    public void setHouses(List<HousesEntity> houses) {
        this.houses = houses;
    }

    public List<HousesEntity> getHouses() {
        return houses;
    }

    public static class HousesEntity {
        /**
         * Kept as a String, matching the visit_house value the visitor adapter passes to the
         * history screen.
         */
        private String houseid;
        private String picurl;
        private String communityname_short;
        private String housetitle;
        private String roomtypemiddle;
        /**
         * buildingarea and price are ints, so only whole numbers can be stored. This differs from
         * VisitorEntity, where price is a String.
         */
        private int buildingarea;
        private int price;
        /**
         * Each of these four int flags defaults to 0 when no value is set.
         */
        private int isrec;
        private int is_new;
        private int is_js;
        private int isquality;
        /**
         * Null until set, so callers should check it before iterating.
         */
        private List<String> tagnames;

        public void setHouseid(String houseid) {
            this.houseid = houseid;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public void setCommunityname_short(String communityname_short) {
            this.communityname_short = communityname_short;
        }

        public void setHousetitle(String housetitle) {
            this.housetitle = housetitle;
        }

        public void setRoomtypemiddle(String roomtypemiddle) {
            this.roomtypemiddle = roomtypemiddle;
        }

        public void setBuildingarea(int buildingarea) {
            this.buildingarea = buildingarea;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setIsrec(int isrec) {
            this.isrec = isrec;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }

        public void setIs_js(int is_js) {
            this.is_js = is_js;
        }

        public void setIsquality(int isquality) {
            this.isquality = isquality;
        }

        public void setTagnames(List<String> tagnames) {
            this.tagnames = tagnames;
        }

        public String getHouseid() {
            return houseid;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getCommunityname_short() {
            return communityname_short;
        }

        public String getHousetitle() {
            return housetitle;
        }

        public String getRoomtypemiddle() {
            return roomtypemiddle;
        }

        public int getBuildingarea() {
            return buildingarea;
        }

        public int getPrice() {
            return price;
        }

        public int getIsrec() {
            return isrec;
        }

        public int getIs_new() {
            return is_new;
        }

        public int getIs_js() {
            return is_js;
        }

        public int getIsquality() {
            return isquality;
        }

        public List<String> getTagnames() {
            return tagnames;
        }
    }
}
