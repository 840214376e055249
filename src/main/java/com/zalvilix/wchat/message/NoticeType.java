package com.zalvilix.wchat.message;

/** 通知类型枚举
 */
public enum NoticeType {
	/** 会话 */
	conversation(1),
	/** 异常 */
	exception(2),
	/** 回执 */
	sendback(3),
	/** 文本消息 */
	textmessage(4),
	/** 文件消息 */
	filemessage(5),
	/** 语音消息 */
	audiomessage(6),
	/** 文件发送进度通知 */
	sendfile(7),
	/** 文件接收进度通知 */	
	downloadfile(8),
	/** 朋友圈图片消息 */
	weibo(9),
	/** 群通知 */
	groupOperation(10),
	/** 系统通知 */
	system(11),
	/** 群成员通知 */
	GMembers(12),
	/** 联系人 */
	contact(13),
	/** 鉴权失效 */
	authLapse(14),
	/** 混合文本消息 */
	mixedtextmessage(15),
	/** 通知 */
	notice(16),
	/** 重连提示 */
	reconnected(17),
	/** 连接提示 */
	connecting(18),
	/** 已连接 */
	connected(19),
	/** 接收提示 */
	recieving(20),
	/** 正在登录 */
	logging(21),
	/** 掉线提示 */
	networkInterruption(22),
	/** 发送完成提示 */
	sendfinished(23),
	/** 接收进度 */
	downloadfileprogress(24),
	/** 流媒体状态 */
	wmediastate(25),
	/** 未接来电 */
	misscall(26),
	   /** 网络变化 */
	networkType(27),
    /** 离线消息 */
	historymessage(28),
	/** 会议资源 */
	conferenceResources(29),
	/** 房间失效 */
	roominvalid(30),
	/** 发送消息失败 */
	senderror(31),
	/** 未读数 */
	recvUnreadNum(32),
	/** 屏蔽通知 */
	recvShieldNum(33),
	/** 自定义文本消息 */
	customtext(34),
	/** 表情消息 */
	emotion(35),
	/** 断开连接 */
	disconnected(36),
	/** 重连失败 */
	unReconnect(37),
	/** unknown */
	unknown(99);

	/**
	 * valueOf matches on this number, not on ordinal, so every new constant needs a distinct
	 * value.
	 */
	private final int value;

	private NoticeType(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	/**
	 * 传int，返回枚举类型
	 * @param value
	 * @return
	 */
	public static NoticeType valueOf(int value) {
		for (NoticeType type : NoticeType.values()) {
			if (value == type.value)
				return type;
		}
		return unknown;
	}
}
