/*
 * Holds one page of ad placement history: a row count, a page value and the entries of that page.
 * Each entry is an AdHistoryItem with plain getters and setters and no logic of its own.
 */
package com.ralsanex.esf.community.bean;

import java.util.List;

public class AdHistoryBean {

    /**
     * Kept as an int while page is a String, so comparing the two needs parsing.
     */
    private int total_rows;
    private String page;
    /**
     * Null until setList is called, so callers must check before iterating.
     */
    private List<AdHistoryItem> list;

    public int getTotal_rows() {
        return total_rows;
    }

    public void setTotal_rows(int total_rows) {
        this.total_rows = total_rows;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<AdHistoryItem> getList() {
        return list;
    }

    public void setList(List<AdHistoryItem> list) {
        this.list = list;
    }

    /**
     * Every field is a String, including ids and status codes, so comparisons must use equals and
     * not ==.
     */
    public static class AdHistoryItem {
        private String id;
        private String agentid;
        private String citycode;
        private String tradetype;//租售类型
        private String title;//标题
        /**
         * The code's display text lives separately in delivery_cn, and nothing here keeps the two
         * in step. The same holds for check_status and check_cn.
         */
        private String delivery_status;//投放状态
        private String check_status;//审核状态
        /**
         * Stored as the text received, with no parsing or format check here.
         */
        private String udate;//更新时间
        private String delivery_cn;//投放状态文字
        private String check_cn;//审核状态文字

        public String getAgentid() {
            return agentid;
        }

        public void setAgentid(String agentid) {
            this.agentid = agentid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }

        public String getTradetype() {
            return tradetype;
        }

        public void setTradetype(String tradetype) {
            this.tradetype = tradetype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDelivery_status() {
            return delivery_status;
        }

        public void setDelivery_status(String delivery_status) {
            this.delivery_status = delivery_status;
        }

        public String getCheck_status() {
            return check_status;
        }

        public void setCheck_status(String check_status) {
            this.check_status = check_status;
        }

        public String getUdate() {
            return udate;
        }

        public void setUdate(String udate) {
            this.udate = udate;
        }

        public String getDelivery_cn() {
            return delivery_cn;
        }

        public void setDelivery_cn(String delivery_cn) {
            this.delivery_cn = delivery_cn;
        }

        public String getCheck_cn() {
            return check_cn;
        }

        public void setCheck_cn(String check_cn) {
            this.check_cn = check_cn;
        }
    }
}
