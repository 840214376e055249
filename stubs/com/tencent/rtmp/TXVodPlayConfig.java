// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): VOD player settings (plain: not applied).
package com.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {
    public void setConnectRetryCount(int connectRetryCount) {
    }

    public void setConnectRetryInterval(int connectRetryInterval) {
    }

    public void setTimeout(int timeout) {
    }

    public void setCacheFolderPath(String cacheFolderPath) {
    }

    public void setMaxCacheItems(int maxCacheItems) {
    }

    public void setPlayerType(int playerType) {
    }

    public void setHeaders(Map<String, String> headers) {
    }

    public void setEnableAccurateSeek(boolean enableAccurateSeek) {
    }

    public void setAutoRotate(boolean autoRotate) {
    }
}
