/*
 * Holds coin pre-payment settings as raw strings plus two lists, prelist of strings and ratelist
 * of RateListBean entries, and does no validation. RateListBean keeps one ranges text and turns it
 * into two integer bounds on demand, re-splitting the text on every call.
 */
package com.ralsanex.esf.order.bean;

import com.ralsanex.esf.utils.Utils;

import java.util.List;

public class CoinPrePayBean {
    private String mincoin;
    private String maxcoin;
    private String rate;
    private String is_recommen;
    private List<String> prelist;
    private List<RateListBean> ratelist;

    public String getMincoin() {
        return mincoin;
    }

    public void setMincoin(String mincoin) {
        this.mincoin = mincoin;
    }

    public String getMaxcoin() {
        return maxcoin;
    }

    public void setMaxcoin(String maxcoin) {
        this.maxcoin = maxcoin;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getIs_recommen() {
        return is_recommen;
    }

    public void setIs_recommen(String is_recommen) {
        this.is_recommen = is_recommen;
    }

    public List<String> getPrelist() {
        return prelist;
    }

    public void setPrelist(List<String> prelist) {
        this.prelist = prelist;
    }

    public List<RateListBean> getRatelist() {
        return ratelist;
    }

    public void setRatelist(List<RateListBean> ratelist) {
        this.ratelist = ratelist;
    }

    public static class RateListBean {
        private String ranges;
        private String rate;

        public String getRanges() {
            return ranges;
        }

        public void setRanges(String ranges) {
            this.ranges = ranges;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
        /**
         * Returns the number before the first hyphen: "100-500" splits into "100" and "500", so
         * this gives whatever Utils.tryParseInt makes of "100" with 0 as its second argument. A
         * null ranges, or one with no hyphen, returns 0 without parsing. A lone "-" splits into an
         * empty array, and the length check turns that into 0.
         */
        public int getStartPrice(){
            if(ranges != null && ranges.contains("-")){
                if(ranges.split("-").length > 0){
                    return  Utils.tryParseInt(ranges.split("-")[0],0) ;
                }
            }
            return 0;
        }
        /**
         * Takes the second piece instead. String.split drops trailing empty strings, so "100-"
         * yields only one piece and this returns 0 from the length check.
         */
        public int getEndPrice(){
            if(ranges != null && ranges.contains("-")){
                if(ranges.split("-").length > 1){
                    return  Utils.tryParseInt(ranges.split("-")[1],0) ;
                }
            }
            return 0;
        }
    }
}
