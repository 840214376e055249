/*
 * Start-of-stream notice tagged START_PUSH, with the guest id and a play field both set after
 * construction.
 */
package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

/**
 * 开始推流
 */
public class LiveStartPushMsg extends LiveCommentMsg implements Serializable {
    public String guestId; // 嘉宾ID
    public String play; //播放标识字段

    public LiveStartPushMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.START_PUSH, roomId, liveId, msgSource);
    }

    @Override
    public String toString() {
        return "LiveStartPushMsg{" +
                "guestId='" + guestId + '\'' +
                ", play='" + play + '\'' +
                '}';
    }
}
