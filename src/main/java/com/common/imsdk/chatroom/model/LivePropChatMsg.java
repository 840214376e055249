/*
 * Prop gift comment tagged PROPS, holding the room id, sender, gift id, count, price, icon and
 * description.
 */
package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

/**
 * 赠送道具
 */
public class LivePropChatMsg extends LiveCommentMsg implements Serializable {
    public String roomId; // 聊天室ID
    public UserPojo mUserPojo;  // 用户信息相关
    /**
     * giftId is a String here while SysMsgBodyTemplate.Ext.giftId is an int, and mAmount is a long
     * where Ext.amount is an int. Copying between them needs conversion.
     */
    public String giftId; //道具唯一标识
    public int giftNum; //道具数量
    public long mAmount; //价格
    public String giftPic; //道具图标
    public String desc; //相关描述

    public LivePropChatMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.PROPS, roomId, liveId, msgSource);
    }

    @Override
    public String toString() {
        return "LivePropChatMsg{" +
                "roomId='" + roomId + '\'' +
                ", mUserPojo=" + mUserPojo +
                ", giftId='" + giftId + '\'' +
                ", giftNum=" + giftNum +
                ", mAmount=" + mAmount +
                ", giftPic='" + giftPic + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
