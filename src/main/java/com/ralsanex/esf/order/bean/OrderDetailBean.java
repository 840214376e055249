/*
 * Holds the details of one order as Strings only, with one getter and setter per field and no
 * parsing, defaults or checks, so every field reads null until set. Unlike OrderCreateBean it does
 * not implement Serializable, and several related values are named differently, so moving data
 * between the two beans has to be mapped field by field.
 */
package com.ralsanex.esf.order.bean;

public class OrderDetailBean {
    /**
     * Both id and ordnum are kept; nothing here ties one to the other.
     */
    private String id;
    private String ordnum;
    /**
     * amount, money and offprice are separate strings; nothing here computes one from the others.
     */
    private String amount;
    private String money;
    private String names;
    /**
     * A String here, while OrderCreateBean keeps vcount as an int, so numeric use needs parsing.
     */
    private String vcount;
    private String offprice;
    /**
     * Kept as raw text; any checks on it have to compare strings.
     */
    private String ordstat;
    /**
     * The org_ dates and start_date/end_date are independent fields; setting one pair leaves the
     * other untouched.
     */
    private String org_start_date;
    private String org_end_date;
    private String cdate;
    private String month;
    private String ref_count;
    /**
     * Named up_house_count here but up_count in OrderCreateBean, and rec_house_count has no
     * counterpart there.
     */
    private String up_house_count;
    private String new_count;
    private String js_count;
    private String total_count;
    private String rec_house_count;
    private String start_date;
    private String end_date;
    private String pay_down_time;
    /**
     * A plain String, whereas OrderCreateBean models its coupon as a CouponBean with an id and a
     * value.
     */
    private String coupon;
    /**
     * coin and rateprice are unparsed text like the other amounts.
     */
    private String coin;
    private String perlimit;
    private String recommenuser;
    private String rateprice;
    /**
     * Also present in CoinPrePayBean as a String, so values can be passed across unchanged.
     */
    private String is_recommen;
    /**
     * Stored as text like the other flags, so any true or false meaning is decided by the caller.
     */
    private String is_dup;
    private String sale_name;
    private String udate;
    /**
     * Declared last, but its accessors come first; the order of fields and accessors carries no
     * meaning.
     */
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUdate() {
        return udate;
    }

    public void setUdate(String udate) {
        this.udate = udate;
    }

    public String getSale_name() {
        return sale_name;
    }

    public void setSale_name(String sale_name) {
        this.sale_name = sale_name;
    }

    public String getIs_recommen() {
        return is_recommen;
    }

    public void setIs_recommen(String is_recommen) {
        this.is_recommen = is_recommen;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrdnum() {
        return ordnum;
    }

    public void setOrdnum(String ordnum) {
        this.ordnum = ordnum;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    /**
     * Returns the raw text, possibly null or non-numeric; callers parse it themselves.
     */
    public String getVcount() {
        return vcount;
    }

    public void setVcount(String vcount) {
        this.vcount = vcount;
    }

    public String getOffprice() {
        return offprice;
    }

    public void setOffprice(String offprice) {
        this.offprice = offprice;
    }

    public String getOrdstat() {
        return ordstat;
    }

    public void setOrdstat(String ordstat) {
        this.ordstat = ordstat;
    }

    public String getOrg_start_date() {
        return org_start_date;
    }

    public void setOrg_start_date(String org_start_date) {
        this.org_start_date = org_start_date;
    }

    public String getOrg_end_date() {
        return org_end_date;
    }

    public void setOrg_end_date(String org_end_date) {
        this.org_end_date = org_end_date;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getRef_count() {
        return ref_count;
    }

    public void setRef_count(String ref_count) {
        this.ref_count = ref_count;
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

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getRec_house_count() {
        return rec_house_count;
    }

    public void setRec_house_count(String rec_house_count) {
        this.rec_house_count = rec_house_count;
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

    /**
     * Kept as text and not interpreted as a date here.
     */
    public String getPay_down_time() {
        return pay_down_time;
    }

    public void setPay_down_time(String pay_down_time) {
        this.pay_down_time = pay_down_time;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getPerlimit() {
        return perlimit;
    }

    public void setPerlimit(String perlimit) {
        this.perlimit = perlimit;
    }

    public String getRecommenuser() {
        return recommenuser;
    }

    public void setRecommenuser(String recommenuser) {
        this.recommenuser = recommenuser;
    }

    public String getRateprice() {
        return rateprice;
    }

    public void setRateprice(String rateprice) {
        this.rateprice = rateprice;
    }

    public String getIs_dup() {
        return is_dup;
    }

    public void setIs_dup(String is_dup) {
        this.is_dup = is_dup;
    }
}
