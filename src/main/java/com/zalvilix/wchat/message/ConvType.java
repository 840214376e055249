package com.zalvilix.wchat.message;

/**
 * The conversation type.
 * 
 */
public enum ConvType {
	/** 单人聊天 */
	single(1),
	/** 群聊 */
	group(2),
	/** 讨论组聊天 */
	sub(3),
	/** 语音房间聊天*/
	room(4),
	/** unknown */
	unknown(99);

	private final int value;

	private ConvType(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}
	
	/**
	 * 传int，返回枚举类型Convtype
	 * @param value
	 * @return
	 */
	public static ConvType valueOf(int value) {
		for (ConvType type : ConvType.values()) {
			if (value == type.value)
				return type;
		}
		return unknown;
	}
}
