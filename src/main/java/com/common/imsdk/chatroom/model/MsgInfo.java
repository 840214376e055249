/*
 * Holds one chat message for the client: ids, type, body, send status and display state, all in
 * public mutable fields. Identity rests only on msg_id, because equals and hashCode read it and
 * nothing else. Hash-based collections therefore treat two instances with the same msg_id as one
 * message. genNewMessageIden supplies random strings for client-side identifiers.
 */
package com.common.imsdk.chatroom.model;

import java.io.Serializable;
import java.util.UUID;

public class MsgInfo implements Serializable {

    /**
     * Read-state codes with distinct values from 1 to 3.
     */
    public static int MSG_READ_STAT_READED = 1;
    public static int MSG_READ_STAT_UNREAD = 2;
    public static int MSG_READ_STAT_IGNORE = 3;

    // 图片是否被点赞
    public static int PIC_PRAISED_DEFAULT = 0;
    /**
     * PIC_PRAISED_DEFAULT and PIC_PRAISED_FALSE are both 0. A new message's picPraised therefore
     * compares equal to PIC_PRAISED_FALSE.
     */
    public static int PIC_PRAISED_FALSE = 0;
    public static int PIC_PRAISED_TRUE = 1;

    //和服务人员聊天的,处理中
    public static int PROCESSED_UNDONE = 1;
    //和服务人员聊天的，已处理
    public static int PROCESSED_DONE = 0;
    //和大厅的服务人员or和大厅聊天
    public static int PROCESSED_DONE_EXT1 = 2;

    /**
     * String-valued state codes, "1" to "3". Compare them with equals, not ==.
     */
    public static final String MSG_EXTRA_WHISPER_DOWNLOAD_BEGIN = "1";
    public static final String MSG_EXTRA_WHISPER_DOWNLOAD_END_SUCCESS = "2";
    public static final String MSG_EXTRA_WHISPER_DOWNLOAD_END_FAILED = "3";
    /**
     * Starting value of orderNum for every new MsgInfo.
     */
    public static final long ORDER_NUM_DEFAULT = 1L;

    /**
     * The only input to equals and hashCode. Changing it while the object is a HashSet element or
     * HashMap key leaves it in the wrong bucket.
     */
    public String msg_id; // 消息id，唯一标识
    public String from_id;
    public String to_id;
    public int msg_type; // 0:txt, 1:images, 2:audio, 3:location, 4:map, 5:share, 6:video, 7:msgInvalid, 8: mapBase
    public String subType;
    public String desc;
    public String msg; // 消息体，格式可以自己约定
    public String extra; // 消息其余信息，主要用于webchat和robot参数约定等
    public String timestamp;
    public int send_status; // 消息发送状态,默认为0(消息没发送成功),修改为1(消息已发送成功),
    public String owner;
    public UserPojo userPojo;
    public int processed;//和服务人员聊天的的状态，或者代表界面的状态
    public String thumbnailPath;
    public String audio_readtime;
    public boolean isAudioPlaying;
    public String extendMsg; // 扩展消息，json格式字符串
    public int picPraised = PIC_PRAISED_DEFAULT;
    public long readTime; // 重阅收费消息查看时间戳
    public String messageIden; // 消息唯一标识(用于发送图片前展示临时用)
    public int flag; // 发送图片时的弹窗进度
    public boolean isHistory = false; // 是否是历史消息,true-是历史消息
    public String serverMsgId;
    public long orderNum = ORDER_NUM_DEFAULT; // 消息的顺序号，而不是时间
    public int convType;
    public String msgSource;
    public boolean needFileUploadObserver = false;

    /**
     * Returns a new random version-4 UUID string on each call, 36 characters including four
     * hyphens. Uniqueness is probabilistic and is not checked against existing messages.
     */
    public static String genNewMessageIden() {
        return UUID.randomUUID().toString();
    }

    /**
     * Two messages are equal exactly when their msg_id strings match, and every other field is
     * ignored. Null or objects of another type are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MsgInfo)) {
            return false;
        }
        MsgInfo msgInfo = (MsgInfo) obj;
        // Two messages whose msg_id are both null are equal, and a null msg_id never equals a
        // non-null one.
        if (msg_id == null ? msgInfo.msg_id == null : msg_id.equals(msgInfo.msg_id)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null msg_id hashes to 0, otherwise to its String hash, so equal
        // messages always share a hash.
        return msg_id == null ? 0 : msg_id.hashCode();
    }

    @Override
    public String toString() {
        return "MsgInfo{" +
                "msg_id='" + msg_id + '\'' +
                ", from_id='" + from_id + '\'' +
                ", to_id='" + to_id + '\'' +
                ", msg_type=" + msg_type +
                ", subType='" + subType + '\'' +
                ", msg='" + msg + '\'' +
                ", extra='" + extra + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", send_status=" + send_status +
                ", owner='" + owner + '\'' +
                ", userPojo=" + userPojo +
                ", processed=" + processed +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", audio_readtime='" + audio_readtime + '\'' +
                ", isAudioPlaying=" + isAudioPlaying +
                ", extendMsg='" + extendMsg + '\'' +
                ", picPraised=" + picPraised +
                ", readTime=" + readTime +
                ", messageIden='" + messageIden + '\'' +
                ", flag=" + flag +
                ", isHistory=" + isHistory +
                ", serverMsgId='" + serverMsgId + '\'' +
                ", orderNum=" + orderNum +
                ", convType=" + convType +
                ", msgSource='" + msgSource + '\'' +
                ", needFileUploadObserver=" + needFileUploadObserver +
                '}';
    }
}
