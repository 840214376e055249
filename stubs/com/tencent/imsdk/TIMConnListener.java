// Stand-in for Tencent IM (com.tencent.imsdk; the served imsdk 5.1.62 needs its native library and
// Tencent's servers: TIMManager.init answers false under Robolectric): told of the connection state.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
