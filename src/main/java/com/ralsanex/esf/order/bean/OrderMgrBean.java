/*
 * Carries one order from the order list as plain strings plus an int type, and has no logic of its
 * own. Any parsing of amount or cdate, and any reading of type or ordstat, is done by the code
 * that uses it.
 */
package com.ralsanex.esf.order.bean;

/**
 * An order of the order list (pay/order): type 2 a coin top-up, else a package; ordstat its state
 * ("0" unpaid, "1" paid, "-1" cancelled).
 */
public class OrderMgrBean {
    private String orderid;
    /**
     * An int, unlike every other field here, so callers compare it with == against numbers.
     */
    private int type;
    private String ordnum;
    private String names;
    private String amount;
    private String cdate;
    /**
     * Kept as a String, so state checks must compare with equals against the quoted values.
     */
    private String ordstat;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrdnum() {
        return ordnum;
    }

    public void setOrdnum(String ordnum) {
        this.ordnum = ordnum;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getOrdstat() {
        return ordstat;
    }

    public void setOrdstat(String ordstat) {
        this.ordstat = ordstat;
    }
}
