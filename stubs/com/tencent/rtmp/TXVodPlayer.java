// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): the VOD player. Decoding and
// rendering are not rebuilt; startPlay reports play begun (2004) to the listeners on the main
// thread and the player then counts as playing until stopped. No duration is known here, so no
// progress or end is reported. An empty URL is refused (-1).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public class TXVodPlayer {
    public static final String TAG = "TXVodPlayer";

    private final Handler main = new Handler(Looper.getMainLooper());
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private ITXLivePlayListener playListener;
    private ITXVodPlayListener vodListener;
    private TXCloudVideoView view;
    private boolean playing;
    private boolean paused;
    private boolean autoPlay = true;
    private int bitrateIndex;
    private int session;

    public TXVodPlayer(Context context) {
    }

    private void event(final int id, final String msg) {
        final int s = session;
        main.post(() -> {
            if (s != session)
                return;
            Bundle b = new Bundle();
            b.putString("EVT_MSG", msg);
            b.putLong("EVT_TIME", System.currentTimeMillis());
            if (vodListener != null)
                vodListener.onPlayEvent(this, id, b);
            if (playListener != null)
                playListener.onPlayEvent(id, b);
        });
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public int startPlay(String url) {
        if (TextUtils.isEmpty(url))
            return -1;
        session++;
        playing = true;
        paused = !autoPlay;
        event(2004, "视频播放开始");
        return 0;
    }

    public int startPlay(TXPlayerAuthBuilder auth) {
        return auth == null ? -1 : startPlay(auth.getFileId());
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

    public void seek(int seconds) {
    }

    public void seek(float seconds) {
    }

    public float getCurrentPlaybackTime() {
        return 0;
    }

    public float getBufferDuration() {
        return 0;
    }

    public float getDuration() {
        return 0;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        playListener = listener;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        vodListener = listener;
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setMute(boolean mute) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setRate(float rate) {
    }

    public int getBitrateIndex() {
        return bitrateIndex;
    }

    public void setBitrateIndex(int index) {
        bitrateIndex = index;
    }

    public ArrayList<TXBitrateItem> getSupportedBitrates() {
        return new ArrayList<>();
    }

    /** No frame is rendered here: the snapshot is null. */
    public void snapshot(final TXLivePlayer.ITXSnapshotListener listener) {
        if (listener != null)
            main.post(() -> listener.onSnapshot(null));
    }

    public void setToken(String token) {
    }
}
