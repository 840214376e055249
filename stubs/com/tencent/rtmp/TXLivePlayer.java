// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): the live player. Decoding and
// rendering are not rebuilt; startPlay reports to the listener, on the main thread, what a player
// reports as a stream starts: connected (2001), stream begun (2002), first frame (2003), play
// begun (2004). An empty URL is refused (-1). No frame is rendered, so a snapshot is null.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final String TAG = "TXLivePlayer";
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private boolean playing;
    private boolean paused;
    private boolean mute;
    private int session;

    public TXLivePlayer(Context context) {
    }

    private void event(final int id, final String msg) {
        final int s = session;
        main.post(() -> {
            ITXLivePlayListener l = listener;
            if (l == null || s != session)
                return;
            Bundle b = new Bundle();
            b.putString("EVT_MSG", msg);
            b.putLong("EVT_TIME", System.currentTimeMillis());
            l.onPlayEvent(id, b);
        });
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url) || type < PLAY_TYPE_LIVE_RTMP || type > PLAY_TYPE_VOD_MP4)
            return -1;
        session++;
        playing = true;
        paused = false;
        event(2001, "已经连接服务器");
        if (type == PLAY_TYPE_LIVE_RTMP)
            event(2002, "已经连接服务器，开始拉流");
        event(2003, "网络接收到首个视频数据包(IDR)");
        event(2004, "视频播放开始");
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        playing = false;
        return 0;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** No frame is rendered here: the snapshot is null. */
    public void snapshot(final ITXSnapshotListener listener) {
        if (listener != null)
            main.post(() -> listener.onSnapshot(null));
    }

    public void setVideoRawDataListener(ITXVideoRawDataListener listener) {
    }

    public void seek(int time) {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setRate(float rate) {
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    public interface ITXVideoRawDataListener {
        void onVideoRawDataAvailable(byte[] yuv, int width, int height, int timestamp);
    }
}
