/*
 * Serializable holder for the feed-ad overview: top-level counts and totals, then rows of Advert,
 * each with a Content for the promoted topic. All values are strings, so sums or comparisons need
 * parsing by the caller. The nested classes are Serializable so the object serializes as one.
 */
package com.ralsanex.esf.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The feed-ad overview of adtopic/adlist: resource counts, totals, the coin charge and the ads (rows).
 */
public class AdvertPromotionBean implements Serializable {

    /**
     * rentnum and salenum are counts kept as text.
     */
    private String rentnum;
    private String salenum;
    /**
     * Aggregate figures sent with the list, kept unparsed like the coin fields below.
     */
    private String totalshow;
    private String totalclick;
    private String totalcharge;
    private String totalcoin;
    private String charge;
    /**
     * One Advert per row; null until set.
     */
    private List<Advert> rows;

    public String getRentnum() {
        return rentnum;
    }

    public void setRentnum(String rentnum) {
        this.rentnum = rentnum;
    }

    public String getSalenum() {
        return salenum;
    }

    public void setSalenum(String salenum) {
        this.salenum = salenum;
    }

    public String getTotalshow() {
        return totalshow;
    }

    public void setTotalshow(String totalshow) {
        this.totalshow = totalshow;
    }

    public String getTotalclick() {
        return totalclick;
    }

    public void setTotalclick(String totalclick) {
        this.totalclick = totalclick;
    }

    public String getTotalcharge() {
        return totalcharge;
    }

    public void setTotalcharge(String totalcharge) {
        this.totalcharge = totalcharge;
    }

    public String getTotalcoin() {
        return totalcoin;
    }

    public void setTotalcoin(String totalcoin) {
        this.totalcoin = totalcoin;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public List<Advert> getRows() {
        return rows;
    }

    public void setRows(List<Advert> rows) {
        this.rows = rows;
    }

    /**
     * One ad: its id, trade type, the two separate status strings status and rstatus, a ready-made
     * time text and its Content.
     */
    public static class Advert implements Serializable {
        private String id;
        private String tradetype;
        private String status;
        /**
         * Display text, not a number.
         */
        private String time_total_text;
        private String rstatus;
        private Content content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTradetype() {
            return tradetype;
        }

        public void setTradetype(String tradetype) {
            this.tradetype = tradetype;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTime_total_text() {
            return time_total_text;
        }

        public void setTime_total_text(String time_total_text) {
            this.time_total_text = time_total_text;
        }

        public String getRstatus() {
            return rstatus;
        }

        public void setRstatus(String rstatus) {
            this.rstatus = rstatus;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }
    }

    /**
     * The promoted topic of one ad: tid, title, description and a single picture URL.
     */
    public static class Content implements Serializable {
        private String tid;
        private String title;
        private String description;
        private String picurl;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }
}
