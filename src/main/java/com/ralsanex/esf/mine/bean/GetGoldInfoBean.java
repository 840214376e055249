/*
 * Data holder with no logic. total and limit are kept as strings, and detail holds the change
 * records, each with a title, cdate and change, also strings. Callers that add up or compare
 * amounts must parse them first and must allow for a null detail.
 */
package com.ralsanex.esf.mine.bean;

import java.util.List;

/**
 * Gold coin balance and records (coin/info): total, the limit, one page of changes.
 */
public class GetGoldInfoBean {
    private String total;
    private String limit;
    private List<GetGoldInfoDetailBean> detail;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public List<GetGoldInfoDetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<GetGoldInfoDetailBean> detail) {
        this.detail = detail;
    }

    /**
     * Static nested, so one instance can be built for each record in detail.
     */
    public static class GetGoldInfoDetailBean {
        private String title;
        private String cdate;
        /**
         * Kept as text, so its sign and format are exactly what was set; nothing here parses it.
         */
        private String change;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }
    }
}
