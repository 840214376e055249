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
     * Always tagged CommentType.SHARE. The caller only gives the type, content and time that
     * LiveCommentMsg stores.
     */
    public RoomShareMsg(String type, String content, String time) {
        super(LiveCommentMsg.CommentType.SHARE, type, content, time);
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
