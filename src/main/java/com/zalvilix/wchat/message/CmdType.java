package com.zalvilix.wchat.message;

/**
 *  Cmd type.
 * 
 */
public class CmdType {
	/** 非法回话cmd */
	public static final int none = 0;
	/** 请求房间 */
	public static final int requesRoom = 1;
	/** 邀请人 */
	public static final int inviteUsers = 2;
	/** 被邀请人 */
	public static final int beingInvited = 3;
	/** 踢人 */
	public static final int kick = 4;
	/** 禁言 */
	public static final int mute = 5;
	/** 取消禁言  */
	public static final int unmute = 6;
	/** 房间列表 */
	public static final int list = 7;
	/** 通知 */
	public static final int notice = 8;
}
