/*
 * Carries bid, ordnum, amount, isapplepay and a paytype list for a purchase, with plain getters
 * and setters and no checks.
 */
package com.ralsanex.esf.order.bean;

import java.util.ArrayList;

public class OrderBuyBean {
    private String bid;
    private String ordnum;
    private String amount;
    /**
     * The only int field, so it reads 0 until set, while the String fields read null.
     */
    private int isapplepay;
    private ArrayList<String> paytype;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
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

    public int getIsapplepay() {
        return isapplepay;
    }

    public void setIsapplepay(int isapplepay) {
        this.isapplepay = isapplepay;
    }

    public ArrayList<String> getPaytype() {
        return paytype;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getPaytype.
     */
    public void setPaytype(ArrayList<String> paytype) {
        this.paytype = paytype;
    }
}
