/*
 * Holds listing statistics for one community: total, auth and my counts, each split into sale and
 * rent. It also holds an agent count, the community name, district and block. It has only getters
 * and setters.
 */
package com.ralsanex.esf.community.bean;

/**
 * Unlike CommunityInfoBean it does not implement Serializable, so writing it with Java
 * serialization throws NotSerializableException.
 */
public class HistoryBean {
    private String sinaid;
    private String communityname;
    /**
     * Sale and rent are separate fields with no combined total, so a caller wanting one must parse
     * and add both Strings.
     */
    private String total_sale_count;
    private String total_rent_count;
    private String auth_sale_count;
    private String auth_rent_count;
    /**
     * Every count is a String and is null until its setter is called.
     */
    private String agent_count;
    private String my_sale_count;
    private String my_rent_count;
    /**
     * district and block are the same pair of location fields found on CommunityEntity.
     */
    private String district;
    private String block;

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

    public String getTotal_sale_count() {
        return total_sale_count;
    }

    public void setTotal_sale_count(String total_sale_count) {
        this.total_sale_count = total_sale_count;
    }

    public String getTotal_rent_count() {
        return total_rent_count;
    }

    public void setTotal_rent_count(String total_rent_count) {
        this.total_rent_count = total_rent_count;
    }

    public String getAuth_sale_count() {
        return auth_sale_count;
    }

    public void setAuth_sale_count(String auth_sale_count) {
        this.auth_sale_count = auth_sale_count;
    }

    public String getAuth_rent_count() {
        return auth_rent_count;
    }

    public void setAuth_rent_count(String auth_rent_count) {
        this.auth_rent_count = auth_rent_count;
    }

    public String getAgent_count() {
        return agent_count;
    }

    public void setAgent_count(String agent_count) {
        this.agent_count = agent_count;
    }

    public String getMy_sale_count() {
        return my_sale_count;
    }

    public void setMy_sale_count(String my_sale_count) {
        this.my_sale_count = my_sale_count;
    }

    public String getMy_rent_count() {
        return my_rent_count;
    }

    public void setMy_rent_count(String my_rent_count) {
        this.my_rent_count = my_rent_count;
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
}
