/*
 * Voice message: raw audio bytes plus a span id and sequence number.
 */
package com.zalvilix.wchat.message;

/** 语音消息类
 */
public class AudioMessage extends MYMessage {
	/** 音频数据*/
	public byte[] audioData;
	public String spanId;
	/** 媒体序列号*/
	public int spanSequenceNo;
}
