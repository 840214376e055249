package com.zalvilix.wchat.message;

/**
 * The Enum NetworkType.
 */
public enum NetworkType {
	/**  WIFI */
	WIFI(1),
	/**  2G 移动网络 */
	MOBILE_2G(2),
	/**  3G 移动网络 */
	MOBILE_3G(3),
	/**  4G 移动网络 */
	MOBILE_4G(4),
	/**  NETLESS */
	NETLESS(5),
	/**  NONE */
	NONE(6),
	/**  UNKNOWN */
	UNKNOWN(99);

	private final int value;

	private NetworkType(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	/**
	 * 传int，返回对应的枚举类型
	 */
	public static NetworkType valueOf(int value) {
		for (NetworkType type : NetworkType.values()) {
			if (value == type.value)
				return type;
		}
		
		return UNKNOWN;
	}
}
