package com.ralsanex.szb.pull.impl;

/**
 * <在线  商品播放状态 监听>
 */

public interface ICommercePlayStatusListener {

    /**
     * Live and on-demand callbacks share this interface. None has a default body, so an
     * implementer must define every one of them.
     */
    void playConnectSucc();  // 连接成功
    void playLoading(); // 在线 缓冲开始
    void playLoadingEnd(); // 缓冲结束
    void playErrNetDisconnect();
    void playRcvFirstIFrame(); // 直播  第一个视频帧
    void playRtmpStreamBegin(); // 直播 收到流开始的事件
    void livePlayBegin(); // 在线直播 播放开始
    void livePlayEnd(); //     在线直播 播放结束
    void livePlayLoading(); // 在线直播 缓冲

    void playBegin(); // 点播  开始播放
    void playEnd();  // 点播  播放到末尾
    void playProgress(int progress,int duration); // 点播  播放进度
    void playDisconnect(); // 点播  断开连接

    /**
     * Warning callbacks follow, one method per warning condition.
     */
    void playWarningVideoDecodeFail();
    void playWarningAudioDecodeFail();
    void playWarningReconnect();
    void playWarningRecvDataLag();
    void playWarningVideoPlayLag();
    void playWarningDNSFail();
    void playWarningServerConnFail();
    void playWarningShakeFail();
    void playWarningHwAccelerationFail();
    void playWarningVideoDisconTinuity();

}
