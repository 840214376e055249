package com.zalvilix.wchat.message;

/**普通文本消息，消息内容
 */
public class TextMessage extends MYMessage {
	/** 消息内容*/
	public String text;
}
