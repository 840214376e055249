// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): live player settings (plain: not applied, nothing is decoded).
package com.tencent.rtmp;

import java.util.Map;

public class TXLivePlayConfig {
    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
    }

    public void setCacheTime(float cacheTime) {
    }

    public void setMaxAutoAdjustCacheTime(float maxAutoAdjustCacheTime) {
    }

    public void setMinAutoAdjustCacheTime(float minAutoAdjustCacheTime) {
    }

    public void setConnectRetryCount(int connectRetryCount) {
    }

    public void setConnectRetryInterval(int connectRetryInterval) {
    }
}
