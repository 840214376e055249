/*
 * Serializable holder of three parts: a HouseinfoBean with counts and a per-date list of
 * HousepvBean entries, a list of notice strings, and a list of ReliableinfoBean entries per
 * community. The nested types are static, so each can be serialized without a reference to an
 * enclosing instance. Every numeric value is kept as a String for the caller to parse.
 */
package com.ralsanex.esf.house.bean;

import java.io.Serializable;
import java.util.List;

public class HouseManagePreShowBean implements Serializable {

    /**
     * Null until set; the counts and the per-date list are reached through it.
     */
    private HouseinfoBean houseinfo;
    /**
     * Plain strings, kept in the order the setter received them.
     */
    private List<String> notice;
    private List<ReliableinfoBean> reliableinfo;

    public HouseinfoBean getHouseinfo() {
        return houseinfo;
    }

    public void setHouseinfo(HouseinfoBean houseinfo) {
        this.houseinfo = houseinfo;
    }

    public List<String> getNotice() {
        return notice;
    }

    public void setNotice(List<String> notice) {
        this.notice = notice;
    }

    public List<ReliableinfoBean> getReliableinfo() {
        return reliableinfo;
    }

    public void setReliableinfo(List<ReliableinfoBean> reliableinfo) {
        this.reliableinfo = reliableinfo;
    }

    /**
     * Count fields such as clickcount and totalupcount are strings, so a value like "12" must be
     * parsed before any arithmetic.
     */
    public static class HouseinfoBean implements Serializable {

        private String clickcount;
        private String isup;
        private String totalupcount;
        private String newhouseall;
        /**
         * One entry per date, in whatever order the setter received.
         */
        private List<HousepvBean> housepv;

        public String getIsup() {
            return isup;
        }

        public void setIsup(String isup) {
            this.isup = isup;
        }

        public String getTotalupcount() {
            return totalupcount;
        }

        public void setTotalupcount(String totalupcount) {
            this.totalupcount = totalupcount;
        }

        public String getNewhouseall() {
            return newhouseall;
        }

        public void setNewhouseall(String newhouseall) {
            this.newhouseall = newhouseall;
        }

        public String getClickcount() {
            return clickcount;
        }

        public void setClickcount(String clickcount) {
            this.clickcount = clickcount;
        }

        public List<HousepvBean> getHousepv() {
            return housepv;
        }

        public void setHousepv(List<HousepvBean> housepv) {
            this.housepv = housepv;
        }

        /**
         * Pairs a date string with a pv string; neither is parsed here.
         */
        public static class HousepvBean implements Serializable {

            private String date;
            private String pv;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getPv() {
                return pv;
            }

            public void setPv(String pv) {
                this.pv = pv;
            }
        }
    }

    /**
     * Per-community counts, all kept as strings alongside the community name.
     */
    public static class ReliableinfoBean implements Serializable {

        private String communityname;
        private String countup;
        private String countrz;
        private String totalhits;

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getCountup() {
            return countup;
        }

        public void setCountup(String countup) {
            this.countup = countup;
        }

        public String getCountrz() {
            return countrz;
        }

        public void setCountrz(String countrz) {
            this.countrz = countrz;
        }

        public String getTotalhits() {
            return totalhits;
        }

        public void setTotalhits(String totalhits) {
            this.totalhits = totalhits;
        }
    }
}
