/*
 * Carries community statistics: two top-level counts and a list of communities. Each community has
 * its own listing counts, a rank record and a list of ranking rows for agents. Each class in this
 * graph implements Serializable, so the whole object can be written with Java serialization.
 * CommunityAgentRankAdapter shows RankinfoEntity rows in a list. All members are plain getters and
 * setters with no checks.
 */
package com.ralsanex.esf.community.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes it, and older serialized copies then fail to read back.
 */
public class CommunityInfoBean implements Serializable {

    /**
     * Counts are Strings here and in the nested classes. Any arithmetic needs parsing, and a null
     * or non-numeric value has to be handled by the caller.
     */
    private String my_count;
    private String last_count;

    /**
     * Null until setCommunity is called.
     */
    private List<CommunityEntity> community;

    public void setMy_count(String my_count) {
        this.my_count = my_count;
    }

    public void setLast_count(String last_count) {
        this.last_count = last_count;
    }

    public void setCommunity(List<CommunityEntity> community) {
        this.community = community;
    }

    public String getMy_count() {
        return my_count;
    }

    public String getLast_count() {
        return last_count;
    }

    public List<CommunityEntity> getCommunity() {
        return community;
    }

    /**
     * Must stay Serializable, because serializing the outer bean walks into this list and throws
     * NotSerializableException on any element that is not.
     */
    public static class CommunityEntity implements Serializable {
        private String id;
        private String sinaid;
        /**
         * The only int field in this class, so it is 0 when never set, while the String fields are
         * null.
         */
        private int first;
        private String communityname;
        private String picurl;
        private String district;
        private String block;
        private String total_count;
        /**
         * auth_count exists at three levels, here and in MyrankEntity and RankinfoEntity. They are
         * separate fields and nothing keeps them in sync.
         */
        private String auth_count;
        private String agent_count;

        private MyrankEntity myrank;

        /**
         * getRankinfo returns null until set. CommunityAgentRankAdapter calls size on the list it
         * is given, so a null list must not reach it.
         */
        private List<RankinfoEntity> rankinfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSinaid(String sinaid) {
            this.sinaid = sinaid;
        }

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public void setAuth_count(String auth_count) {
            this.auth_count = auth_count;
        }

        public void setAgent_count(String agent_count) {
            this.agent_count = agent_count;
        }

        public void setMyrank(MyrankEntity myrank) {
            this.myrank = myrank;
        }

        public void setRankinfo(List<RankinfoEntity> rankinfo) {
            this.rankinfo = rankinfo;
        }

        public String getSinaid() {
            return sinaid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getDistrict() {
            return district;
        }

        public String getBlock() {
            return block;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getAuth_count() {
            return auth_count;
        }

        public String getAgent_count() {
            return agent_count;
        }

        public MyrankEntity getMyrank() {
            return myrank;
        }

        public List<RankinfoEntity> getRankinfo() {
            return rankinfo;
        }

        /**
         * Has the same count fields as RankinfoEntity but no name, company or picture. It is held
         * as one record per community rather than a list.
         */
        public static class MyrankEntity implements Serializable {
            private String rank;
            private String visit_count;
            private String auth_count;
            private String normal_count;

            public void setRank(String rank) {
                this.rank = rank;
            }

            public void setVisit_count(String visit_count) {
                this.visit_count = visit_count;
            }

            public void setAuth_count(String auth_count) {
                this.auth_count = auth_count;
            }

            public void setNormal_count(String normal_count) {
                this.normal_count = normal_count;
            }

            public String getRank() {
                return rank;
            }

            public String getVisit_count() {
                return visit_count;
            }

            public String getAuth_count() {
                return auth_count;
            }

            public String getNormal_count() {
                return normal_count;
            }
        }

        /**
         * CommunityAgentRankAdapter shows these fields as they are. A null visit, auth or normal
         * count appears as the word "null" in its concatenated labels, and picurl goes to the
         * image loader unchanged.
         */
        public static class RankinfoEntity implements Serializable {
            private String agentname;
            private String companyname;
            private String visit_count;
            private String auth_count;
            private String normal_count;
            /**
             * A String, not an int, because the adapter passes it straight to setText.
             */
            private String rank;
            private String picurl;

            public void setAgentname(String agentname) {
                this.agentname = agentname;
            }

            public void setCompanyname(String companyname) {
                this.companyname = companyname;
            }

            public void setVisit_count(String visit_count) {
                this.visit_count = visit_count;
            }

            public void setAuth_count(String auth_count) {
                this.auth_count = auth_count;
            }

            public void setNormal_count(String normal_count) {
                this.normal_count = normal_count;
            }

            public String getAgentname() {
                return agentname;
            }

            public String getCompanyname() {
                return companyname;
            }

            public String getVisit_count() {
                return visit_count;
            }

            public String getAuth_count() {
                return auth_count;
            }

            public String getNormal_count() {
                return normal_count;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getPicurl() {
                return picurl;
            }

            public void setPicurl(String picurl) {
                this.picurl = picurl;
            }
        }
    }
}
