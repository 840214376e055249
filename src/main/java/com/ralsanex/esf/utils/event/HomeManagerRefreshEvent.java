/*
 * Refresh event carrying a delay value, left at 0 by the no-argument constructor and never changed
 * later.
 */
package com.ralsanex.esf.utils.event;

/**
 * 广告发布成功后，更新经纪人home数据
 *
 */

public class HomeManagerRefreshEvent {

    private int delayTime = 0;

    public HomeManagerRefreshEvent() {}

    public HomeManagerRefreshEvent(int delayTime) {this.delayTime = delayTime;}

    public int getDelayTime() {
        return delayTime;
    }
}
