// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): pusher settings (plain: not applied, nothing is encoded).
package com.tencent.rtmp;

public class TXLivePushConfig {
    public TXLivePushConfig() {
    }
    public void setHomeOrientation(int a0) {
        
    }
    public void setTouchFocus(boolean a0) {
        
    }
    public void setWatermark(android.graphics.Bitmap a0, int a1, int a2) {
        
    }
    public void setWatermark(android.graphics.Bitmap a0, float a1, float a2, float a3) {
        
    }
    public void setPauseImg(android.graphics.Bitmap a0) {
        
    }
    public void setPauseImg(int a0, int a1) {
        
    }
    public void setPauseFlag(int a0) {
        
    }
    public void setVideoResolution(int a0) {
        
    }
    public void setVideoFPS(int a0) {
        
    }
    public void setVideoEncodeGop(int a0) {
        
    }
    public void setVideoBitrate(int a0) {
        
    }
    public void setMaxVideoBitrate(int a0) {
        
    }
    public void setMinVideoBitrate(int a0) {
        
    }
    public void setAutoAdjustBitrate(boolean a0) {
        
    }
    public void setAutoAdjustStrategy(int a0) {
        
    }
    public void setAudioSampleRate(int a0) {
        
    }
    public void setAudioChannels(int a0) {
        
    }
    public void setVideoEncoderXMirror(boolean a0) {
        
    }
    public void setConnectRetryCount(int a0) {
        
    }
    public void setConnectRetryInterval(int a0) {
        
    }
    public void enableAEC(boolean a0) {
        
    }
    public void setHardwareAcceleration(int a0) {
        
    }
    public void setFrontCamera(boolean a0) {
        
    }
    public void setBeautyFilter(int a0, int a1, int a2) {
        
    }
    public void setEyeScaleLevel(int a0) {
        
    }
}
