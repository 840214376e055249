/*
 * Event carrying a single public boolean, isPassport, set by its constructor.
 */
package com.ralsanex.esf.utils.event;

/**
 * 判断是否是游客登录，然后决定我的信息的显示和隐藏
 *
 */

public class ChangeHomeEvent {
    public boolean isPassport;

    public ChangeHomeEvent(boolean isPassport) {
        this.isPassport = isPassport;
    }
}
