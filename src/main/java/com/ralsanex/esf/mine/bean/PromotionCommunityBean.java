/*
 * Lists communities with a prize name. Each community holds its id, name and a nested list of
 * ad-space entries. Every level is a plain holder, and every list may be null until set.
 */
package com.ralsanex.esf.mine.bean;

import java.util.List;

/**
 * Communities where an ad slot can be set.
 */
public class PromotionCommunityBean {
    /**
     * A single prize name shared by the whole result, not one per community.
     */
    private String prizename;
    private List<CommunityBean> community;

    public String getPrizename() {
        return prizename;
    }

    public void setPrizename(String prizename) {
        this.prizename = prizename;
    }

    public List<CommunityBean> getCommunity() {
        return community;
    }

    public void setCommunity(List<CommunityBean> community) {
        this.community = community;
    }

    /**
     * A community and its own list of ad-space entries. One community can hold several entries, or
     * none.
     */
    public static class CommunityBean {
        private String id;
        private String communityname;
        /**
         * Null until set; the getter returns the stored list, not a copy.
         */
        private List<AdspaceBean> adspace;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public List<AdspaceBean> getAdspace() {
            return adspace;
        }

        public void setAdspace(List<AdspaceBean> adspace) {
            this.adspace = adspace;
        }

        public static class AdspaceBean {
            /**
             * Status, times and days are all raw strings with no parsing or range check here, so
             * compare status as text.
             */
            private String status;
            private String stime;
            private String etime;
            private String days;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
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
    }
}
