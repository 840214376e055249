/*
 * Pairs a notice type with an untyped message; the type tells what message holds.
 */
package com.zalvilix.wchat.message;

/** 历史消息统一类
 */
public class HistoryMessage {
	public NoticeType type;
	public Object message;

	public HistoryMessage() {
	}

	public HistoryMessage(NoticeType type, Object message) {
		this.type = type;
		this.message = message;
	}

}
