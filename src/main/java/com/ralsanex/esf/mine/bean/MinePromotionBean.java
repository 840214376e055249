/*
 * Lists the user's ad slots, each a record of string fields for its prize id, type, status and
 * text, the linked house id and its start, end and creation times. The outer class only wraps the
 * list.
 */
package com.ralsanex.esf.mine.bean;

import java.util.List;

/**
 * My ad slots (user/adspace).
 */
public class MinePromotionBean {
    /**
     * Null until set; the getter hands back the same list instance rather than a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A slot: type 1 a house, 2 a community; status 0 not set yet, -1 ended.
     */
    public static class ListBean {
        private String prizeid;
        /**
         * Kept as a String, so code that branches on it must compare text such as "1" or "2", not
         * ints; a missing value is null and matches neither.
         */
        private String type;
        /**
         * Also a String: compare with "0" or "-1" as text. Any other value counts as neither unset
         * nor ended, and statustxt holds the text shown next to it.
         */
        private String status;
        private String statustxt;
        private String name;
        private String title;
        private String descs;
        private String hid;
        /**
         * The times and the day count are all raw strings; nothing here parses them or checks that
         * stime comes before etime.
         */
        private String stime;
        private String etime;
        private String ctime;
        private String days;

        public String getPrizeid() {
            return prizeid;
        }

        public void setPrizeid(String prizeid) {
            this.prizeid = prizeid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatustxt() {
            return statustxt;
        }

        public void setStatustxt(String statustxt) {
            this.statustxt = statustxt;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescs() {
            return descs;
        }

        public void setDescs(String descs) {
            this.descs = descs;
        }

        public String getHid() {
            return hid;
        }

        public void setHid(String hid) {
            this.hid = hid;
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

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }
    }
}
