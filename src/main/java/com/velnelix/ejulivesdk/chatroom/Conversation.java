/*
 * Maps the wire-chat library's ConvType enum onto the plain int conversation codes used by the
 * message models, and carries one conversation id that can be shallow-cloned.
 */
package com.velnelix.ejulivesdk.chatroom;

import com.zalvilix.wchat.message.ConvType;

import java.io.Serializable;

/**
 * 会话
 * 
 */
public class Conversation implements Serializable, Cloneable {

	private static final long serialVersionUID = 4487438066580265705L;
	/**
	 * 未知类型会话
	 */
	public static int CONVTYPE_UNKNOW = 0;
	/**
	 * 单聊会话
	 */
	public static int CONVTYPE_SINGLE = 1;
	/**
	 * 群聊会话
	 */
	public static int CONVTYPE_GROUP = 2;
	/**
	 * 
	 * 聊天室会话
	 */
	public static int CONVTYPE_ROOM = 4;
	/**
	 * 会话id
	 */
	public String id;

	/**
	 * Object.clone makes a shallow copy, so the clone shares the same id string.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * 获取会话类型
	 */
	public static int getConvTypeByEnum(ConvType type) {
		// Starting from UNKNOW means a null type or any enum value not tested below yields 0, for
		// example ConvType.room yields 4.
		int convType = Conversation.CONVTYPE_UNKNOW;
		if (type == ConvType.unknown) {
			convType = Conversation.CONVTYPE_UNKNOW;
		} else if (type == ConvType.single) {
			convType = Conversation.CONVTYPE_SINGLE;
		} else if (type == ConvType.group) {
			convType = Conversation.CONVTYPE_GROUP;
		} else if (type == ConvType.room) {
			convType = CONVTYPE_ROOM;
		}

		return convType;
	}

}
