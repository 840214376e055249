/*
 * Holds a conversation id and maps the `ConvType` enum to int codes: unknown 0, single 1, group 2,
 * room 4. `getConvTypeByEnum` returns 0 for null or any unlisted value. `clone` makes a shallow
 * copy via `Object.clone`.
 */
package com.common.imsdk.chatroom;

import com.common.imsdk.chatroom.model.ConvType;

import java.io.Serializable;

/**
 * Description:会话属性实体类
 */

public class Conversation implements Serializable, Cloneable {

	public String id; // 唯一标示 1v1 user(uid) / group /system(小助手)
	
	public static int CONVTYPE_UNKNOW = 0;      // 未知
	public static int CONVTYPE_SINGLE = 1;      // 单对单
	public static int CONVTYPE_GROUP = 2;       // 群组
	public static int CONVTYPE_ROOM = 4;        // 直播间

	private static final long serialVersionUID = 4487438066580265705L;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	public static int getConvTypeByEnum(ConvType convType) {

		int ret = CONVTYPE_UNKNOW;
		
		if (convType == ConvType.unknown) {
			ret = CONVTYPE_UNKNOW;
		} else if (convType == ConvType.single) {
			ret = CONVTYPE_SINGLE;
		} else if (convType == ConvType.group) {
			ret = CONVTYPE_GROUP;
		} else if (convType == ConvType.room) {
			ret = CONVTYPE_ROOM;
		}
		
		return ret;
	}
	
}
