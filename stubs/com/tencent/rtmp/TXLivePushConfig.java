// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): pusher settings (plain: not applied, nothing is encoded).
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    public void setHomeOrientation(int homeOrientation) {
    }

    public void setTouchFocus(boolean touchFocus) {
    }

    public void setWatermark(Bitmap watermark, int x, int y) {
    }

    public void setWatermark(Bitmap watermark, float x, float y, float width) {
    }

    public void setPauseImg(Bitmap pauseImg) {
    }

    public void setPauseImg(int time, int fps) {
    }

    public void setPauseFlag(int pauseFlag) {
    }

    public void setVideoResolution(int videoResolution) {
    }

    public void setVideoFPS(int videoFPS) {
    }

    public void setVideoEncodeGop(int videoEncodeGop) {
    }

    public void setVideoBitrate(int videoBitrate) {
    }

    public void setMaxVideoBitrate(int maxVideoBitrate) {
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
    }

    public void setAutoAdjustBitrate(boolean autoAdjustBitrate) {
    }

    public void setAutoAdjustStrategy(int autoAdjustStrategy) {
    }

    public void setAudioSampleRate(int audioSampleRate) {
    }

    public void setAudioChannels(int audioChannels) {
    }

    public void setVideoEncoderXMirror(boolean videoEncoderXMirror) {
    }

    public void setConnectRetryCount(int connectRetryCount) {
    }

    public void setConnectRetryInterval(int connectRetryInterval) {
    }

    public void enableAEC(boolean value) {
    }

    public void setHardwareAcceleration(int hardwareAcceleration) {
    }

    public void setFrontCamera(boolean frontCamera) {
    }

    public void setBeautyFilter(int beauty, int white, int ruddiness) {
    }
}
