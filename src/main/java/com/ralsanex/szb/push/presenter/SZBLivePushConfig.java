/*
 * Holds the settings for one live push session as package-private fields, with defaults set by the
 * constructor. The constructor also refuses to build a config until Constant.APPID and
 * Constant.mAth are non-empty. Callers create an instance and adjust it through the setters. There
 * are no getters, so only code in this package can read the values back. Every setter stores its
 * arguments as given, except setHardwareAcceleration, which clamps its input into 0..2.
 */
package com.ralsanex.szb.push.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralsanex.szb.Constant;

/**
 * 推流参数配置
 */
public class SZBLivePushConfig {
    boolean    		    mEnableANS;                        //音频噪声抑制模式设置

    int			        mCustomModeType;                   //自定义模式类型
    int                 mMaxVideoBitrate;                  //视频最大码率
    public static final int DEFAULT_MAX_VIDEO_BITRATE = 1200;
    public static final int DEFAULT_MIN_VIDEO_BITRATE = 800;

    int 				mMinVideoBitrate;                  //视频最小码率
    int                 mAudioSample;                      //音频采样率
    int                 mAudioBitrate;                     //音频码率
    /**
     * Not assigned in the constructor, so it keeps the Java default of 0 until setAudioChannels is
     * called.
     */
    int                 mAudioChannels;                    //音频声道数
    boolean             mFrontCamera;                      //是否打开前置摄像头


    int                 mConnectRetryInterval;             //推流过程中发生网络异常后的重连间隔
    int                 mConnectRetryCount;                //推流过程中发生网络异常时的重连次数
    boolean             mAutoAdjustBitrate;                //是否进行音视频流的码率调整
    int                 mAutoAdjustStrategy;               //自适应调整策略

    int                 mBeautyLevel;                      // 美化级别，0表示关闭特效
    int                 mWhiteningLevel;                   //美白级别，0表示关闭特效
    int                 mRuddyLevel;                       // 红润级别，0表示关闭特效
    int                 mEyeScaleLevel;                    // 大眼级别，0表示关闭特效
    int                 mFaceSlimLevel;                    // 瘦脸级别，0表示关闭特效
    boolean             mTouchFocus;                       // 手动对焦、自动对焦

    int                 mVideoEncodeGop;                   //视频的GOP大小，单位秒
    int                 mVideoResolution;                  //视频分辨率
    int                 mVideoFPS;                         //视频帧率
    int                 mVideoBitrate;                     //视频码率
    boolean             mVideoEncoderXMirror;              // 编码是否为X镜像
    boolean             mEnableAec;                        // 是否支持回声消除
    boolean             mEnableScreenCaptureAutoRotate;    // 录屏是否支持转屏

    /**
     * Null until setWatermark is called; the X and Y coordinates default to 0.
     */
    Bitmap              mWatermark;                        // 水印图
    int                 mWatermarkX;                       // 水印图某个点的X轴坐标
    int                 mWatermarkY;                       // 水印图某个点的Y轴坐标

    int                 mHardwareAccel;                    // 是否开启硬件编码 0： 软编 1： 硬编  2： 启动时判断机型是否启动硬编
    int                 mHomeOrientation;                  // 0 : 表示 Home 键位于手机右侧,横屏模式 Home键在右边，竖屏模式 Home键在下边)
    // 1 : 表示 Home 键位于手机下侧   2 : 表示 Home 键位于手机左侧,横屏模式 Home键在左边，竖屏模式 Home键在上边)
    // 3 : 表示 Home 键位于手机上侧

    Bitmap              mPauseImg;                         //暂停时显示的画面
    int                 mPauseFps;                         //暂停推送动图FPS
    int                 mPauseTime;                        //暂停推送动图时长（单位：s）
    int                 mPauseFlag;                        //后台适配开关

    boolean             mEnableAudioPreview;

    /**
     * These four strings stay null until setCustomVideoPreProcessLibrary or
     * setCustomAudioPreProcessLibrary stores a library and function-name pair.
     */
    String              mVideoPreProcessLibrary;
    String              mVideoPreProcessFuncName;
    String              mAudioPreProcessLibrary;
    String              mAudioPreProcessFuncName;

    boolean             mEnableHighResolutionCapture;      // 是否开启高分辨率采集
    boolean             mEnablePureAudioPush;              // 是否开启纯音频推流

    /**
     * Fills in the defaults: 48000 Hz audio, 15 fps, and a video bitrate of 700 that sits inside
     * the 400..1000 min/max range. It also sets 3 reconnect attempts at an interval of 3, a GOP of
     * 3 seconds, the front camera, hardware mode 2 and home orientation 1. Pause playback is 300 s
     * at 10 fps with flag 1. Fields not assigned here keep the Java defaults of 0, false or null.
     */
    public SZBLivePushConfig() {
        mCustomModeType = 0;

        mAudioSample = 48000;
        mVideoFPS = 15;
        mVideoResolution = 1;

        mVideoBitrate = 700;
        mMaxVideoBitrate = 1000;
        mMinVideoBitrate = 400;

        mBeautyLevel = 0;
        mWhiteningLevel = 0;
        mRuddyLevel = 0;
        mEyeScaleLevel = 0;
        mFaceSlimLevel = 0;

        mConnectRetryCount = 3;
        mConnectRetryInterval = 3;

        mWatermarkX = 0;
        mWatermarkY = 0;

        mVideoEncodeGop = 3;
        mVideoEncoderXMirror = false;

        mEnableHighResolutionCapture = true;

        mFrontCamera = true;

        mEnableANS = false;
        mAutoAdjustBitrate = false;
        mAutoAdjustStrategy = 0;
        mHardwareAccel = 2;
        mTouchFocus = true;
        mHomeOrientation = 1;

        mPauseImg = null;
        mPauseTime = 300;
        mPauseFps = 10;
        mPauseFlag = 1;
        mEnableAec = false;
        mEnableAudioPreview = false;
        mEnableScreenCaptureAutoRotate = true;
        mEnablePureAudioPush = false;

        // TextUtils.isEmpty is true for both null and "", so either an unset or an empty SDK
        // constant throws. Because it throws, the caller never receives an instance, even though
        // all the defaults above were already assigned.
        if(TextUtils.isEmpty(Constant.APPID) || TextUtils.isEmpty(Constant.mAth)) {
            throw new NullPointerException("sdk not initialized !");
        }
    }

    /* 开启自动转屏开关, 默认开启
     */
    public void enableScreenCaptureAutoRotate(boolean enable) {
        mEnableScreenCaptureAutoRotate = enable;
    }

    // 提高采集分辨率
    public void enableHighResolutionCaptureMode(boolean enable) {
        this.mEnableHighResolutionCapture = enable;
    }

    /*
     * 设置自定义模式类型
     */
    public void setCustomModeType(int customModeType) {
        mCustomModeType = customModeType;
    }

    public void setAudioSampleRate(int sampleRate) {

        // Stored without a range check; the default is 48000.
        mAudioSample = sampleRate;

    }

    public void setAudioChannels(int channels) {

        mAudioChannels = channels;
    }


    /**
     * 是否开启声音噪声抑制模式
     */
    public void setANS(boolean enable) {
        mEnableANS = enable;
    }

    // 设置视频帧率
    public void setVideoFPS(int fps) {

        mVideoFPS = fps;

    }

    public void setVideoResolution(int resolution ) {
        mVideoResolution = resolution;
    }

    public void setAutoAdjustStrategy(int strategy) {
        mAutoAdjustStrategy = strategy;
    }

    /**
     * Stored without comparing it to mMinVideoBitrate or mMaxVideoBitrate. Keeping min <= bitrate
     * <= max is up to the caller, as the defaults 400 <= 700 <= 1000 do.
     */
    public void setVideoBitrate(int bitrate) {
        mVideoBitrate = bitrate;

    }

    public void setAutoAdjustBitrate(boolean enable) {
        mAutoAdjustBitrate = enable;
    }


    public void setMaxVideoBitrate(int maxbitrate) {
        // No check that this stays at or above mMinVideoBitrate.
        mMaxVideoBitrate = maxbitrate;
    }

    public void setMinVideoBitrate(int minbitrate) {
        // No check that this stays at or below mMaxVideoBitrate.
        mMinVideoBitrate = minbitrate;
    }

    /**
     * 设置美颜级别、美白级别和红润级别
     * @param beautyLevel  美颜级别，0表示关闭
     * @param whiteningLevel 美白级别，0表示关闭
     * @param ruddyLeve 红润级别，0表示关闭
     */
    public void setBeautyFilter(int beautyLevel, int whiteningLevel, int ruddyLeve) {
        // Each level is stored as passed, and 0 switches that effect off. Eye scale and face slim
        // have no setter in this class, so they stay at 0.
        mBeautyLevel = beautyLevel;
        mWhiteningLevel = whiteningLevel;
        mRuddyLevel = ruddyLeve;

    }

    public void setHardwareAcceleration(int accel) {
        // 超出取值范围时使用 2
        if(accel < 0) {
            accel = 2;
        }
        // Values above 2 are also clamped to 2; for example, 5 gives 2, while 1 is kept as 1. The
        // stored value is therefore always 0, 1 or 2.
        mHardwareAccel = accel <= 2 ? accel : 2;
        // 0： 软编
        // 1： 硬编
        // 2： 启动时判断机型是否启动硬编
    }

    /**
     * @param front 是否默认使用前置摄像头
     */
    public void setFrontCamera(boolean front) {
        mFrontCamera = front;
    }


    public void setConnectRetryCount(int retryCount) {
        // Stored as given; the constructor default is 3 attempts.
        mConnectRetryCount = retryCount;
    }

    public void setConnectRetryInterval(int retryInterval) {
        mConnectRetryInterval = retryInterval;
    }

    public void setTouchFocus(boolean touchFocus) {
        mTouchFocus = touchFocus;
    }

    /**
     * 设置在推流画面上添加的水印图片
     * @param img   图片Bitmap
     * @param x     水印某个位置的 X 坐标
     * @param y     水印某个位置的 Y 坐标
     */

    public void setWatermark(Bitmap img, int x, int y) {
        // A null bitmap is accepted and simply replaces any earlier watermark.
        mWatermark = img;
        mWatermarkX = x;
        mWatermarkY = y;
    }


    /**
     * 设置视频的GOP大小(单位：秒)
     * GOP 是两个关键帧（I frame）之间间隔的时间。默认值为 3。

     * @param gop 两个关键帧之间间隔的时间
     */
    public void setVideoEncodeGop(int gop) {
        // Stored without validation; a value of 0 or a negative value is passed through as is.
        mVideoEncodeGop = gop;
    }

    /**
     * 开启视频编码镜像功能。
     *
     * @param isMirror true表示编码输出画面是X镜像的，false表示编码输出画面是正常的。
     *
     */
    public void setVideoEncoderXMirror(boolean isMirror) {
        mVideoEncoderXMirror = isMirror;
    }

    /**
     * 设置 Home 键的位置。
     *
     * @param orientation
     * 0 : 表示 Home 键位于手机右侧,横屏模式 Home键在右边，竖屏模式 Home键在下边)
     * 1 : 表示 Home 键位于手机下侧   2 : 表示 Home 键位于手机左侧,横屏模式 Home键在左边，竖屏模式 Home键在上边)
     * 3 : 表示 Home 键位于手机上侧
     */
    public void setHomeOrientation(int orientation) {
        mHomeOrientation = orientation;
    }


    /**
     * 设置自定义视频预处理回调
     * @param library 自定义视频处理so文件的完整路径，包含.so文件名
     * @param funcName 自定义视频处理函数的函数名
     *
     */
    public void setCustomVideoPreProcessLibrary(String library, String funcName) {
        // The library path and the function name are stored together, so passing nulls clears
        // both.
        mVideoPreProcessLibrary = library;
        mVideoPreProcessFuncName = funcName;
    }

    /**
     * 设置自定义音频预处理回调
     * @param library 自定义音频处理so文件的完整路径，包含.so文件名
     * @param funcName 自定义音频处理函数的函数名
     *
     */
    public void setCustomAudioPreProcessLibrary(String library, String funcName) {
        mAudioPreProcessLibrary = library;
        mAudioPreProcessFuncName = funcName;
    }


    /**
     * 设置后台动图效果
     * @param time 动画播放时间，单位：s
     * @param fps 动画播放FPS
     */
    public void setPauseImg(int time, int fps) {
        // This overload sets only the timing and leaves mPauseImg untouched. Call
        // setPauseImg(Bitmap) as well to supply the image itself.
        mPauseTime = time;
        mPauseFps = fps;
    }

    /**
     * 设置后台动图
     *
     * @param bitmap 暂停时显示的画面
     */
    public void setPauseImg(Bitmap bitmap) {
        mPauseImg = bitmap;
    }


    /**
     * 后台适配开关
     *
     * @param Flag 后台适配标志
     */
    public void setPauseFlag(int Flag) {
        // Stored as given; the constructor default is 1.
        mPauseFlag = Flag;
    }

    /*
     * 开启音频的回声抑制功能
     */
    public void enableAEC(boolean enable) {
        mEnableAec = enable;
    }


    /**
     * 开启纯音频推流功能
     *
     * @param enable 是否开启
     *
     */
    public void enablePureAudioPush(boolean enable) {
        mEnablePureAudioPush = enable;
    }
}
