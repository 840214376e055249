/*
 * Mute notice tagged GAG, with room id, target user and a flag that starts false.
 */
package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

/**禁言消息*/
public class GagMsg extends LiveCommentMsg implements Serializable{
    public String roomId; // 聊天室ID
    public UserPojo userPojo;
    public boolean isGag = false;

    /**
     * Sets only the type. roomId, userPojo and isGag must be assigned afterwards, and isGag stays
     * false if not.
     */
    public GagMsg() {
        super(LiveCommentMsg.CommentType.GAG);
    }

    public GagMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.GAG, roomId, liveId,msgSource);
    }

    @Override
    public String toString() {
        return "GagMsg{" +
                "roomId='" + roomId + '\'' +
                ", userPojo=" + userPojo +
                ", isGag=" + isGag +
                '}';
    }
}
