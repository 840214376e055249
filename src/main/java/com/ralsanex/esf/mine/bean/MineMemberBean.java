/*
 * Holds the member packages the user owns as a list of package records with a name, state flags,
 * counts and a month/date range. The outer object only wraps that list, and each ListBean is a
 * plain holder with no parsing or checks of its own.
 */
package com.ralsanex.esf.mine.bean;

import java.util.List;

/**
 * My packages (portal/package).
 */
public class MineMemberBean {
    /**
     * Null until setMypackage is called; the getter returns the stored list itself, so callers
     * that edit it change this bean's state.
     */
    private List<ListBean> mypackage;

    public List<ListBean> getMypackage() {
        return mypackage;
    }

    public void setMypackage(List<ListBean> mypackage) {
        this.mypackage = mypackage;
    }

    /**
     * A package: is_dup 1 a VIP one, currentstatus 1 running (else waiting), the counts it allows.
     */
    public static class ListBean {
        private String name;
        /**
         * An int, so a missing value reads as 0, which is not the VIP value.
         */
        private int is_dup;
        /**
         * Defaults to 0 when never set, which falls in the non-running case.
         */
        private int currentstatus;
        /**
         * The three counts are plain ints with no bounds check here, and each is 0 when unset.
         */
        private int vcount;
        private int up_count;
        private int total_count;
        /**
         * The month and both dates are kept as raw text; nothing here parses or orders them.
         */
        private String month;
        private String start_date;
        private String end_date;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_dup() {
            return is_dup;
        }

        public void setIs_dup(int is_dup) {
            this.is_dup = is_dup;
        }

        public int getCurrentstatus() {
            return currentstatus;
        }

        public void setCurrentstatus(int currentstatus) {
            this.currentstatus = currentstatus;
        }

        public int getVcount() {
            return vcount;
        }

        public void setVcount(int vcount) {
            this.vcount = vcount;
        }

        public int getUp_count() {
            return up_count;
        }

        public void setUp_count(int up_count) {
            this.up_count = up_count;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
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
    }
}
