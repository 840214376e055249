package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

public class RoomAttentionMsg extends LiveCommentMsg implements Serializable {
    //房间id
    public String roomId;
    //发送者信息
    public UserPojo userPojo;
    //关注主播
    public String desc;

    /**
     * Always tagged CommentType.ATTENTION. The caller only gives the room id, live id and message
     * source that LiveCommentMsg stores.
     */
    public RoomAttentionMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.ATTENTION, roomId, liveId, msgSource);
    }

    @Override
    public String toString() {
        return "RoomAttentionMsg{" +
                "roomId='" + roomId + '\'' +
                ", userPojo=" + userPojo +
                ", desc='" + desc + '\'' +
                '}';
    }
}
