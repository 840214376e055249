/*
 * Serializable command message with a sub-type tag, live id and text content, printed by toString.
 */
package com.common.imsdk.chatroom.model;

import java.io.Serializable;

/**
 * 命令消息
 */
public class LivingMemberAndThumbsUpMsg implements Serializable {
    public String subType; //命令标识
    public String liveId; //直播ID
    public String content; //消息内容

    @Override
    public String toString() {
        return "LivingMemberAndThumbsUpMsg{" +
                "subType='" + subType + '\'' +
                ", liveId='" + liveId + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

}
