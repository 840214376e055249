package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

public class CommonMsg extends LiveCommentMsg implements Serializable{
    public UserPojo userPojo;
    public String content;

    /**
     * Always tagged COMMON. roomId, from and to go only to LiveCommentMsg; userPojo and content
     * are set afterwards.
     */
    public CommonMsg(String roomId, String from, String to) {
        super(LiveCommentMsg.CommentType.COMMON, roomId, from,to);
    }

    @Override
    public String toString() {
        return "CommonMsg{" +
                "userPojo=" + userPojo +
                ", content='" + content + '\'' +
                '}';
    }
}
