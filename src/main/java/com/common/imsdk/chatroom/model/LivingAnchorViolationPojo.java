/*
 * Serializable warning about a live-room violation: a sub-type tag, the live id and the warning
 * text.
 */
package com.common.imsdk.chatroom.model;

import java.io.Serializable;

/**
 * 直播间违规提醒
 */
public class LivingAnchorViolationPojo implements Serializable {
    public String subType; //命令标识
    public String liveId; //聊天室ID
    public String desc; //违规提示内容

    @Override
    public String toString() {
        return "LivingAnchorViolationPojo{" +
                "subType='" + subType + '\'' +
                ", liveId='" + liveId + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
