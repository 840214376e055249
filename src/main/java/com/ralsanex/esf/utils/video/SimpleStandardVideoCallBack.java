/*
 * Implements the player callback interface with empty bodies for prepared, auto-complete, stop,
 * resume and fullscreen enter and exit. A subclass overrides only the events it needs.
 */
package com.ralsanex.esf.utils.video;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * 播放器回调的空实现, 使用方只重写关心的事件
 */
public class SimpleStandardVideoCallBack implements StandardVideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
