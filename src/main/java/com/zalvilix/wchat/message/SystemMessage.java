package com.zalvilix.wchat.message;

/** 系统消息类
 */
public class SystemMessage extends MYMessage {
	/**  消息内容*/
	public String content;
}
