// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): VOD player settings (plain: not applied).
package com.tencent.rtmp;

public class TXVodPlayConfig {
    public TXVodPlayConfig() {
    }
    public void setConnectRetryCount(int a0) {
        
    }
    public void setConnectRetryInterval(int a0) {
        
    }
    public void setTimeout(int a0) {
        
    }
    public void setCacheFolderPath(java.lang.String a0) {
        
    }
    public void setMaxCacheItems(int a0) {
        
    }
    public void setPlayerType(int a0) {
        
    }
    public void setHeaders(java.util.Map<java.lang.String, java.lang.String> a0) {
        
    }
    public void setEnableAccurateSeek(boolean a0) {
        
    }
    public void setAutoRotate(boolean a0) {
        
    }
}
