/*
 * Base for chat-room messages. Each one carries a CommentType that is fixed at construction, plus
 * room and live ids that subclasses pass up. Both ids stay null when the one-argument constructor
 * is used.
 */
package com.velnelix.ejulivesdk.chatroom;

import java.io.Serializable;

public class LiveCommentMsg implements Serializable {
	public enum CommentType {
		DANMU,
		DEFAULT_OFFICIAL,
		CHAT,
		COUPON,
		NEW_TASK,// 新任务
		FUELROD,
		GAG,//禁言
		PLUGINS_PIC, // 插播图片
		USER_ENTER_ROOM, // 新用户进入房间
		USER_QUIT_ROOM, // 用户退出房间
		CLOSER_LIVE,//关闭直播
		USER_FOLLOW_ANCHOR,//关注主播
		SYSTEM_MESSAGE, //系统消息
		USER_SYSTEM_MESSAGE,//系统消息
		SHARE, //分享
		ATTENTION, //关注
		PROPS,
	}
	/**
	 * These are private and have no setters, so they only get values through the three-argument
	 * constructor.
	 */
	private String roomId=null;
	private String liveId=null;
	/**
	 * 命令类型
	 */
	private final CommentType commentType;
	public LiveCommentMsg(CommentType commentType) {
		this.commentType = commentType;
	}
	public LiveCommentMsg(CommentType commentType,String roomid,String liveid) {
		this.commentType = commentType;
		this.roomId = roomid;
		this.liveId = liveid;
	}
	public CommentType getCommentType() {
		return commentType;
	}
	public String getRoomId() {
		return roomId;
	}
	public String getliveId() {
		return liveId;
	}
}
