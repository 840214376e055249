/*
 * Describes one price option with a title, a month count, a price and a coupon price.
 */
package com.ralsanex.esf.mine.bean;

/**
 * A package price: months, the price and the price after the coupon.
 */
public class SaleListBean {
    private String title;
    private String month;
    /**
     * Both amounts are strings, so parse them before comparing or subtracting; either may be null.
     */
    private String money;
    private String coumoney;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCoumoney() {
        return coumoney;
    }

    public void setCoumoney(String coumoney) {
        this.coumoney = coumoney;
    }
}
