/*
 * Holds bid, ordnum, amount and a paytype list with plain accessors; it has the same fields as
 * OrderBuyBean except isapplepay, but the two classes share no type.
 */
package com.ralsanex.esf.order.bean;

import java.util.ArrayList;

public class OrderConfirmBean {
    private String bid;
    private String ordnum;
    private String amount;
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

    public ArrayList<String> getPaytype() {
        return paytype;
    }

    /**
     * Keeps the given list reference rather than a copy.
     */
    public void setPaytype(ArrayList<String> paytype) {
        this.paytype = paytype;
    }
}
