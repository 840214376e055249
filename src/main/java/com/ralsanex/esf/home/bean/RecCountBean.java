package com.ralsanex.esf.home.bean;

import java.io.Serializable;

/**
 * Certified houses: how many in all and how many are left.
 */
public class RecCountBean implements Serializable {
    private int total;
    private int last;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

}
