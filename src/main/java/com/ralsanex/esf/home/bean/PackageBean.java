/*
 * Wraps a list of MypackageBean entries, each describing one purchased package: name, status code,
 * start and end dates, several quota counts, a month value and two extra flags. Every field of an
 * entry is a String, including the counts and codes, so callers parse or compare them as text;
 * nothing is validated or defaulted.
 */
package com.ralsanex.esf.home.bean;

import java.util.List;

public class PackageBean {
    /**
     * Null until set, so check it before iterating.
     */
    private List<MypackageBean> mypackage;

    public List<MypackageBean> getMypackage() {
        return mypackage;
    }

    public void setMypackage(List<MypackageBean> mypackage) {
        this.mypackage = mypackage;
    }

    public static class MypackageBean {

        private String names;
        /**
         * Compare with equals against "0" to "3"; Integer.parseInt would throw
         * NumberFormatException on null or an empty string.
         */
        private String currentstatus;//【0未开通，1进行中，2已过期，3为未开始】
        /**
         * Dates stay as raw strings, so any ordering or duration check must parse them first.
         */
        private String start_date;
        private String end_date;
        /**
         * The five count fields below are strings too. For example, "5" must be parsed to 5 before
         * adding or comparing, because "12" sorts before "5" as text.
         */
        private String rec_house_count;
        private String up_house_count;
        private String new_count;
        private String js_count;
        private String ref_count;
        private String month;
        private String perlimit;//经济人共享房源导致显示
        /**
         * Only the code 3 is given a meaning in its note; other values pass through unchanged.
         */
        private String is_dup;//3 重复购买
        public String getCurrentstatus() {
            return currentstatus;
        }

        public void setCurrentstatus(String currentstatus) {
            this.currentstatus = currentstatus;
        }

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getRec_house_count() {
            return rec_house_count;
        }

        public void setRec_house_count(String rec_house_count) {
            this.rec_house_count = rec_house_count;
        }

        public String getUp_house_count() {
            return up_house_count;
        }

        public void setUp_house_count(String up_house_count) {
            this.up_house_count = up_house_count;
        }

        public String getNew_count() {
            return new_count;
        }

        public void setNew_count(String new_count) {
            this.new_count = new_count;
        }

        public String getJs_count() {
            return js_count;
        }

        public void setJs_count(String js_count) {
            this.js_count = js_count;
        }

        public String getRef_count() {
            return ref_count;
        }

        public void setRef_count(String ref_count) {
            this.ref_count = ref_count;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getPerlimit() {
            return perlimit;
        }

        public void setPerlimit(String perlimit) {
            this.perlimit = perlimit;
        }

        public String getIs_dup() {
            return is_dup;
        }

        public void setIs_dup(String is_dup) {
            this.is_dup = is_dup;
        }
    }
}
