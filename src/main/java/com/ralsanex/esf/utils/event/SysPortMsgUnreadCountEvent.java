/*
 * Event carrying one final unread count, set by its constructor.
 */
package com.ralsanex.esf.utils.event;

/**
 * 系统消息未读数量改变
 */

public class SysPortMsgUnreadCountEvent {
    public final int unReadCount;

    public SysPortMsgUnreadCountEvent(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
