/*
 * Serializable bean for a paged list of coin changes, holding the remaining amount as text, the
 * page size, the total count and one CoinDetail per entry. It has plain getters and setters only,
 * with no parsing or checks, so callers must handle null strings and a null list themselves.
 */
package com.ralsanex.esf.circle.bean;

import java.io.Serializable;
import java.util.List;

public class PromotionCoinBean implements Serializable {
    /**
     * Kept as a String, not a number, so its format is whatever the data source supplies; nothing
     * here parses it.
     */
    private String coinremain;
    private int pagesize;
    private int total;
    /**
     * Null when the data carries no list; the getter returns the stored reference as is.
     */
    private List<CoinDetail> list;

    public String getCoinremain() {
        return coinremain;
    }

    public void setCoinremain(String coinremain) {
        this.coinremain = coinremain;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CoinDetail> getList() {
        return list;
    }

    public void setList(List<CoinDetail> list) {
        this.list = list;
    }

    /**
     * One coin change entry. Every field is a raw String, including the change amount and the
     * times, so any numeric use needs parsing by the caller.
     */
    public static class CoinDetail implements Serializable {
        private String statdate;
        private String change;
        private String changename;
        /**
         * ctime and ctime_text are stored separately; nothing in this class derives one from the
         * other.
         */
        private String ctime;
        private String ctime_text;
        private String citycode;
        /**
         * changetype is held as text, and no values for it are checked here.
         */
        private String changetype;

        public String getStatdate() {
            return statdate;
        }

        public void setStatdate(String statdate) {
            this.statdate = statdate;
        }

        public String getChangetype() {
            return changetype;
        }

        public void setChangetype(String changetype) {
            this.changetype = changetype;
        }

        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }

        public String getChangename() {
            return changename;
        }

        public void setChangename(String changename) {
            this.changename = changename;
        }

        public String getCtime_text() {
            return ctime_text;
        }

        public void setCtime_text(String ctime_text) {
            this.ctime_text = ctime_text;
        }
    }
}
