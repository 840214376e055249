package com.ralsanex.szb.push.impl;

/**
 * LEJU推流状态改变接口(推流状态 + 硬件故障)
 */
public interface ILEJULivingStatus extends ISZBPushStatusChange, IHardwareErrorListener {
    void pushWarningDNSFail();

    void pushWarningServerConnFail();

    void pushWarningShakeFail();
}
