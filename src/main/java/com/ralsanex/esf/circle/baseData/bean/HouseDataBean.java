/*
 * Adds to a feed item a HouseBean that holds the listing's text fields, its list of TagBean and
 * its picture URLs; each TagBean holds one tag's style and name. All values stay as server
 * strings. The nested types are Serializable so the whole item, with BaseDataBean's fields, passes
 * through Java serialization.
 */
package com.ralsanex.esf.circle.baseData.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A feed item that shows a house (type 3); HouseDataProviders binds it.
 */
public class HouseDataBean extends BaseDataBean {

    /**
     * Null until set, for example when the server sends no house object.
     */
    private HouseBean house;

    public HouseBean getHouse() {
        return house;
    }

    public void setHouse(HouseBean house) {
        this.house = house;
    }

    public static class HouseBean implements Serializable {
        private String communityname;
        private String renttype;
        private String buildingarea;
        private String roomtypemiddle;
        private String district;
        private String block;
        private String tradetype;
        /**
         * price and priceunit are separate strings, and nothing here joins or formats them.
         */
        private String price;
        private String priceunit;
        private String housetitle;
        /**
         * Both lists are null until set, and for the bean to serialize, the List objects held here
         * must be serializable at run time too.
         */
        private List<TagBean> tag;
        /**
         * Picture URLs in the order the server sent them.
         */
        private List<String> picurl;

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getRenttype() {
            return renttype;
        }

        public void setRenttype(String renttype) {
            this.renttype = renttype;
        }

        public String getBuildingarea() {
            return buildingarea;
        }

        public void setBuildingarea(String buildingarea) {
            this.buildingarea = buildingarea;
        }

        public String getRoomtypemiddle() {
            return roomtypemiddle;
        }

        public void setRoomtypemiddle(String roomtypemiddle) {
            this.roomtypemiddle = roomtypemiddle;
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

        public String getPriceunit() {
            return priceunit;
        }

        public void setPriceunit(String priceunit) {
            this.priceunit = priceunit;
        }

        public String getHousetitle() {
            return housetitle;
        }

        public void setHousetitle(String housetitle) {
            this.housetitle = housetitle;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        public List<String> getPicurl() {
            return picurl;
        }

        public void setPicurl(List<String> picurl) {
            this.picurl = picurl;
        }
    }

    /**
     * style and name are raw text; nothing in this class maps a style to a look.
     */
    public static class TagBean implements Serializable {
        private String style;
        private String name;

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
