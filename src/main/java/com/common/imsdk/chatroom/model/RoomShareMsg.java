package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

/**
 * 点击直播间 分享按钮消息
 */
public class RoomShareMsg extends LiveCommentMsg implements Serializable {
    //房间id
    public String roomId;
    //发送者信息
    public UserPojo userPojo;
    //分享直播间
    public String desc;

    /**
     * Always tagged CommentType.SHARE. The caller only gives the room id, live id and message
     * source that LiveCommentMsg stores.
     */
    public RoomShareMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.SHARE, roomId, liveId, msgSource);
    }

    @Override
    public String toString() {
        return "RoomShareMsg{" +
                "roomId='" + roomId + '\'' +
                ", userPojo=" + userPojo +
                ", desc='" + desc + '\'' +
                '}';
    }
}
