package com.velnelix.ejulivesdk.chatroom.model;

import java.io.Serializable;
import java.util.UUID;

public class MsgInfo implements Serializable {
	/**
	 * 处理状态，已处理
	 */
	public static int PROCESSED_DONE = 0;
	/**
	 * 处理状态，为处理
	 */
	public static int PROCESSED_UNDONE = 1;
	/**
	 * 处理状态，为处理（扩展状态：扩展状态1）
	 */
	public static int PROCESSED_DONE_EXT1 = 2;

	/**
	 * 点赞状态，未点赞
	 */
	public static int PIC_PRAISED_FALSE = 0;
	/**
	 * 点赞状态，已点赞
	 */
	public static int PIC_PRAISED_TRUE = 1;
	/**
	 * 点赞状态，未点赞
	 */
	public static int PIC_PRAISED_DEFAULT = PIC_PRAISED_FALSE;

	/**
	 * 消息已读状态
	 */
	public static int MSG_READ_STAT_READED = 1;
	/**
	 * 消息未读状态
	 */
	public static int MSG_READ_STAT_UNREAD = 2;
	/**
	 * 消息不参于标识“未读”功能
	 */
	public static int MSG_READ_STAT_IGNORE = 3;

	/**
	 * MsgInfo的消息序号默认值
	 */
	public static final long ORDER_NUM_DEFAULT = 1;
	/**
	 * 消息唯一标识 客户端生成UUID
	 */
	public String msg_id;
	/**
	 * 消息归属userid
	 */
	public String owner;
	/**
	 * 消息from_id
	 */
	public String from_id;
	/**
	 * 消息to_id
	 */
	public String to_id;
	/**
	 * 会话类型
	 *
	 * @see Conversation#CONVTYPE_SINGLE
	 * @see Conversation#CONVTYPE_GROUP
	 */
	public int convType;
	/**
	 * 消息类型
	 */
	public int msg_type;

	/**
	 * 消息类型subtype
	 */
	public String subType;
	/**
	 * msg内容
	 */
	public String msg;
	/**
	 * 备注
	 */
	public String extra;
	/**
	 * 秒时间戳
	 */
	public String timestamp;
	/**
	 * 缩略图本地路径
	 */
	public String thumbnailPath;
	/**
	 * 语音消息播放情况
	 */
	public String audio_readtime;
	/**
	 * 是否正在播放语音小
	 */
	public boolean isAudioPlaying;
	/**
	 * msg从IM服务器获取到的id
	 */
	public String serverMsgId;

	/**
	 * 消息发送状态
	 */
	public int send_status;
	/**
	 * 点赞状态
	 */
	public int picPraised = PIC_PRAISED_DEFAULT;
	/**
	 * 处理状态
	 */
	public int processed;
	/**
	 * 服务器消息扩展字段
	 */
	public String extendMsg;
	/**
	 * 标识是否为历史信息, 即通过拉取离线消息、漫游后的消息
	 */
	public boolean isHistory = false;
	/**
	 * 消息序号，由消息栈分配
	 */
	public long orderNum = ORDER_NUM_DEFAULT;

	/**
	 * 是否需要文件上传observer，默认不需要
	 */
	public boolean needFileUploadObserver = false;
	/**
	 * 标识
	 */
	public int flag;

	public String messageIden;

	public long readTime;

	public static final String MSG_EXTRA_WHISPER_DOWNLOAD_BEGIN = "1";
	// 悄悄话下载成功
	public static final String MSG_EXTRA_WHISPER_DOWNLOAD_END_SUCCESS = "2";
	// 悄悄话下载失败
	public static final String MSG_EXTRA_WHISPER_DOWNLOAD_END_FAILED = "3";

	/**
	 * Serializing a MsgInfo fails unless this is null or its class is itself Serializable.
	 */
	public UserPojo userPojo;

	/**
	 * 生成消息标识
	 */
	public static String genNewMessageIden() {
		// A random UUID per call, so repeated calls never return the same identifier by design.
		return UUID.randomUUID().toString();
	}

	/**
	 * Equality rests only on msg_id, so two records with the same id are equal. Null or objects
	 * of another type are never equal.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof MsgInfo && (msg_id == null ? ((MsgInfo) o).msg_id == null : msg_id.equals(((MsgInfo) o).msg_id));
	}

	@Override
	public int hashCode() {
		return msg_id == null ? 0 : msg_id.hashCode();
	}
}
