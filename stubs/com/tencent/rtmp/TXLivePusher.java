// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): the live pusher. Capture, encoding
// and streaming are not rebuilt; the pusher keeps its state and reports it to the listener on the
// main thread: camera preview opened (1003), and on startPusher connected (1001) and push begun
// (1002). An empty URL is refused (-1). No camera controls here: no flash, no zoom.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Handler main = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private String url;
    private boolean pushing;
    private boolean paused;

    public TXLivePusher(Context context) {
    }

    private void event(final int id, final String msg) {
        main.post(() -> {
            ITXLivePushListener l = listener;
            if (l == null)
                return;
            Bundle b = new Bundle();
            b.putString("EVT_MSG", msg);
            b.putLong("EVT_TIME", System.currentTimeMillis());
            l.onPushEvent(id, b);
        });
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
        event(1003, "打开摄像头成功");
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    public int startPusher(String url) {
        if (TextUtils.isEmpty(url))
            return -1;
        this.url = url;
        pushing = true;
        paused = false;
        event(1001, "已经连接推流服务器");
        event(1002, "已经与服务器握手完毕,开始推流");
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        url = null;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void switchCamera() {
    }

    public boolean setMirror(boolean mirror) {
        return true;
    }

    public void setRenderRotation(int rotation) {
    }

    public boolean turnOnFlashLight(boolean enable) {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public boolean setZoom(int value) {
        return false;
    }

    public boolean setBeautyFilter(int style, int beauty, int white, int ruddiness) {
        return true;
    }
}
