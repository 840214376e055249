package com.zalvilix.wchat.message;

import com.zalvilix.wchat.protocol.GroupOperationType;

/**  群通知类
 */
public class GroupMessage {
	/** 群操作类型*/
	public GroupOperationType type;
	/** 发起人id*/
	public String fromuid;
	/** 	进群验证用户id*/
	public String uid;
	/** 群号*/
	public String gid;
}
