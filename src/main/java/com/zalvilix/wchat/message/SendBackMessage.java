/*
 * Receipt for a sent message: the tag it was sent with, the server message id, and the receipt
 * time in milliseconds, which is 0 until set.
 */
package com.zalvilix.wchat.message;

import java.io.Serializable;

/** 回执类（回调），得到服务器生成的消息id
 */
public class SendBackMessage implements Serializable {

	private static final long serialVersionUID = -140446148438338334L;

	public String withtag;

	public String serverMsgId;

	
	public long sendbacktime = 0;
	
	public SendBackMessage() {
		
	}
	
	public SendBackMessage(String tag, String serverId, long sendbacktime) {
		this.withtag = tag;
		this.serverMsgId = serverId;
		this.sendbacktime = sendbacktime;
	}
	
}
