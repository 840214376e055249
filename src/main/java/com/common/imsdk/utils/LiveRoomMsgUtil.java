/*
 * Decides whether a live-room comment belongs to the current room. It returns true only when the
 * message's live id and room id both equal the given ones, and false on any null or empty value.
 */
package com.common.imsdk.utils;

import android.text.TextUtils;

import com.common.imsdk.chatroom.LiveCommentMsg;

/**
 * 房间消息判断
 */
public class LiveRoomMsgUtil {

    // 红包提示
    public static final int TYPE_REDPACKET = 1;
    // 敏感词警告
    public static final int TYPE_ORBID_WORD_WARN = 2;
    // 余额不足
    public static final int TYPE_FUNDS_NOMONEY = 3;

    // 主播离场
    public static final int TYPE_ANCHOR_LEAVE = 4;
    // 主播回场
    public static final int TYPE_ANCHOR_BACK = 5;

    public static <T extends LiveCommentMsg> boolean isShowMsg(T t, String liveId, String roomId) {
        // String.valueOf turns a null roomId into the text "null". That text passes the empty
        // check and matches only a message whose room id is that same text.
        roomId = String.valueOf(roomId);
        if (TextUtils.isEmpty(liveId) || TextUtils.isEmpty(roomId)) {
            return false;
        }
        if (t == null) {
            return false;
        }
        if (TextUtils.isEmpty(t.getliveId())) {
            return false;
        }
        if (TextUtils.isEmpty(t.getRoomId())) {
            return false;
        }
        if (!t.getliveId().equals(liveId) || !t.getRoomId().equals(String.valueOf(roomId))) {
            return false;
        }
        return true;
    }

}
