/*
 * Event carrying one CouponChildBean set at construction; subscribers read it with getBean and may
 * replace it with setBean.
 */
package com.ralsanex.esf.utils.event;

import com.ralsanex.esf.mine.bean.CouponChildBean;

/**
 * 选中优惠券
 */
public class CouponEvent {
    private CouponChildBean bean;

    public CouponEvent(CouponChildBean bean) {
        super();
        this.bean = bean;
    }

    public CouponChildBean getBean() {
        return bean;
    }

    public void setBean(CouponChildBean bean) {
        this.bean = bean;
    }

}
