/*
 * Join notice tagged USER_ENTER_ROOM, holding the room id, joining user, notice text and current
 * member count.
 */
package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

/**
 * 用户进入聊天室通知
 */
public class LiveUserEnterRoomMsg extends LiveCommentMsg implements Serializable {
    /**
     * Fixed serialVersionUID keeps serialized forms stable. LiveUserLeaveRoomMsg uses the same
     * number, but each class is serialized under its own name.
     */
    private static final long serialVersionUID = 6348916944456763217L;
    public String roomId; //直播间ID
    public UserPojo mUserPojo;
    public String desc; //消息内容（这里主要是用于 进入直播间）
    public int members; //直播间当前人数 PC

    /**
     * roomId is forwarded to the superclass only, so this class's roomId field is null until
     * assigned.
     */
    public LiveUserEnterRoomMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.USER_ENTER_ROOM, roomId, liveId, msgSource);
    }

    @Override
    public String toString() {
        return "LiveUserEnterRoomMsg{" +
                "roomId='" + roomId + '\'' +
                ", mUserPojo=" + mUserPojo +
                ", desc='" + desc + '\'' +
                ", members=" + members +
                '}';
    }

}
