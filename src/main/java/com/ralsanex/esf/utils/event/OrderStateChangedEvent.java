/*
 * Event with two public mutable strings, an order id and a state; the no-argument constructor
 * leaves both null.
 */
package com.ralsanex.esf.utils.event;

/**
 * 订单状态发生变化时的事件
 */

public class OrderStateChangedEvent {

    public String orderId;
    public String orderState;

    public OrderStateChangedEvent() {
    }

    public OrderStateChangedEvent(String orderId, String orderState) {
        this.orderId = orderId;
        this.orderState = orderState;
    }
}
