// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack): the
// player events the app listens to. Written from the app's callers.
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
