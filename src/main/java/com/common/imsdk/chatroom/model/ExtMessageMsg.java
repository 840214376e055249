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
     * The caller picks the comment type, while sibling classes fix theirs. liveId is passed where
     * the others pass roomId.
     */
    public ExtMessageMsg(LiveCommentMsg.CommentType commentType,String liveId,String from,String to){
        super(commentType, liveId, from,to);
    }

    @Override
    public String toString() {
        return "ExtMessageMsg{" +
                "mUserPojo=" + mUserPojo +
                ", content='" + content + '\'' +
                '}';
    }
}
