package com.ralratra.chat.business;

/**
 * 消息接收监听（EIMClient 持有，消息经广播和 MessageObserver 分发）。
 */
public interface OnReceiveListener {
}
