/*
 * Chat-room message for a user entering a room, always typed USER_ENTER_ROOM, with a description,
 * member count and user.
 */
package com.velnelix.ejulivesdk.chatroom.model;

import com.velnelix.ejulivesdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

/**
 * 新用户进入房间
 */
public class LiveUserEnterRoomMsg extends LiveCommentMsg implements Serializable {

	private static final long serialVersionUID = 6348916944456763217L;
	public LiveUserEnterRoomMsg(String roomid,String liveid) {
		super(CommentType.USER_ENTER_ROOM,roomid,liveid);
	}

	/**
	 * Distinct from the base roomId that getRoomId() returns.
	 */
	public String roomId;
	public String desc;
	public int members;
	public UserPojo mUserPojo;
	
}
