/*
 * Fuel-rod comment tagged FUELROD with a level, room id and total count held in private fields.
 */
package com.common.imsdk.chatroom.model;

import com.common.imsdk.chatroom.LiveCommentMsg;

import java.io.Serializable;

public class FuelRodMsg extends LiveCommentMsg implements Serializable {
    private int level;
    private String roomId;
    private String totalCount;

    /**
     * roomId goes both to the superclass and into this class's private copy. There are no getters,
     * so toString is the only reader of level, roomId and totalCount here.
     */
    public FuelRodMsg(int level, String roomId, String totalCount, String liveId, String msgSource) {
        super(LiveCommentMsg.CommentType.FUELROD, roomId, liveId, msgSource);
        this.level = level;
        this.roomId = roomId;
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "FuelRodMsg{" +
                "level=" + level +
                ", roomId='" + roomId + '\'' +
                ", totalCount='" + totalCount + '\'' +
                '}';
    }
}
