package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

/**
 * 定制消息体
 */
public class ExtMessageMsg extends LiveCommentMsg implements Serializable {
    public UserPojo mUserPojo;   // 用户信息相关
    public String content; //消息具体内容

    /**
     * The caller picks the comment type, while sibling classes fix theirs.
     */
    public ExtMessageMsg(LiveCommentMsg.CommentType commentType,String roomId,String liveId,String msgSource){
        super(commentType, roomId, liveId,msgSource);
    }

    @Override
    public String toString() {
        return "ExtMessageMsg{" +
                "mUserPojo=" + mUserPojo +
                ", content='" + content + '\'' +
                '}';
    }
}
