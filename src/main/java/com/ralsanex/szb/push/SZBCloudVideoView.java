/*
 * Wraps the base push view so that status callbacks arriving through ILEJULivingStatus are passed
 * on to two optional listeners set by the host app. Stream life-cycle and network events go to
 * ISZBPushStatusChange, and camera and audio failures go to IHardwareErrorListener. Construction
 * registers this view with lp as the status listener, and the configuration setters hand their
 * arguments to lp unchanged. Each relay checks its listener for null first, so events that arrive
 * before a listener is set are dropped, and calling a setter again replaces the earlier listener.
 */
package com.ralsanex.szb.push;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsanex.szb.push.impl.IHardwareErrorListener;
import com.ralsanex.szb.push.impl.ILEJULivingStatus;
import com.ralsanex.szb.push.impl.ISZBPushStatusChange;
import com.ralsanex.szb.push.presenter.SZBLivePushConfig;
import com.ralsanex.szb.push.pushview.LEJUCloudVideoView;

/**
 *  SZB推流视图，将推流状态转发给外部回调
 */

public class SZBCloudVideoView extends LEJUCloudVideoView implements ILEJULivingStatus {

    /**
     * Receives every relayed event except the two hardware errors; while null, those events are
     * dropped.
     */
    protected ISZBPushStatusChange pushStatusChange;
    /**
     * Only CameraError and AudioError are sent here; while null, they are dropped.
     */
    protected IHardwareErrorListener hardwareErrorListener;

    public SZBCloudVideoView(Context context) {
        // Passes null attributes so that both constructors end up running initSZB exactly once.
        this(context, null);
    }

    public SZBCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registration happens during construction rather than in a setter, so status events can
        // reach this view from the moment it exists.
        initSZB();
    }

    private void initSZB(){
        // 设置推流状态回调接口
        lp.setLivingStatusChangeListener(this);
    }

    /**
     * 设置SZB推流状态改变
     * @param pushStatusChange  结果回调
     */
    public void setISZBPushStatusChange(ISZBPushStatusChange pushStatusChange){
        // A later call replaces the previous listener, and passing null stops these relays.
        this.pushStatusChange = pushStatusChange;
    }

    /**
     * 硬件故障回调监听
     * @param hardwareErrorListener  故障状态回调
     */
    public void setIHardwareErrorListener(IHardwareErrorListener hardwareErrorListener)
    {
        this.hardwareErrorListener = hardwareErrorListener;
    }

    /**
     * 设置SZB推流配置
     * @param mConfig 参数配置
     */
    public void setSZBPushConfig(SZBLivePushConfig mConfig){
        // The first configuration call; setConfig, setVideoQuality and setTouchFocus pass later
        // changes through the same lp.
        lp.initPusher(mConfig);
    }

    /**
     * 重新设置推流参数配置
     * @param mPushConfig  推流参数配置
     */
    public void setConfig(SZBLivePushConfig mPushConfig){
        lp.setConfig(mPushConfig);
    }

    /**
     * * 设置视频质量
     * @param quality only be VIDEO_QUALITY_REALTIME_VIDEOCHAT, VIDEO_QUALITY_HIGH_DEFINITION, VIDEO_QUALITY_SUPER_DEFINITION
     * @param adjustBitrate  是否自动调整码率
     * @param adjustResolution 是否自动调整分辨率
     */
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution){
        lp.setVideoQuality(quality,adjustBitrate,adjustResolution);
    }

    /**
     * 在硬编码的情况下设置摄像头的聚焦模式
     * @param mTouchFocus true(触屏聚焦) false(自动聚焦)
     */
    public void setTouchFocus(boolean mTouchFocus){
        lp.setTouchFocus(mTouchFocus);
    }


    @Override
    public void preparing() {
        // Each relay below reads the field at call time, so a listener set after construction
        // still gets every event that follows.
        if (pushStatusChange != null) {
            pushStatusChange.preparing();
        }
    }

    @Override
    public void streaming() {
        if (pushStatusChange != null) {
            pushStatusChange.streaming();
        }
    }

    @Override
    public void ioError() {
        if (pushStatusChange != null) {
            pushStatusChange.ioError();
        }
    }

    @Override
    public void unknown(int event) {
        if (pushStatusChange != null) {
            pushStatusChange.unknown(event);
        }
    }


    @Override
    public void pushWarningNetBusy() {
        if (pushStatusChange != null) {
            pushStatusChange.pushWarningNetBusy();
        }
    }

    @Override
    public void disconnected() {
        if (pushStatusChange != null) {
            pushStatusChange.disconnected();
        }
    }

    @Override
    public void pushNetStatus(String status) {
        if (pushStatusChange != null) {
            pushStatusChange.pushNetStatus(status);
        }
    }

    @Override
    public void closeLivingRoom() {
        if (pushStatusChange != null) {
            pushStatusChange.closeLivingRoom();
        }
    }

    @Override
    public void openCameraSucc() {
        if (pushStatusChange != null) {
            pushStatusChange.openCameraSucc();
        }
    }

    @Override
    public void serverDisconnectFail() {
        if (pushStatusChange != null) {
            pushStatusChange.serverDisconnectFail();
        }
    }

    @Override
    public void CameraError() {
        // Hardware failures go only to hardwareErrorListener, never to pushStatusChange.
        if(hardwareErrorListener != null){
            hardwareErrorListener.CameraError();
        }
    }

    @Override
    public void AudioError() {
        if(hardwareErrorListener != null){
            hardwareErrorListener.AudioError();
        }
    }

    /**
     * This warning and the two below are received but not passed to either listener.
     */
    @Override
    public void pushWarningDNSFail() {

    }

    @Override
    public void pushWarningServerConnFail() {

    }

    @Override
    public void pushWarningShakeFail() {

    }

}
