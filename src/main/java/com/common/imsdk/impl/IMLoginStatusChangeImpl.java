/*
 * Notifications for a forced offline and an expired userSig.
 */
package com.common.imsdk.impl;

public interface IMLoginStatusChangeImpl {
    void onForceOffline();

    void onUserSigExpired();
}
