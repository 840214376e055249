package com.zalvilix.wchat.message;

/**
 * Status type.
 * 
 */
public class StatusType {
	/** none */
	public static final int none = 0;
	/** 加入 */
	public static final int join = 1;
	/** 禁言 */
	public static final int mute = 2;
	/** 取消禁言 */
	public static final int unmute = 3;
	/** 被踢 */
	public static final int kick = 4;
	/** 离开 */
	public static final int leave = 5;
	/** 即将结束 */
	public static final int willend = 6;
}
