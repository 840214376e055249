package com.ralratra.chat.utils;

/**
 * 消息状态，经 MessageObserver.updateMessageStatus 通知。
 */
public enum EIMMsgStatus {
    Read, sendFail
}
