/*
 * Holds one draw result as loose string fields, plus a nested customer record. Unlike the other
 * beans here it is not Serializable, so it cannot be passed as a Serializable extra as it stands.
 */
package com.ralsanex.esf.customer.bean;

/**
 * The outcome of one draw (customer/rush): a customer, or a card (lucky, joke, tip, not enough coins), with rewards and the coins left.
 */
public class CustomerBean {
    /**
     * status and result are separate raw strings; nothing here ties either one to a particular
     * card kind.
     */
    private String status;
    private String result;
    private String title;
    private String txt;
    private String url;
    /**
     * Null unless set, so callers must check it before reading the customer.
     */
    private CustomerHistoryBean customer_info;
    /**
     * The three share fields are independent; any of them can be null while the others are set.
     */
    private String customer_share_txt;
    private String customer_share_pic;
    private String customer_share_url;
    private String empty_reward_txt;
    /**
     * Like coin, this is a String, so arithmetic needs parsing and must handle null or non-numeric
     * text.
     */
    private String empty_reward_coin;
    private String cost_reward_txt;
    /**
     * A raw flag string with no type checking; a caller compares it as text.
     */
    private String customer_empty;
    /**
     * The remaining coins as text, with no check that the value is a valid number.
     */
    private String coin;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CustomerHistoryBean getCustomer_info() {
        return customer_info;
    }

    public void setCustomer_info(CustomerHistoryBean customer_info) {
        this.customer_info = customer_info;
    }

    public String getCustomer_share_txt() {
        return customer_share_txt;
    }

    public void setCustomer_share_txt(String customer_share_txt) {
        this.customer_share_txt = customer_share_txt;
    }

    public String getCustomer_share_pic() {
        return customer_share_pic;
    }

    public void setCustomer_share_pic(String customer_share_pic) {
        this.customer_share_pic = customer_share_pic;
    }

    public String getCustomer_share_url() {
        return customer_share_url;
    }

    public void setCustomer_share_url(String customer_share_url) {
        this.customer_share_url = customer_share_url;
    }

    public String getEmpty_reward_txt() {
        return empty_reward_txt;
    }

    public void setEmpty_reward_txt(String empty_reward_txt) {
        this.empty_reward_txt = empty_reward_txt;
    }

    public String getEmpty_reward_coin() {
        return empty_reward_coin;
    }

    public void setEmpty_reward_coin(String empty_reward_coin) {
        this.empty_reward_coin = empty_reward_coin;
    }

    public String getCost_reward_txt() {
        return cost_reward_txt;
    }

    public void setCost_reward_txt(String cost_reward_txt) {
        this.cost_reward_txt = cost_reward_txt;
    }

    public String getCustomer_empty() {
        return customer_empty;
    }

    public void setCustomer_empty(String customer_empty) {
        this.customer_empty = customer_empty;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
