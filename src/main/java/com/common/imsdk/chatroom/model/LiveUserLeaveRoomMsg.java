/*
 * Leave notice tagged USER_QUIT_ROOM, holding the departing user and the member count after
 * leaving.
 */
package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

/**
 * 用户离开聊天室通知
 */
public class LiveUserLeaveRoomMsg extends LiveCommentMsg implements Serializable {
    /**
     * Fixed serialVersionUID so existing serialized forms stay readable after compatible changes.
     */
    private static final long serialVersionUID = 6348916944456763217L;
    public UserPojo mUserPojo;
    public int members; //直播间当前人数 PC

    public LiveUserLeaveRoomMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.USER_QUIT_ROOM, roomId, liveId, msgSource);
    }

    @Override
    public String toString() {
        return "LiveUserLeaveRoomMsg{" +
                "mUserPojo=" + mUserPojo +
                ", members=" + members +
                '}';
    }

}
