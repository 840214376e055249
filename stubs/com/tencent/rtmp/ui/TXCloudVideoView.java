// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): the video view. Rendering is not
// rebuilt: a plain black view that the players and the pusher are attached to.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private int renderMode;
    private int renderRotation;
    private boolean mirror;

    public TXCloudVideoView(Context context) {
        this(context, (AttributeSet) null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public TXCloudVideoView(SurfaceView surfaceView) {
        this(surfaceView.getContext());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void onTouchFocus(int x, int y) {
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void showLog(boolean show) {
    }

    public void setLogText(Bundle status, Bundle event, int eventId) {
    }

    public void setLogMargin(float left, float right, float top, float bottom) {
    }

    public void enableHardwareDecode(boolean enable) {
    }
}
