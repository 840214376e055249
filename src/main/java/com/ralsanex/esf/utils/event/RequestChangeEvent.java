/*
 * Event with a public int type and boolean isAll, both set by its only constructor.
 */
package com.ralsanex.esf.utils.event;

/**
 * 触发视频列表的请求
 *
 */

public class RequestChangeEvent {

    public int type = -1; // 0 新房 1 二手房

    public boolean isAll = false;

    public RequestChangeEvent(int type, boolean isAll) {
        this.type = type;
        this.isAll = isAll;
    }
}
