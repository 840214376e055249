/*
 * A single-field wrapper around the tapped notification's push message.
 */
package com.ralratra.chat.bean;

/**
 * 点击了推送通知：p 为该通知的推送消息。
 */
public class NotificationEntity {
    public PushMessageEntity p;

    public NotificationEntity(PushMessageEntity p) {
        this.p = p;
    }
}
