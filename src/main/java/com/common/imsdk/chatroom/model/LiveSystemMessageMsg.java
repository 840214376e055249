/*
 * System notice tagged SYSTEM_MESSAGE, holding a room id, numeric type and text.
 */
package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

/**
 * 系统消息
 */
public class LiveSystemMessageMsg extends LiveCommentMsg implements Serializable {
    /**
     * Fixed serialVersionUID so serialized instances stay readable while the class shape is
     * compatible.
     */
    private static final long serialVersionUID = 8396060058141030369L;
    /**
     * roomid is a separate field from the constructor's roomId, which goes only to the superclass,
     * so it stays null until assigned.
     */
    public String roomid; //实例所属房间号
    public int type; //系统消息的type
    public String content; //系统消息内容

    public LiveSystemMessageMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.SYSTEM_MESSAGE, roomId, liveId, msgSource);
    }

    @Override
    public String toString() {
        return "LiveSystemMessageMsg{" +
                "roomid='" + roomid + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                '}';
    }
}
