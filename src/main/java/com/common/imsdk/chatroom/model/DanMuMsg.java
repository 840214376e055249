/*
 * Serializable danmu comment tagged DANMU, holding the room id, sender and text.
 */
package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

/**弹幕消息*/
public class DanMuMsg extends LiveCommentMsg implements Serializable{
    public String roomId; // 聊天室ID
    public UserPojo userPojo;
    public String content;

    /**
     * Sets only the comment type. Room, live and source data are left to LiveCommentMsg's
     * defaults.
     */
    public DanMuMsg() {
        super(LiveCommentMsg.CommentType.DANMU);
    }

    /**
     * Forwards roomId to the superclass only. This class's own roomId field stays null until
     * assigned.
     */
    public DanMuMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.DANMU, roomId, liveId,msgSource);
    }

    @Override
    public String toString() {
        return "DanMuMsg{" +
                "roomId='" + roomId + '\'' +
                ", userPojo=" + userPojo +
                ", content='" + content + '\'' +
                '}';
    }
}
