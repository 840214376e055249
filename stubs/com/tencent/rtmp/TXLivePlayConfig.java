// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): live player settings (plain: not applied, nothing is decoded).
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public TXLivePlayConfig() {
    }
    public void setAutoAdjustCacheTime(boolean a0) {
        
    }
    public void setCacheTime(float a0) {
        
    }
    public void setMaxAutoAdjustCacheTime(float a0) {
        
    }
    public void setMinAutoAdjustCacheTime(float a0) {
        
    }
    public void setConnectRetryCount(int a0) {
        
    }
    public void setConnectRetryInterval(int a0) {
        
    }
    public void enableAEC(boolean a0) {
        
    }
    public void setCacheFolderPath(java.lang.String a0) {
        
    }
    public void setMaxCacheItems(int a0) {
        
    }
    public void setHeaders(java.util.Map<java.lang.String, java.lang.String> a0) {
        
    }
}
