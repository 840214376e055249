/*
 * Live playback callback: events as an int code with a Bundle, and network status as a Bundle.
 */
package com.ralsanex.szb.view.impl;

import android.os.Bundle;

/**
 * 直播播放回调
 */
public interface ISZBLivePlayListener {
    void onPlayEvent(int event, Bundle bundle);

    void onNetStatus(Bundle bundle);
}
