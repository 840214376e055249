package com.ralsanex.szb.pull.impl;

import com.ralsanex.szb.util._MediaController;

/**
 * <播放器回调接口>
 */

public interface MediaControlImpl {
    /**
     * 全屏与半屏切换
     */
    void onScreenTurn();

    /**
     * 切换播放状态
     */
    void onPlayTurn();

    /**
     * 切换静音状态
     */
    void onVoiceTurn();

    /**
     * 切换弹幕消息的 显示与隐藏
     */
    void onDanMuTurn();

    /**
     * 进度条变化	direction 少于0  向左  大于0  向右
     * state手指按下，触摸中,
     */
    void onProgressTurn(_MediaController.ProgressState state,int direction);

    /**
     * 点击画质
     */
    void onResolutionTurn();

    /**
     * 让控制器一直显示着
     */
    void alwaysShowController();

}
