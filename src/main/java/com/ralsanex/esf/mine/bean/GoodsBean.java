/*
 * Plain holder with no logic. Every field is a String, including price, payprice, rate and remain,
 * so nothing here computes how they relate. GoodsAdapter reads picurl, title and price from it to
 * draw a cell.
 */
package com.ralsanex.esf.mine.bean;

/**
 * A goods item of the gold-coin mall: its price, the price paid at the member's rate, and the
 * coins the member has left.
 */
public class GoodsBean {
    private String pid;
    private String title;
    private String picurl;
    private String price;
    private String payprice;
    /**
     * Stored, not applied; setting price and rate leaves payprice unchanged unless it is set too.
     */
    private String rate;
    /**
     * Text; it must be parsed to compare with price or payprice.
     */
    private String remain;
    /**
     * Kept as text with no handling here.
     */
    private String coin_flag;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayprice() {
        return payprice;
    }

    public void setPayprice(String payprice) {
        this.payprice = payprice;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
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
}
