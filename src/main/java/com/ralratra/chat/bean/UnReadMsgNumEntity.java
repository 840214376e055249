/*
 * Carries the unread total that MessageObserver.sumNum sends to observers.
 */
package com.ralratra.chat.bean;

/**
 * 未读消息总数。
 */
public class UnReadMsgNumEntity {
    public int num;

    public UnReadMsgNumEntity(int num) {
        this.num = num;
    }
}
