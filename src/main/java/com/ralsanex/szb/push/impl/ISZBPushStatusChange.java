/*
 * Push status callback with the same lifecycle events as ILEJULivingStatus. It has no hardware or
 * DNS warnings; those are replaced by livingError with a code and description.
 */
package com.ralsanex.szb.push.impl;

/**
 * SZB推流状态改变回调
 */
public interface ISZBPushStatusChange {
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

    void livingError(int errorCode, String desc);
}
