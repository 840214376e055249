/*
 * Refresh event carrying a delay value, left at 0 by the no-argument constructor, with no setter.
 */
package com.ralsanex.esf.utils.event;

/**
 * 消息下线后，通知会员中心刷新用户信息
 */

public class MemberRefreshEvent {


    private int delayTime = 0;

    public MemberRefreshEvent() {
    }

    public MemberRefreshEvent(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getDelayTime() {
        return delayTime;
    }
}
