/*
 * Serializable holder for one chat-room text message: type, sender details, text and a per-message
 * source tag. toString prints every field.
 */
package com.common.imsdk.chatroom.model;

import java.io.Serializable;

/**
 * 聊天室文本消息
 */
public class ChatRoomMsgPojo implements Serializable {
    public String msgType; // 消息类型
    public UserPojo userPojo; // 用户信息相关
    public String msg;  // 文本消息内容
    public String msgSource;//用户的消息唯一标识

    @Override
    public String toString() {
        return "ChatRoomMsgPojo{" +
                "msgType='" + msgType + '\'' +
                ", userPojo=" + userPojo +
                ", msg='" + msg + '\'' +
                ", msgSource='" + msgSource + '\'' +
                '}';
    }
}
