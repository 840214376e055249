/*
 * Mixed system notice tagged MIX_SYSTEM_MESSAGE. Its iconUrl, ups, desc and userType mirror the
 * same-named fields in SysMsgBodyTemplate.Ext.
 */
package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

/**
 * 混合系统消息
 */
public class MixSystemMsg extends LiveCommentMsg implements Serializable {
    public UserPojo userPojo;
    public String iconUrl;
    public long ups;
    public String desc;
    public int userType;

    public MixSystemMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.MIX_SYSTEM_MESSAGE, roomId, liveId, msgSource);
    }

    @Override
    public String toString() {
        return "MixSystemMsg{" +
                "iconUrl='" + iconUrl + '\'' +
                ", ups=" + ups +
                ", desc='" + desc + '\'' +
                ", userPojo=" + userPojo +
                ", userType=" + userType +
                '}';
    }
}
