/*
 * Serializable order-action record. Its fields are private and have setters but no getters, so
 * code outside the class can write the values but not read them back. Being Serializable lets the
 * whole object travel as a broadcast extra.
 */
package com.ralratra.chat.bean;

import java.io.Serializable;

/**
 * 工单动作（orderAction），随广播 "data" 传递。
 */
public class OrderEntity implements Serializable {
    /**
     * id and orderId are separate strings; neither is checked against the other.
     */
    private String id;
    private String orderId;
    private String orderKey;
    private String groupUid;
    private String fromId;
    private String toId;
    private String ofusr;
    private String body;
    private String bodyType;
    private String ext;
    private String orderExt;
    private String orderType;
    private String orderAction;
    private String orderProcessResult;
    /**
     * An int that stays 0 when never set.
     */
    private int orderActionState;
    /**
     * A long that stays 0 when never set.
     */
    private long createTime;

    /**
     * Each setter stores its argument as given, so null and empty strings are accepted without
     * checks.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public void setGroupUid(String groupUid) {
        this.groupUid = groupUid;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setOfusr(String ofusr) {
        this.ofusr = ofusr;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setOrderExt(String orderExt) {
        this.orderExt = orderExt;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderAction(String orderAction) {
        this.orderAction = orderAction;
    }

    public void setOrderProcessResult(String orderProcessResult) {
        this.orderProcessResult = orderProcessResult;
    }

    public void setOrderActionState(int orderActionState) {
        this.orderActionState = orderActionState;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
