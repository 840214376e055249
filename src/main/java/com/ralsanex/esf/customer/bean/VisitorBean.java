/*
 * Wraps a list of visitor entities. Each entity holds the fields VisitorRecommendAdapter shows in
 * a row: name, type, area, community, intention parts, avatar, creation time and visited house.
 * is_use is the only field the adapter writes back, after a rush response, and that change redraws
 * the row. All other fields are read-only from the adapter's side.
 */
package com.ralsanex.esf.customer.bean;

import java.util.List;

public class VisitorBean {
    /**
     * The adapter receives this list by reference, so changes it makes to the entities are visible
     * through this bean too.
     */
    private List<VisitorEntity> visitor;

    public void setVisitor(List<VisitorEntity> visitor) {
        this.visitor = visitor;
    }

    public List<VisitorEntity> getVisitor() {
        return visitor;
    }

    public static class VisitorEntity {
        /**
         * username : 客户姓名
         * visitorid : 客户ID
         * type : 置业顾问
         * district : 关注区域
         * block : 范围
         * communityname : 关注小区
         * price : 意向价格
         * room : 原向户型
         * area : 意向面积
         * visit_house : 浏览过的房源
         * is_use : 是否被抢
         * create_time : 创建时间
         * face_photo : 访客头像
         * price_unit" : "意向价格单位",
         */

        private String username;
        private String visitorid;
        private String type;
        private String district;
        private String block;
        private String communityname;
        /**
         * price, room and area are Strings that the adapter joins into one intention line without
         * parsing them.
         */
        private String price;
        private String room;
        private String area;
        /**
         * Passed as the "houseid" extra when the history screen is opened for this visitor.
         */
        private String visit_house;
        /**
         * The adapter treats 0 as open to rush, 1 as already taken and 2 as ready to message.
         * After a rush response it sets 2 on status "0" and 1 on status "1".
         */
        private int is_use;
        /**
         * The adapter multiplies this by 1000 before formatting it; a long keeps that product from
         * overflowing.
         */
        private long create_time;
        /**
         * A null or empty value makes the adapter show the default avatar instead of loading an
         * image.
         */
        private String face_photo;
        /**
         * Appended directly after price with no separator, for example "200" plus "u" gives
         * "200u".
         */
        private String price_unit;
        public void setUsername(String username) {
            this.username = username;
        }

        public void setVisitorid(String visitorid) {
            this.visitorid = visitorid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setVisit_house(String visit_house) {
            this.visit_house = visit_house;
        }

        public void setIs_use(int is_use) {
            this.is_use = is_use;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getUsername() {
            return username;
        }

        public String getVisitorid() {
            return visitorid;
        }

        public String getType() {
            return type;
        }

        public String getDistrict() {
            return district;
        }

        public String getBlock() {
            return block;
        }

        public String getCommunityname() {
            return communityname;
        }

        public String getPrice() {
            return price;
        }

        public String getRoom() {
            return room;
        }

        public String getArea() {
            return area;
        }

        public String getVisit_house() {
            return visit_house;
        }

        public int getIs_use() {
            return is_use;
        }

        public long getCreate_time() {
            return create_time;
        }
        public String getFace_photo() {
            return face_photo;
        }
        public void setFace_photo(String face_photo) {
            this.face_photo = face_photo;
        }
        public String getPrice_unit() {
            return price_unit;
        }
        public void setPrice_unit(String price_unit) {
            this.price_unit = price_unit;
        }
    }
}
