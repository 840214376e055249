/*
 * Wraps a list of CouponChildBean entries, condata, behind a plain getter and setter.
 */
package com.ralsanex.esf.mine.bean;

import java.util.List;

public class CouponBean {

    private List<CouponChildBean> condata;

    public List<CouponChildBean> getCondata() {
        return condata;
    }

    public void setCondata(List<CouponChildBean> condata) {
        this.condata = condata;
    }

}
