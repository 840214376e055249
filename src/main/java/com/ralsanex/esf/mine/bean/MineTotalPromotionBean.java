/*
 * Groups the user's promotions into two sections, home and house, each a PromotionBean holding a
 * list of promotion records and a list of video templates. Every level implements Serializable, so
 * a whole tree can be written out in one go as long as each element it holds is serializable too.
 * No class here checks or converts values.
 */
package com.ralsanex.esf.mine.bean;

import com.ralsanex.esf.house.bean.VideoPhaseListBean;
import java.io.Serializable;
import java.util.List;

/**
 * My promotions: home-page videos and houses. Passed to fragments, so Serializable.
 */
public class MineTotalPromotionBean implements Serializable {
    /**
     * Either section may be null when absent, so readers should check each one before use.
     */
    private PromotionBean home;
    private PromotionBean house;

    public PromotionBean getHome() {
        return home;
    }

    public void setHome(PromotionBean home) {
        this.home = home;
    }

    public PromotionBean getHouse() {
        return house;
    }

    public void setHouse(PromotionBean house) {
        this.house = house;
    }

    /**
     * Both lists here are returned as the stored instances, and either may be null.
     */
    public static class PromotionBean implements Serializable {
        private List<PromotionBaseBean> list;
        /**
         * Serializing a PromotionBean also serializes these elements. If an element's class is not
         * serializable, writing the object fails with NotSerializableException.
         */
        private List<VideoPhaseListBean> template;

        public List<PromotionBaseBean> getList() {
            return list;
        }

        public void setList(List<PromotionBaseBean> list) {
            this.list = list;
        }

        public List<VideoPhaseListBean> getTemplate() {
            return template;
        }

        public void setTemplate(List<VideoPhaseListBean> template) {
            this.template = template;
        }

        /**
         * Every field is a String, so flags and codes must be compared as text, and a missing
         * field is null rather than a default number.
         */
        public static class PromotionBaseBean implements Serializable {
            private String type;
            private String type_txt;
            private String title;
            private String default_title;
            private String picurl;
            private String sinaid;
            private String communityname;
            private String promotion_time;
            /**
             * Holds a text flag; a check such as "1".equals(value) treats both null and any other
             * text as false.
             */
            private String is_promoting;
            private String recommend_flag;
            private String homeanchor_status;
            private String comment;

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

            public String getDefault_title() {
                return default_title;
            }

            public void setDefault_title(String default_title) {
                this.default_title = default_title;
            }

            public String getPicurl() {
                return picurl;
            }

            public void setPicurl(String picurl) {
                this.picurl = picurl;
            }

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

            public String getPromotion_time() {
                return promotion_time;
            }

            public void setPromotion_time(String promotion_time) {
                this.promotion_time = promotion_time;
            }

            public String getIs_promoting() {
                return is_promoting;
            }

            public void setIs_promoting(String is_promoting) {
                this.is_promoting = is_promoting;
            }

            public String getRecommend_flag() {
                return recommend_flag;
            }

            public void setRecommend_flag(String recommend_flag) {
                this.recommend_flag = recommend_flag;
            }

            public String getHomeanchor_status() {
                return homeanchor_status;
            }

            public void setHomeanchor_status(String homeanchor_status) {
                this.homeanchor_status = homeanchor_status;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }
        }
    }
}
