/*
 * Holds one unit for the sender: either ready body bytes, or a FileEntity whose chunk the sender
 * reads when the body is null. It also carries the folder id, message ids and timeout tag used to
 * arm timers and post send notices.
 */
package com.zalvilix.wchat.util;

import java.util.List;

public class MessageEntity {
	private List<String> msgId;
	private String folderId;
	private byte[] httpBody;
	private String timeoutTag;
	private FileEntity fileEntity;
	
	public MessageEntity(){
		
	}
	public MessageEntity(byte[] httpBody){
		this.httpBody = httpBody;
	}
	public MessageEntity(String folderId,List<String> msgId,byte[] httpBody){
		this.folderId = folderId;
		this.msgId =  msgId;
		this.httpBody = httpBody;
	}
	
	public String getFolderId() {
		return folderId;
	}
	public List<String> getMsgId() {
		return msgId;
	}
	public byte[] getHttpEntity() {
		return httpBody;
	}
	public String getTimeoutTag() {
		return timeoutTag;
	}

	public FileEntity getFileEntity() {
		return fileEntity;
	}
	public void setTimeoutTag(String timeTag) {
		this.timeoutTag = timeTag;
	}
	public void setFileEntity(FileEntity fileEntity) {
		this.fileEntity = fileEntity;
	}
}
