/*
 * VOD playback callbacks: start with a list of bitrate items, progress with progress, duration and
 * playable values, and end. It also reports network-loss and lag warnings, loading, first I-frame,
 * resolution and rotation changes, reconnect, and network status as a Bundle.
 */
package com.ralsanex.szb.vodplay.impl;

import android.os.Bundle;

import com.ralsanex.szb.vodplay.SZBBitrateItem;

import java.util.ArrayList;

/**
 * 点播播放回调
 */
public interface ISZBVodPlayListener {
    void playBegin(ArrayList<SZBBitrateItem> list);

    void playProgress(int progress, int duration, int playable);

    void playEnd();

    void playErrNetDisconnect();

    void playWarningVideoPlayLag();

    void playLoading();

    void playRcvFirstIFrame();

    void playChangeResolution();

    void playChangeRoation();

    void playWarningReconnect();

    void onNetStatus(Bundle bundle);
}
