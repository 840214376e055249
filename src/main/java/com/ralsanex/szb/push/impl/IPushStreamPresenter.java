/*
 * Controls one push session: start and stop with an RTMP URL and pid, camera, torch, zoom, mirror,
 * beauty and orientation settings, and host lifecycle forwarding. Torch and zoom setters return a
 * boolean result.
 */
package com.ralsanex.szb.push.impl;

/**
 * 推流控制
 */
public interface IPushStreamPresenter {
    void showPushInfo(boolean isShow);

    void startPush(String rtmpUrl, String pid);

    void stopPush();

    void switch_beauty(boolean value);

    void switch_camera();

    boolean isFrontCamera();

    boolean switch_toggleTorch(boolean enable);

    void switch_screen(boolean orientation_landscape);

    void switch_mirror(boolean isMirror);

    boolean isPushing();

    int getMaxZoom();

    boolean setZoom(int value);

    void setRenderRotation(int rotation);

    void onResume();

    void onPause();

    void pushListenerNull();

    void onDestroy();
}
