// Stand-in for Tencent IM (com.tencent.imsdk; the served imsdk 5.1.62 needs its native library and
// Tencent's servers: TIMManager.init answers false under Robolectric): told when the session ends from outside.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
