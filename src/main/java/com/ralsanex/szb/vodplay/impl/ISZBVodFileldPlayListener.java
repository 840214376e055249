/*
 * Results of fetching play info by fileId: success or failure, plus cover URL, play URL and
 * duration.
 */
package com.ralsanex.szb.vodplay.impl;

/**
 * 点播(fileId方式)播放信息回调
 */
public interface ISZBVodFileldPlayListener {
    void getPlayInfoSucc();

    void getPlayinfoFail();

    void onPlayCoverUrl(String coverUrl);

    void onPlayUrl(String playUrl);

    void onPlayDuration(int duration);
}
