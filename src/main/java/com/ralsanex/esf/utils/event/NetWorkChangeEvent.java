/*
 * Event object holding whether a network connection is available, fixed at construction and read
 * through isNetWork.
 */
package com.ralsanex.esf.utils.event;

/**
 * 网络连接变化
 */
public class NetWorkChangeEvent {
    private boolean isNetWork;

    /**
     * @param isNetWork 有网络连接
     */
    public NetWorkChangeEvent(boolean isNetWork) {
        this.isNetWork = isNetWork;
    }

    public boolean isNetWork() {
        return isNetWork;
    }
}
