/*
 * End-of-stream notice tagged END_PUSH, carrying the guest id, which is set after construction.
 */
package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

/**
 * 结束推流
 */
public class LiveEndPushMsg extends LiveCommentMsg implements Serializable {
    public String guestId; // 嘉宾ID

    public LiveEndPushMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.END_PUSH, roomId, liveId, msgSource);
    }

    @Override
    public String toString() {
        return "LiveEndPushMsg{" +
                "guestId='" + guestId + '\'' +
                '}';
    }
}
