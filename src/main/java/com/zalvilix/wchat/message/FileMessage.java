/*
 * File message: type, name, length, piece size, server file id, thumbnail, and the break points
 * already received, for resuming transfers.
 */
package com.zalvilix.wchat.message;

import com.zalvilix.wchat.protocol.MetaMessageType;

import java.util.List;

/** 文件消息类
 */
public class FileMessage extends MYMessage {
	/** 文件类型
 	 */
	public MetaMessageType type;
	/** 文件名字（文件路径）*/
	public String filename;
	/** 文件长度*/
	public int fileLength;
	/** 文件上传单片大小*/
	public int pieceSize;
	public int limit;
	/** 文件服务器的id*/
	public String fileId;
	/** 文件缩略图*/
	public byte[] thumbData;
	/** 接收过的文件断点*/
	public List<Integer> hasReveive;
}
