package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

public class CommonMsg extends LiveCommentMsg implements Serializable{
    public UserPojo userPojo;
    public String content;

    /**
     * Always tagged COMMON. roomId, liveId and msgSource go only to LiveCommentMsg; userPojo and
     * content are set afterwards.
     */
    public CommonMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.COMMON, roomId, liveId,msgSource);
    }

    @Override
    public String toString() {
        return "CommonMsg{" +
                "userPojo=" + userPojo +
                ", content='" + content + '\'' +
                '}';
    }
}
