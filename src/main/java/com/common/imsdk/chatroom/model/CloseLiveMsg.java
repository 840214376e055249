/*
 * Serializable notice carrying the chat-room id and a UserPojo; toString prints both.
 */
package com.common.imsdk.chatroom.model;

import java.io.Serializable;

/**
 * 关闭直播间
 */
public class CloseLiveMsg implements Serializable {
    public String roomId; // 聊天室ID
    public UserPojo userPojo;

    @Override
    public String toString() {
        return "CloseLiveMsg{" +
                "roomId='" + roomId + '\'' +
                ", userPojo=" + userPojo +
                '}';
    }
}
