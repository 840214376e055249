/*
 * Holds a tips text plus a list of recommended communities, each with its id, name, level and
 * price, all as strings.
 */
package com.ralsanex.esf.mine.bean;

import java.util.List;

/**
 * Communities recommended for a quality video (homevideoad/quality).
 */
public class PotographyBean {
    private String tips;
    /**
     * Null until set; the getter returns the stored list instance.
     */
    private List<Recommend> recommend;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<Recommend> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<Recommend> recommend) {
        this.recommend = recommend;
    }

    public static class Recommend {
        private String sinaid;
        private String communityname;
        /**
         * Level and price are both Strings, so sorting or comparing them numerically needs parsing
         * first, and either may be null.
         */
        private String level;
        private String price;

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

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
