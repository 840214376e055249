package com.zalvilix.wchat.message;

/**
 * 微米聊天消息类 文本，文件，语音，回执消息父类
 */
public class MYMessage {
	/** 消息的id */
	public String msgId;
	/** 发送人的用户id*/
	public String fromuid;
	/** 接收人的用户id*/
	public String touid;
	/** 附加数据*/
	public byte[] padding;
	/** 时间*/
	public long time;
	/** 消息的类型：私聊，群聊*/
	public ConvType convType;
}
