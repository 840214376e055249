/*
 * Holds one order response as plain fields that a JSON mapper or caller fills through the setters
 * and screens read back through the getters; no method computes or checks anything. Almost every
 * value is kept as the String the server sent, so amounts, counts, day limits and flags must be
 * parsed or compared by the caller. Any field never set stays null. Being Serializable, an
 * instance can go into an Intent or Bundle, but serializing succeeds only if pay_popup is null or
 * itself Serializable.
 */
package com.ralsanex.esf.video_buy.bean;

import com.ralsanex.esf.member.bean.CheckUpgradeBean;

import java.io.Serializable;

/**
 * An order as the server states it: a video promotion order being opened or paid (homevideoad/order),
 * a house-ad promotion quote (promotion/houseadack) and a goods exchange (mall/goodshistory, mall/paygoods).
 */
public class VideoOrderBean implements Serializable {
    /**
     * The same key name appears on VideoPromotionBean.ItemBean and VideoSaleListBean, so an order
     * can be matched to the row it came from by comparing these Strings with equals.
     */
    private String sinaid;
    private String communityname;
    private String district;
    private String block;
    private String housecount;
    private String reccount;
    private String agentcount;
    private String level;
    private String type;
    /**
     * The price fields stay Strings, so any arithmetic needs a parse first. Integer.parseInt fails
     * on a decimal such as "12.5" and on null, so check for null and use Double or BigDecimal when
     * fractions can occur.
     */
    private String price;
    private String original_price;
    private String rush_price;
    private String current_price;
    private String total_price;
    private String discount;
    private String remain;
    /**
     * Flags such as this one are Strings, so a test must use equals; == compares references and
     * can be false even for equal text.
     */
    private String coin_flag;
    private String is_quality_tips;
    private String promotion_time;
    private String start_time;
    private String show_tip;
    private String tips;
    /**
     * days, min_days and max_days are all Strings, so a range check must parse them first;
     * comparing the text would rank "9" above "30".
     */
    private String days;
    private String min_days;
    private String max_days;
    private String price_unit;
    private String title;
    /**
     * status and status_msg are stored as sent and nothing here ties one to the other, so a caller
     * reading one should not assume the other is set.
     */
    private String status;
    private String status_msg;
    private String ordername;
    private String ordernum;
    /**
     * VideoRecordBean stores pay_time as a long, but this order keeps it as a String, so the two
     * cannot be compared without parsing.
     */
    private String pay_time;
    private String type_txt;
    private String coin;
    private String coin_txt;
    private String name;
    private String pid;
    private String ratemark;
    private String expiry_date;
    /**
     * The only field that is not a String: a nested CheckUpgradeBean, null until set, and the
     * reason serialization depends on that class too.
     */
    private CheckUpgradeBean pay_popup;

    public String getSinaid() {
        return sinaid;
    }

    public void setSinaid(String sinaid) {
        this.sinaid = sinaid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getHousecount() {
        return housecount;
    }

    public void setHousecount(String housecount) {
        this.housecount = housecount;
    }

    public String getReccount() {
        return reccount;
    }

    public void setReccount(String reccount) {
        this.reccount = reccount;
    }

    public String getAgentcount() {
        return agentcount;
    }

    public void setAgentcount(String agentcount) {
        this.agentcount = agentcount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getRush_price() {
        return rush_price;
    }

    public void setRush_price(String rush_price) {
        this.rush_price = rush_price;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getCoin_flag() {
        return coin_flag;
    }

    public void setCoin_flag(String coin_flag) {
        this.coin_flag = coin_flag;
    }

    public String getIs_quality_tips() {
        return is_quality_tips;
    }

    public void setIs_quality_tips(String is_quality_tips) {
        this.is_quality_tips = is_quality_tips;
    }

    public String getPromotion_time() {
        return promotion_time;
    }

    public void setPromotion_time(String promotion_time) {
        this.promotion_time = promotion_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getShow_tip() {
        return show_tip;
    }

    public void setShow_tip(String show_tip) {
        this.show_tip = show_tip;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getMin_days() {
        return min_days;
    }

    public void setMin_days(String min_days) {
        this.min_days = min_days;
    }

    public String getMax_days() {
        return max_days;
    }

    public void setMax_days(String max_days) {
        this.max_days = max_days;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getType_txt() {
        return type_txt;
    }

    public void setType_txt(String type_txt) {
        this.type_txt = type_txt;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoin_txt() {
        return coin_txt;
    }

    public void setCoin_txt(String coin_txt) {
        this.coin_txt = coin_txt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRatemark() {
        return ratemark;
    }

    public void setRatemark(String ratemark) {
        this.ratemark = ratemark;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through it show up in this order.
     */
    public CheckUpgradeBean getPay_popup() {
        return pay_popup;
    }

    /**
     * Replaces the nested object outright; after passing null, getPay_popup returns null.
     */
    public void setPay_popup(CheckUpgradeBean pay_popup) {
        this.pay_popup = pay_popup;
    }
}
