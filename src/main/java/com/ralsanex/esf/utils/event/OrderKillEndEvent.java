/*
 * Event carrying a sinaid and a type string, both fixed at construction and exposed only through
 * getters.
 */
package com.ralsanex.esf.utils.event;

/**
 * 购物订单倒计时结束消息
 */

public class OrderKillEndEvent {
    private String sinaid;
    private String type;

    public OrderKillEndEvent(String sinaid, String type) {
        super();
        this.sinaid = sinaid;
        this.type = type;
    }

    public String getSinaid() {
        return sinaid;
    }

    public String getType() {
        return type;
    }

}
