/*
 * Adds push lifecycle events, network warnings and room events to the hardware-failure callbacks.
 * Unclassified events arrive as an int code, and network status arrives as a String.
 */
package com.ralsanex.szb.push.impl;

/**
 * LEJU推流状态改变接口(推流状态 + 硬件故障)
 */
public interface ILEJULivingStatus extends IHardwareErrorListener {
    void preparing();

    void streaming();

    void ioError();

    void unknown(int event);

    void pushWarningNetBusy();

    void disconnected();

    void pushNetStatus(String status);

    void closeLivingRoom();

    void openCameraSucc();

    void serverDisconnectFail();

    void pushWarningDNSFail();

    void pushWarningServerConnFail();

    void pushWarningShakeFail();
}
