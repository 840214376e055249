/*
 * Wraps the TXUGCRecord recorder in a process-wide singleton, and most public methods forward
 * straight to the one SDK recorder obtained at construction, converting this package's config and
 * rect types into the SDK's where needed. The class also implements the SDK's texture, BGM and
 * record listener interfaces itself. It registers itself with the SDK only when a caller installs
 * a delegate, then relays each SDK callback to that delegate. The three delegate fields are
 * written by the setters and read by the callbacks, so a callback that arrives while no delegate
 * is set is dropped.
 */
package com.ralsanex.szb.videorecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.ralsanex.szb.push.SZBCloudVideoView;
import com.ralsanex.szb.util.StatisticsUtil;
import com.ralsanex.szb.videoeditor.util.SZBVideoEditConstants;
import com.ralsanex.szb.videorecord.impl.ISZBUGCRecord;
import com.ralsanex.szb.videorecord.util.SZBRecordCommon;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCPartsManager;
import com.tencent.ugc.TXUGCRecord;
import com.tencent.ugc.TXVideoEditConstants;

/**
 * 视频录制Sdk单例
 */
public class SZBUGCRecord implements ISZBUGCRecord, TXUGCRecord.VideoCustomProcessListener, TXRecordCommon.ITXBGMNotify, TXRecordCommon.ITXVideoRecordListener {
    /**
     * Created lazily by getInstance; volatile so that other threads see the reference assigned
     * inside the synchronized block.
     */
    private static volatile SZBUGCRecord instance;
    /**
     * Recorder that every forwarding method uses; assigned once in the constructor and never
     * replaced, so release() does not clear this reference.
     */
    private TXUGCRecord txugcRecord;
    /**
     * Record delegate; non-null only after setVideoRecordListener registered this wrapper with the
     * SDK, and reset to null when that registration is removed.
     */
    private SZBRecordCommon.ISZBVideoRecordListener iszbVideoRecordListener;
    /**
     * BGM delegate, kept in step with the SDK registration by setBGMNotify in the same way.
     */
    private SZBRecordCommon.ISZBBGMNotify iszbbgmNotify;
    /**
     * Texture and face delegate, kept in step with the SDK registration by
     * setVideoProcessListener.
     */
    private VideoCustomProcessListener videoCustomProcessListener;

    /**
     * Synchronized so that concurrent first calls cannot build two wrappers; the context matters
     * only on the first call, and later calls return the existing instance whatever context they
     * pass.
     */
    public static synchronized SZBUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new SZBUGCRecord(context);
        }
        return instance;
    }

    /**
     * 录制过程监听
     */
    public interface VideoCustomProcessListener {
        /**
         * 视频录制过程针对纹理的回调
         * @param textureId
         * @param width
         * @param height
         * @return
         */
        public int onTextureCustomProcess(int textureId, int width, int height);

        /**
         * 人脸检测产生的回调
         * @param faces
         */
        public void onDetectFacePoints(float[] faces);

        /**
         * 释放纹理
         */
        public void onTextureDestroyed();
    }
    /**
     * Private, so getInstance is the only way to obtain a wrapper; the same context is passed on
     * to the SDK's own getInstance.
     */
    private SZBUGCRecord(Context context) {
        txugcRecord = TXUGCRecord.getInstance(context);
    }

    /**
     * 设置Home键位置
     * @param rotation
     */
    public void setHomeOrientation(int rotation) {
        txugcRecord.setHomeOrientation(rotation);
    }

    /**
     * 设置图像的渲染角度
     * @param rotation
     */
    public void setRenderRotation(int rotation) {
        txugcRecord.setRenderRotation(rotation);
    }

    /**
     * 暂停播放背景音乐
     */
    public boolean pauseBGM() {
        return txugcRecord.pauseBGM();
    }

    /**
     * 暂停录制
     */
    public int pauseRecord() {
        return txugcRecord.pauseRecord();
    }

    /**
     * 使用指定的起始时间播放背景音乐
     * @param beginTime 背景音乐开始时间
     * @param endTime 背景音乐结束时间
     */
    public boolean playBGMFromTime(int beginTime, int endTime) {
        return txugcRecord.playBGMFromTime(beginTime, endTime);
    }

    /**
     * 释放资源
     */
    public void release() {
        txugcRecord.release();
    }

    /**
     * 重新播放背景音乐
     */
    public boolean resumeBGM() {
        return txugcRecord.resumeBGM();
    }

    /**
     * 重新开始录制
     */
    public int resumeRecord() {
        return txugcRecord.resumeRecord();
    }

    /**
     *画面比例
     * @param ratio
     */
    public void setAspectRatio(int ratio) {
        txugcRecord.setAspectRatio(ratio);
    }

    /**
     * 美颜磨皮和美白等效果
     * @param beautyStyle 美颜风格
     * @param beautyLevel 美颜级别，0表示关闭
     * @param whiteningLevel 美白级别，0表示关闭
     * @param ruddinessLevel 红润级别，0表示关闭
     */
    public void setBeautyDepth(int beautyStyle, int beautyLevel, int whiteningLevel, int ruddinessLevel) {
        txugcRecord.setBeautyDepth(beautyStyle, beautyLevel, whiteningLevel, ruddinessLevel);
    }

    /**
     * 美颜风格
     * @param beautyStyle
     */
    public void setBeautyStyle(int beautyStyle) {
        txugcRecord.setBeautyStyle(beautyStyle);
    }

    /**
     * 设置背景音，并获取背景音的时长
     * @param path(路径)
     */
    public int setBGM(String path) {
        return txugcRecord.setBGM(path);
    }

    /**
     * 下巴
     * @param chinLevel 下巴级别
     */
    public void setChinLevel(int chinLevel) {
        txugcRecord.setChinLevel(chinLevel);
    }

    /**
     * 大眼
     * @param eyeScaleLevel 眼睛放大效果
     */
    public void setEyeScaleLevel(float eyeScaleLevel) {
        txugcRecord.setEyeScaleLevel(eyeScaleLevel);
    }

    /**
     * 瘦脸
     * @param faceScaleLevel 瘦脸的级别
     */
    public void setFaceScaleLevel(float faceScaleLevel) {
        txugcRecord.setFaceScaleLevel(faceScaleLevel);
    }

    /**
     * 短脸
     * @param faceShortLevel 短脸级别
     */
    public void setFaceShortLevel(int faceShortLevel) {
        txugcRecord.setFaceShortLevel(faceShortLevel);
    }

    /**
     * V脸
     * @param faceVLevel V脸级别
     */
    public void setFaceVLevel(int faceVLevel) {
        txugcRecord.setFaceVLevel(faceVLevel);
    }

    /**
     * 滤镜效果
     * @param img 滤镜图片
     */
    public void setFilter(Bitmap img) {
        txugcRecord.setFilter(img);
    }

    /**
     * 绿幕
     * @param file
     * @param autoLoop
     */
    public void setGreenScreenFile(String file, boolean autoLoop) {
        txugcRecord.setGreenScreenFile(file, autoLoop);
    }

    /**
     * 麦克风的音量（录制时）
     * @param volume
     */
    public boolean setMicVolume(float volume) {
        return txugcRecord.setMicVolume(volume);
    }

    /**
     * 动效素材
     * @param tmplPath
     */
    public void setMotionTmpl(String tmplPath) {
        txugcRecord.setMotionTmpl(tmplPath);
    }

    /**
     * 瘦鼻
     * @param noseSlimLevel 瘦鼻级别
     */
    public void setNoseSlimLevel(int noseSlimLevel) {
        txugcRecord.setNoseSlimLevel(noseSlimLevel);
    }

    /**
     * 设置录制速度
     * @param speed
     */
    public void setRecordSpeed(int speed) {
        txugcRecord.setRecordSpeed(speed);
    }

    /**
     * 设置特效比例
     * @param ratio
     */
    public void setSpecialRatio(float ratio) {
        txugcRecord.setSpecialRatio(ratio);
    }

    /**
     * 视频录制过程针对纹理的回调
     * @param videoCustomProcessListener
     */
    public void setVideoProcessListener(VideoCustomProcessListener videoCustomProcessListener) {
        // A null delegate unregisters the wrapper from the SDK instead of leaving it registered
        // with nothing to forward to; otherwise the SDK calls this object, whose
        // onTextureCustomProcess, onDetectFacePoints and onTextureDestroyed relay to the delegate.
        if (videoCustomProcessListener == null) {
            this.videoCustomProcessListener = null;
            txugcRecord.setVideoProcessListener(null);
        } else {
            this.videoCustomProcessListener = videoCustomProcessListener;
            txugcRecord.setVideoProcessListener(this);
        }
    }

    /**
     * 录制的回调,录制完成后会收到结果
     * @param iszbVideoRecordListener
     */
    public void setVideoRecordListener(SZBRecordCommon.ISZBVideoRecordListener iszbVideoRecordListener) {
        // Same pattern as the texture listener: null unregisters this wrapper from the SDK, and
        // non-null routes SDK record callbacks through onRecordEvent, onRecordProgress and
        // onRecordComplete below.
        if (iszbVideoRecordListener == null) {
            this.iszbVideoRecordListener = null;
            txugcRecord.setVideoRecordListener(null);
        } else {
            this.iszbVideoRecordListener = iszbVideoRecordListener;
            txugcRecord.setVideoRecordListener(this);
        }
    }

    /**
     * 水印  位置x y  宽度
     * @param watermark
     * @param rect
     */
    public void setWatermark(Bitmap watermark, SZBVideoEditConstants.SZBRect rect) {
        // Only x, y and width are copied into the SDK rect, and rect must be non-null or reading
        // its fields throws NullPointerException.
        TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
        txRect.width = rect.width;
        txRect.x = rect.x;
        txRect.y = rect.y;
        txugcRecord.setWatermark(watermark, txRect);
    }

    /**
     * 调节焦距
     * @param value
     */
    public boolean setZoom(int value) {
        return txugcRecord.setZoom(value);
    }

    /**
     * 自定义开始录制，参数为空时返回-1
     * @param config
     */
    public int startCameraCustomPreview(SZBRecordCommon.SZBUGCCustomConfig config, SZBCloudVideoView view) {
        // Returns -1 before touching the SDK when either argument is null; otherwise the SDK's own
        // return code is passed back unchanged.
        if (config == null || view==null) {
            return -1;
        }
        // Field-by-field copy into the SDK config: a field added to SZBUGCCustomConfig has no
        // effect until it is also copied here.
        TXRecordCommon.TXUGCCustomConfig txConfig = new TXRecordCommon.TXUGCCustomConfig();
        txConfig.isFront = config.isFront;
        txConfig.maxDuration = config.maxDuration;
        txConfig.minDuration = config.minDuration;
        txConfig.videoBitrate = config.videoBitrate;
        txConfig.videoFps = config.videoFps;
        txConfig.videoGop = config.videoGop;
        txConfig.videoResolution = config.videoResolution;
        txConfig.watermark = config.watermark;
        txConfig.watermarkX = config.watermarkX;
        txConfig.watermarkY = config.watermarkY;
        txConfig.needEdit = config.needEdit;
        return txugcRecord.startCameraCustomPreview(txConfig, view);
    }

    /**
     * 简单录制设置，参数为空时返回-1
     * @param config
     */
    public int startCameraSimplePreview(SZBRecordCommon.SZBUGCSimpleConfig config, SZBCloudVideoView view) {
        // Same null guard as the custom preview: -1 without calling the SDK.
        if (config == null || view==null) {
            return -1;
        }
        // Simple config carries a single videoQuality in place of the custom config's bitrate,
        // fps, gop and resolution; new fields must be copied here as well.
        TXRecordCommon.TXUGCSimpleConfig txConfig = new TXRecordCommon.TXUGCSimpleConfig();
        txConfig.isFront = config.isFront;
        txConfig.maxDuration = config.maxDuration;
        txConfig.minDuration = config.minDuration;
        txConfig.videoQuality = config.videoQuality;
        txConfig.watermark = config.watermark;
        txConfig.watermarkX = config.watermarkX;
        txConfig.watermarkY = config.watermarkY;
        txConfig.needEdit = config.needEdit;
        return txugcRecord.startCameraSimplePreview(txConfig, view);
    }

    /**
     * 开始录制
     */
    public int startRecord() {
        return txugcRecord.startRecord();
    }

    /**
     * 开始录制，指定录制结果的保存路径
     * @param record
     * @param cover
     */
    public int startRecord(String record, String cover) {
        return txugcRecord.startRecord(record, cover);
    }

    /**
     * 停止播放背景音乐
     */
    public boolean stopBGM() {
        return txugcRecord.stopBGM();
    }

    /**
     * 关闭摄像头
     */
    public void stopCameraPreview() {
        txugcRecord.stopCameraPreview();
    }

    /**
     * 结束录制
     */
    public int stopRecord() {
        return txugcRecord.stopRecord();
    }

    /**
     * 切换摄像头（前/后）
     * @param front
     */
    public boolean switchCamera(boolean front) {
        return txugcRecord.switchCamera(front);
    }

    /**
     * 是否打开闪光灯
     * @param flash
     */
    public boolean toggleTorch(boolean flash) {
        return txugcRecord.toggleTorch(flash);
    }

    /**
     * 开启美颜效果
     * @param enable
     */
    @Override
    public void setBeauty(boolean enable) {
        // Fixed presets for the one-switch API. Enabling uses style 1 with beauty, whitening and
        // ruddiness each at 6, and disabling keeps style 1 with all three at 0. Either branch
        // overrides any levels set earlier through setBeautyDepth.
        if (enable) {
            txugcRecord.setBeautyDepth(1, 6, 6, 6);
        } else {
            txugcRecord.setBeautyDepth(1, 0, 0, 0);
        }
    }

    /**
     * 获取最大焦距
     */
    public int getMaxZoom() {
        return txugcRecord.getMaxZoom();
    }

    /**
     * 背景音的回调
     */
    public void setBGMNotify(SZBRecordCommon.ISZBBGMNotify iszbbgmNotify) {
        // Registers this wrapper as the SDK's BGM notifier only while a delegate exists; null
        // clears both the field and the SDK registration.
        if(iszbbgmNotify==null){
            this.iszbbgmNotify=null;
            txugcRecord.setBGMNofify(null);
        }else{
            this.iszbbgmNotify=iszbbgmNotify;
            txugcRecord.setBGMNofify(this);
        }
    }

    /**
     * 音频的时长
     * @param path
     */
    public int getMusicDuration(String path) {
        return txugcRecord.getMusicDuration(path);
    }

    /**
     * BGM的音量（录制时）
     * @param volume
     */
    public boolean setBGMVolume(float volume) {
        return  txugcRecord.setBGMVolume(volume);
    }

    /**
     * 录制的时候，是否静音
     * @param mute
     */
    public void setMute(boolean mute) {
        txugcRecord.setMute(mute);
    }

    /**
     * 删除上一段
     */
    public void onDeleteLastPart() {
        txugcRecord.onDeleteLastPart();
    }

    /**
     * 删除所有分段
     */
    public void onDeleteAllParts() {
        txugcRecord.onDeleteAllParts();
    }

    /**
     * 获取分段管理
     * @return
     */
    public TXUGCPartsManager getPartsManager() {
        return txugcRecord.getPartsManager();
    }

    public int willAddWatermark(int textureId, int width, int height) {
        // Returns 0 for every input and reads no state.
        return 0;
    }

    @Override
    public int onTextureCustomProcess(int textureId, int width, int height) {
        // With no delegate installed this returns 0; otherwise whatever the delegate returns is
        // handed back to the SDK unchanged.
        if (videoCustomProcessListener != null) return videoCustomProcessListener.onTextureCustomProcess(textureId, width, height);
        return 0;
    }

    @Override
    public void onDetectFacePoints(float[] faceBeaty) {
        // Face points are dropped silently when no texture delegate is set.
        if (videoCustomProcessListener != null) videoCustomProcessListener.onDetectFacePoints(faceBeaty);
    }

    @Override
    public void onTextureDestroyed() {
        // Forwarded only while a texture delegate is set, so a delegate removed earlier is not
        // told about texture release.
        if (videoCustomProcessListener != null) videoCustomProcessListener.onTextureDestroyed();
    }

    /**
     * 背景音的操作
     */
    @Override
    public void onBGMStart() {
        // Each BGM callback is forwarded only while a BGM delegate is set; otherwise it is
        // ignored.
        if (iszbbgmNotify != null) iszbbgmNotify.onBGMStart();
    }

    @Override
    public void onBGMProgress(long progress, long duration) {
        // Progress and duration pass through unchanged, in the units the SDK supplies.
        if (iszbbgmNotify != null) iszbbgmNotify.onBGMProgress(progress, duration);
    }

    @Override
    public void onBGMComplete(int code) {
        if (iszbbgmNotify != null) iszbbgmNotify.onBGMComplete(code);
    }

    //视频录制的回调
    @Override
    public void onRecordEvent(int event, Bundle bundle) {
        // Event code and bundle reach the delegate as-is, with no translation into this package's
        // types.
        if (iszbVideoRecordListener != null) iszbVideoRecordListener.onRecordEvent(event, bundle);
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        if (iszbVideoRecordListener != null) iszbVideoRecordListener.onRecordProgress(milliSecond);
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult txResult) {
        // With no listener, or with a null result, the completion is dropped entirely, and no
        // statistics event is sent either.
        if (iszbVideoRecordListener != null) {
            if (txResult != null) {
                // Any non-zero retCode is reported as a "record" statistics event whose payload
                // getJsonStr builds from the code as text and descMsg; for example, retCode -1 is
                // passed as "-1". The result is still forwarded to the listener afterwards.
                if(txResult.retCode!=0){
                    StatisticsUtil.upLoadSatisticsEvent("record", StatisticsUtil.getJsonStr(txResult.retCode+"",txResult.descMsg));
                }
                // All four result fields are copied, so listeners receive this package's result
                // type and never the SDK's.
                SZBRecordCommon.SZBRecordResult szbRecordResult = new SZBRecordCommon.SZBRecordResult();
                szbRecordResult.coverPath = txResult.coverPath;
                szbRecordResult.descMsg = txResult.descMsg;
                szbRecordResult.retCode = txResult.retCode;
                szbRecordResult.videoPath = txResult.videoPath;
                iszbVideoRecordListener.onRecordComplete(szbRecordResult);
            }
        }
    }
}
