/*
 * Models a screen of personal requests. The tab list gives the filter tabs, and the request list
 * gives the entries under them. Each RequestBean carries the house, contact, location, layout,
 * area, price and agent-state fields, mostly as text. A tab's int type and a request's int type
 * are separate fields, and nothing here links one to the other.
 */
package com.ralsanex.esf.mine.bean;

import java.util.List;

/**
 * Personal requests (delegations) of owners and their tabs.
 */
public class PersonalRequestBean {
    /**
     * Null until set; the getter exposes the stored list directly.
     */
    private List<TabBean> tab;
    private List<RequestBean> list;

    public List<TabBean> getTab() {
        return tab;
    }

    public void setTab(List<TabBean> tab) {
        this.tab = tab;
    }

    public List<RequestBean> getList() {
        return list;
    }

    public void setList(List<RequestBean> list) {
        this.list = list;
    }

    /**
     * A tab pairs an int type with its display name; the type is 0 when absent.
     */
    public static class TabBean {
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A request: type 1/3 for sale (total price), 2/4 for rent; agentstatus 0 not taken yet.
     */
    public static class RequestBean {
        private String houseid;
        /**
         * An int, so a missing value reads as 0, which lies in neither the sale group nor the rent
         * group. Code that branches on 1/3 versus 2/4 needs a fallback for it.
         */
        private int type;
        /**
         * A separate String field from the int type above; nothing here keeps the two consistent.
         */
        private String delegatetype;
        private String delegatetime;
        private String name;
        /**
         * Stored exactly as received; no format check is done here.
         */
        private String phone;
        private String communityname;
        private String districtnew;
        private String blocknew;
        private String propertypename;
        private String hxstr;
        private String buildingarea;
        /**
         * Kept as text, so it must be parsed before any arithmetic, and it may be null.
         */
        private String price;
        /**
         * Because an unset int is 0, a request whose value was never filled in also reads as not
         * taken yet.
         */
        private int agentstatus;
        /**
         * Display text that accompanies agentstatus; nothing here derives one from the other.
         */
        private String agentstatuscn;

        public String getHouseid() {
            return houseid;
        }

        public void setHouseid(String houseid) {
            this.houseid = houseid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDelegatetype() {
            return delegatetype;
        }

        public void setDelegatetype(String delegatetype) {
            this.delegatetype = delegatetype;
        }

        public String getDelegatetime() {
            return delegatetime;
        }

        public void setDelegatetime(String delegatetime) {
            this.delegatetime = delegatetime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getDistrictnew() {
            return districtnew;
        }

        public void setDistrictnew(String districtnew) {
            this.districtnew = districtnew;
        }

        public String getBlocknew() {
            return blocknew;
        }

        public void setBlocknew(String blocknew) {
            this.blocknew = blocknew;
        }

        public String getPropertypename() {
            return propertypename;
        }

        public void setPropertypename(String propertypename) {
            this.propertypename = propertypename;
        }

        public String getHxstr() {
            return hxstr;
        }

        public void setHxstr(String hxstr) {
            this.hxstr = hxstr;
        }

        public String getBuildingarea() {
            return buildingarea;
        }

        public void setBuildingarea(String buildingarea) {
            this.buildingarea = buildingarea;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getAgentstatus() {
            return agentstatus;
        }

        public void setAgentstatus(int agentstatus) {
            this.agentstatus = agentstatus;
        }

        public String getAgentstatuscn() {
            return agentstatuscn;
        }

        public void setAgentstatuscn(String agentstatuscn) {
            this.agentstatuscn = agentstatuscn;
        }
    }
}
