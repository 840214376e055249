/*
 * Picture-share comment tagged PLUGINS_PIC, holding the room id, sender and a HousePicPojo.Pics
 * like the one getExtPluginsPicTemplate builds.
 */
package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

/**
 * 灵阅回答消息实体
 */
public class PluginsPicMsg extends LiveCommentMsg implements Serializable {
    public String roomId;
    public UserPojo userPojo;
    public HousePicPojo.Pics pics;

    /**
     * roomId reaches only the superclass. This class's roomId, userPojo and pics stay null until
     * assigned.
     */
    public PluginsPicMsg(String roomId, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.PLUGINS_PIC, roomId, liveId, msgSource);
    }

    @Override
    public String toString() {
        return "PluginsPicMsg{" +
                "roomId='" + roomId + '\'' +
                ", userPojo=" + userPojo +
                ", pics=" + pics +
                '}';
    }
}
