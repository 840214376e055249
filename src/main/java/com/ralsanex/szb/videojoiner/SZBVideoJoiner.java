/*
 * Adapts TXVideoJoiner to the app's own listener and parameter types, forwarding each playback and
 * join command unchanged to the one joiner created in the constructor. This object registers
 * itself as the joiner's callback only while a non-null app listener is set. It converts each
 * callback into the app's types before passing it on. A join that finishes with a non-zero code is
 * also reported to statistics.
 */
package com.ralsanex.szb.videojoiner;

import android.content.Context;

import com.ralsanex.szb.util.StatisticsUtil;
import com.ralsanex.szb.videoeditor.util.SZBVideoEditConstants;
import com.ralsanex.szb.videojoiner.impl.ISZBVideoJoiner;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoJoiner;

import java.util.List;

/**
 *视频拼接
 */
public class SZBVideoJoiner implements ISZBVideoJoiner, TXVideoJoiner.TXVideoPreviewListener, TXVideoJoiner.TXVideoJoinerListener {
    private SZBVideoJoinerListener videoJoinerListener;
    private SZBVideoPreviewListener videoPreviewListener;
    private TXVideoJoiner txVideoJoiner;

    public SZBVideoJoiner(Context mContext) {
        txVideoJoiner = new TXVideoJoiner(mContext);
    }

    @Override
    public void cancel() {
        txVideoJoiner.cancel();
    }

    @Override
    public void initWithPreview(SZBVideoEditConstants.SZBPreviewParam param) {
        // A null param still passes a fresh TXPreviewParam, leaving renderMode and videoView at
        // their defaults.
        TXVideoEditConstants.TXPreviewParam txParam = new TXVideoEditConstants.TXPreviewParam();
        if (param != null) {
            txParam.renderMode = param.renderMode;
            txParam.videoView = param.videoView;
        }
        txVideoJoiner.initWithPreview(txParam);
    }

    @Override
    public void joinVideo(int compressedFormat, String videoOutputPath) {
        txVideoJoiner.joinVideo(compressedFormat, videoOutputPath);
    }

    @Override
    public void pausePlay() {
        txVideoJoiner.pausePlay();
    }

    @Override
    public void resumePlay() {
        txVideoJoiner.resumePlay();
    }

    @Override
    public void setVideoPathList(List<String> joinerPathList) {
        txVideoJoiner.setVideoPathList(joinerPathList);

    }

    @Override
    public void startPlay() {
        txVideoJoiner.startPlay();
    }

    @Override
    public void stopPlay() {
        txVideoJoiner.stopPlay();
    }

    /**
     * Passing null also clears the joiner's callback, so the joiner stops calling back here until
     * a listener is set again.
     */
    public void setVideoJoinerListener(SZBVideoJoinerListener listener) {
        if (listener == null) {
            videoJoinerListener = null;
            txVideoJoiner.setVideoJoinerListener(null);
        } else {
            videoJoinerListener = listener;
            txVideoJoiner.setVideoJoinerListener(this);
        }
    }

    /**
     * Follows the same attach and detach rule as setVideoJoinerListener, for preview callbacks.
     */
    public void setSZBVideoPreviewListener(SZBVideoPreviewListener listener) {
        if (listener == null) {
            videoPreviewListener = null;
            txVideoJoiner.setTXVideoPreviewListener(null);
        } else {
            videoPreviewListener = listener;
            txVideoJoiner.setTXVideoPreviewListener(this);
        }
    }

    @Override
    public void onJoinProgress(float v) {
        if (videoJoinerListener != null) videoJoinerListener.onJoinProgress(v);
    }

    @Override
    public void onJoinComplete(TXVideoEditConstants.TXJoinerResult result) {
        // A null result is dropped without notifying the listener. Otherwise retCode and descMsg
        // are copied into an SZBJoinerResult, so a failure arrives through onJoinComplete carrying
        // its non-zero code.
        if (videoJoinerListener != null && result != null) {
            if (result != null && result.retCode != 0) {
                StatisticsUtil.upLoadSatisticsEvent("joiner", StatisticsUtil.getJsonStr(result.retCode+"", result.descMsg));
            }
            SZBVideoEditConstants.SZBJoinerResult joinerResult = new SZBVideoEditConstants.SZBJoinerResult();
            joinerResult.descMsg = result.descMsg;
            joinerResult.retCode = result.retCode;
            videoJoinerListener.onJoinComplete(joinerResult);
        }
    }

    @Override
    public void onPreviewProgress(int i) {
        if (videoPreviewListener != null) videoPreviewListener.onPreviewProgress(i);
    }

    @Override
    public void onPreviewFinished() {
        if (videoPreviewListener != null) videoPreviewListener.onPreviewFinished();
    }

    /**
     * Receives join callbacks only after being registered through setVideoJoinerListener.
     */
    public interface SZBVideoJoinerListener {
        /**
         * 合成进度回调
         */
        void onJoinProgress(float progress);

        /**
         * 合成结果回调
         *
         * @param result 视频合成的结果信息
         */
        void onJoinComplete(SZBVideoEditConstants.SZBJoinerResult result);

    }

    public interface SZBVideoPreviewListener {
        /**
         * 播放进度回调
         */
        void onPreviewProgress(int timeMs);

        /**
         * 播放结束回调
         */
        void onPreviewFinished();
    }
}
