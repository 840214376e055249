/*
 * Holds one static, unbounded notice queue that handlers add to; closing it only clears the
 * notices still waiting.
 */
package com.zalvilix.wchat.message;

import java.util.concurrent.LinkedBlockingQueue;

/** 消息队列对应的类（存储收到的消息，枚举消息）
 */
public class NotifyCenter {

	public static LinkedBlockingQueue<WeimiNotice> clientNotifyChannel = new LinkedBlockingQueue<WeimiNotice>();

	/**
	 * 关闭NotifyCenter
	 */
	public static void closeNotifyCenter() {
		clientNotifyChannel.clear();
	}
}
