/*
 * Drives a Tencent TXLivePusher for one push session and turns its callbacks into
 * ILEJULivingStatus calls and statistics uploads. The expected order is attachView, then
 * initPusher, which builds the pusher and config from an SZBLivePushConfig and starts the camera
 * preview in the view, then startPush. Methods that read mTXLivePusher or mTXPushConfig without a
 * null check need initPusher to have run; the guarded ones do nothing before it. onPushEvent and
 * onNetStatus copy SDK events into the view's log overlay, map them to listener calls, and pass
 * them to StatisticsUtil, which exists only after startPush. detachView stops preview and pushing
 * and drops the view and listener, and a Timer can close the room three minutes after
 * startCountToBackTimer unless cancelTimer runs first.
 */
package com.ralsanex.szb.push.presenter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;

import com.ralsanex.szb.push.impl.ILEJULivingStatus;
import com.ralsanex.szb.push.impl.ILivePushView;
import com.ralsanex.szb.push.statistics.StatisticsUtil;
import com.ralsanex.szb.push.utils.HttpUtil;
import com.ralsanex.szb.videoupload.HttpManager;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

import java.io.IOException;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  (Presenter层)直播推流控制类
 */

@SuppressWarnings("unused")
public class LivePushPresenter<V extends ILivePushView> implements ITXLivePushListener {
    private static final String TAG = "LivePushPresenter";

    /**
     * Created only in initPusher; until then it is null, and the guarded methods return early.
     */
    public TXLivePusher mTXLivePusher;       //直播推流核心类
    /**
     * Holds the whole config last applied. Setters change one field and then re-apply the full
     * object, so every other value stays as it was.
     */
    private TXLivePushConfig mTXPushConfig;    //直播推流参数配置类
    /**
     * Target of the mapped push events; detachView clears it so late SDK callbacks stop at their
     * null checks.
     */
    private ILEJULivingStatus ilejuLivingStatus;
    /**
     * Set from the config in initPusher and flipped in setChangeCamera, because switchCamera only
     * toggles and takes no direction.
     */
    private boolean isFrontCamera=true;      //默认前置摄像头
    /**
     * Created in startPush, so status codes from toggles made before pushing starts are not
     * uploaded.
     */
    private StatisticsUtil statisticsUtil;//采集埋点数据工具类
    private V mView;
    /**
     * Set together with timerTask only in startCountToBackTimer; both stay set after the task
     * fires, until cancelTimer nulls them.
     */
    private Timer timer;//倒计时计时器
    private TimerTask timerTask;//倒计时任务

    /**
     * 绑定View视图
     */
    public void attachView(V view) {
        this.mView = view;
    }

    /**
     * 回来继续推流
     */
    public void onResume() {
        if (mTXLivePusher == null)
            return;
        if (null != statisticsUtil){
            statisticsUtil.upLoadStatusCallBack(3);
        }
        mTXLivePusher.resumePusher();
    }

    /**
     * 进入后台暂停推流
     */
    public void onPause() {
        if (mTXLivePusher == null)
            return;
        if (null != statisticsUtil){
            statisticsUtil.upLoadStatusCallBack(2);
        }
        mTXLivePusher.pausePusher();
    }

    /**
     * 解绑View视图
     */
    public void detachView() {
        // Clearing mView and the listener after stopping makes any late onPushEvent or onNetStatus
        // return at its first check.
        stopPush();
        mView = null;
        ilejuLivingStatus = null;
    }

    /**
     * 图片上传
     * @param path 图片path路径
     */
    public void uploadPic(final String path, final HttpUtil.ConnectListener responseResultListener) {
        // Passes the path and listener straight to HttpManager.INSTANCE; this method does nothing
        // with the result itself.
        HttpManager.INSTANCE.getPicSign(path,responseResultListener);
    }


    /**
     * 初始化配置SZB推流参数
     * @param mConfig  SZB推流参数配置类
     */
    @SuppressWarnings("all")
    public void initPusher(SZBLivePushConfig mConfig){
        // Throws a NullPointerException with this message instead of failing midway through setup;
        // mView must also be attached already, because it supplies the Context.
        Objects.requireNonNull(mConfig,"SZBLivePushConfig == null");
        mTXLivePusher = new TXLivePusher(mView.getLEJUCloudVideoViewContext());
        // The presenter is its own listener, so every SDK event goes through onPushEvent and
        // onNetStatus.
        mTXLivePusher.setPushListener(this);         //设置推流事件消息监听
        // A new pusher and config are created on each call, so calling it again replaces both.
        mTXPushConfig = new TXLivePushConfig();      //设置推流配置默认参数

        //SZB推流配置参数配置
        mTXPushConfig.setAutoAdjustBitrate(mConfig.mAutoAdjustBitrate);      //设置是否自动调节码率(自动调整码率有利于弱网下更加流畅的推流)
        mTXPushConfig.setVideoResolution(mConfig.mVideoResolution);          //设置视频分辨率
        mTXPushConfig.setVideoBitrate(mConfig.mVideoBitrate);                //设置推流视频码率
        mTXPushConfig.setVideoFPS(mConfig.mVideoFPS);                        //设置推流视频帧率
        mTXPushConfig.setHardwareAcceleration(mConfig.mHardwareAccel);       //设置是否开启硬件加速
        mTXPushConfig.setBeautyFilter(mConfig.mBeautyLevel, mConfig.mWhiteningLevel, mConfig.mRuddyLevel);  //置磨皮、美白、红润等视频美颜效果
        mTXPushConfig.setConnectRetryCount(mConfig.mConnectRetryCount);      //设置推流失败重试次数
        mTXPushConfig.setConnectRetryInterval(mConfig.mConnectRetryInterval); //设置推流失败重试间隔时间
        mTXPushConfig.enableAEC(mConfig.mEnableAec);                         //内置回声消除
        mTXPushConfig.setPauseFlag(mConfig.mPauseFlag);                      //后台推流默认行为
        mTXPushConfig.setTouchFocus(mConfig.mTouchFocus);                    //在硬编码的情况下设置摄像头的聚焦模式
        mTXPushConfig.setFrontCamera(mConfig.mFrontCamera);                  //可以设置默认打开前置或后置摄像头
        mTXPushConfig.setWatermark(mConfig.mWatermark, mConfig.mWatermarkX, mConfig.mWatermarkY);  //设置画面水印的水印图和位置
        mTXPushConfig.setAudioChannels(mConfig.mAudioChannels);              //设置音频声道数量
        mTXPushConfig.setAudioSampleRate(mConfig.mAudioSample);              //设置音频采样率
        mTXPushConfig.setAutoAdjustStrategy(mConfig.mAutoAdjustStrategy);    //画质优先或流畅优先
        mTXPushConfig.setMaxVideoBitrate(mConfig.mMaxVideoBitrate);          //设置视频的最大码率
        mTXPushConfig.setMinVideoBitrate(mConfig.mMinVideoBitrate);          //设置视频的最小码率
        mTXPushConfig.setPauseImg(mConfig.mPauseImg);                        //后台转前台的提示图片
        mTXPushConfig.setVideoEncodeGop(mConfig.mVideoEncodeGop);            //在硬件编码的情况下，设置视频的 GOP
        mTXPushConfig.setVideoEncoderXMirror(mConfig.mVideoEncoderXMirror);  //画面是否水平镜像
        mTXPushConfig.setHomeOrientation(mConfig.mHomeOrientation);          //直播横屏时 Home 键的方向

        mTXPushConfig.setAutoAdjustBitrate(mConfig.mAutoAdjustBitrate);      //设置是否自动调节码率(自动调整码率有利于弱网下更加流畅的推流)
        // Keeps the local camera flag in step with the config, so the first setChangeCamera flips
        // from the correct side.
        isFrontCamera = mConfig.mFrontCamera;
        // The config is applied before startCameraPreview so that the preview opens with these
        // values.
        mTXLivePusher.setConfig(mTXPushConfig);                              // 应用配置
        mView.getTXCloudVideoView().enableHardwareDecode(true);              // 开启硬件解码
        mTXLivePusher.startCameraPreview(mView.getTXCloudVideoView());       // 摄像头预览
    }

    /**
     * 重新配置SZB推流参数
     * @param mPushConfig 重新配置SZB推流参数
     */
    public void setConfig(SZBLivePushConfig mPushConfig){
        // Writes into the config object built by initPusher and applies it to its pusher, so
        // initPusher must run first.
        mTXPushConfig.setAutoAdjustBitrate(mPushConfig.mAutoAdjustBitrate);      //设置是否自动调节码率(自动调整码率有利于弱网下更加流畅的推流)
        mTXPushConfig.setVideoResolution(mPushConfig.mVideoResolution);          //设置视频分辨率
        mTXPushConfig.setVideoBitrate(mPushConfig.mVideoBitrate);                //设置推流视频码率
        mTXPushConfig.setVideoFPS(mPushConfig.mVideoFPS);                        //设置推流视频帧率
        mTXPushConfig.setHardwareAcceleration(mPushConfig.mHardwareAccel);       //设置是否开启硬件加速
        mTXPushConfig.setBeautyFilter(mPushConfig.mBeautyLevel, mPushConfig.mWhiteningLevel, mPushConfig.mRuddyLevel);  //置磨皮、美白、红润等视频美颜效果
        mTXPushConfig.setConnectRetryCount(mPushConfig.mConnectRetryCount);      //设置推流失败重试次数
        mTXPushConfig.setConnectRetryInterval(mPushConfig.mConnectRetryInterval); //设置推流失败重试间隔时间
        mTXPushConfig.enableAEC(mPushConfig.mEnableAec);                         //内置回声消除
        mTXPushConfig.setPauseFlag(mPushConfig.mPauseFlag);                      //后台推流默认行为
        mTXPushConfig.setTouchFocus(mPushConfig.mTouchFocus);                    //在硬编码的情况下设置摄像头的聚焦模式
        mTXPushConfig.setFrontCamera(mPushConfig.mFrontCamera);                  //可以设置默认打开前置或后置摄像头
        mTXPushConfig.setWatermark(mPushConfig.mWatermark, mPushConfig.mWatermarkX, mPushConfig.mWatermarkY);  //设置画面水印的水印图和位置
        mTXPushConfig.setAudioChannels(mPushConfig.mAudioChannels);              //设置音频声道数量
        mTXPushConfig.setAudioSampleRate(mPushConfig.mAudioSample);              //设置音频采样率
        mTXPushConfig.setAutoAdjustStrategy(mPushConfig.mAutoAdjustStrategy);    //画质优先或流畅优先
        mTXPushConfig.setMaxVideoBitrate(mPushConfig.mMaxVideoBitrate);          //设置视频的最大码率
        mTXPushConfig.setMinVideoBitrate(mPushConfig.mMinVideoBitrate);          //设置视频的最小码率
        mTXPushConfig.setPauseImg(mPushConfig.mPauseImg);                        //后台转前台的提示图片
        mTXPushConfig.setVideoEncodeGop(mPushConfig.mVideoEncodeGop);            //在硬件编码的情况下，设置视频的 GOP
        mTXPushConfig.setVideoEncoderXMirror(mPushConfig.mVideoEncoderXMirror);  //画面是否水平镜像
        mTXPushConfig.setHomeOrientation(mPushConfig.mHomeOrientation);          //直播横屏时 Home 键的方向
        mTXPushConfig.setAutoAdjustBitrate(mPushConfig.mAutoAdjustBitrate);      //设置是否自动调节码率
        mTXLivePusher.setConfig(mTXPushConfig);                                  //应用配置
    }

    /**
     * 设置视频质量
     * @param quality only be VIDEO_QUALITY_REALTIME_VIDEOCHAT, VIDEO_QUALITY_HIGH_DEFINITION, VIDEO_QUALITY_SUPER_DEFINITION
     * @param adjustBitrate  是否自动调整码率
     * @param adjustResolution 是否自动调整分辨率
     */
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution){
        // Not null-checked, so it depends on initPusher having created the pusher.
        mTXLivePusher.setVideoQuality(quality, adjustBitrate, adjustResolution);
    }

    /**
     * 在硬编码的情况下设置摄像头的聚焦模式
     * @param mTouchFocus true(触屏聚焦) false(自动聚焦)
     */
    public void setTouchFocus(boolean mTouchFocus){
        // Only the focus field changes; re-applying the stored config keeps every value set
        // earlier.
        mTXPushConfig.setTouchFocus(mTouchFocus);
        mTXLivePusher.setConfig(mTXPushConfig);
    }

    /**
     * 设置推流状态改变的回调
     * @param ilejuLivingStatus  LEJU推流状态改变接口
     */
    public void setLivingStatusChangeListener(ILEJULivingStatus ilejuLivingStatus){
        this.ilejuLivingStatus = ilejuLivingStatus;
    }

    /**
     * 切换摄像头
     */
    public void setChangeCamera() {
        if (mTXLivePusher == null){
            return;
        }
        //交换前置或后置状态
        isFrontCamera =!isFrontCamera;
        mTXLivePusher.switchCamera();              //切换摄像头
        // Recording the new side in the stored config means later setters that re-apply the config
        // do not switch the camera back.
        mTXPushConfig.setFrontCamera(isFrontCamera);
        //给服务器发送数据
        if (null != statisticsUtil){
            statisticsUtil.upLoadStatusCallBack(1);
        }
    }

    /**
     * 切换闪光灯状态
     * @param enable true(打开闪光灯)false(关闭闪光灯)
     * @return true(开灯成功)，false(开灯失败)
     */
    public boolean setFlashLight(boolean enable) {
        if (mTXLivePusher == null){
            return false;
        }
        // Returns the SDK's result as it is; false also means no pusher has been created yet.
        return mTXLivePusher.turnOnFlashLight(enable);
    }

    /**
     * 设置手机的缩放比例
     * @param value 手机的缩放比例
     */
    public boolean setZoom(int value) {
        // Unlike setFlashLight, this has no null check and needs initPusher first.
        return mTXLivePusher.setZoom(value);
    }

    /**
     * 获取手机的最大缩放比例
     * @return 手机的缩放比例max
     */
    public int getMaxZoom() {
        return mTXLivePusher.getMaxZoom();
    }

    /**
     * 设置推流后台占用后显示的图片
     * @param id 需要显示的图片ID
     */
    public void setPauseDrawable(int id) {
        // 设置暂停推图的时长（秒）和帧率
        mTXPushConfig.setPauseImg(3600,10);

        // 填充一张默认的后台推流显示的图片
        Bitmap bitmap = decodeResource(mView.getLEJUCloudVideoViewContext().getResources(),id);
        // Both setPauseImg calls change only the stored config; nothing reaches the pusher until
        // setConfig below.
        mTXPushConfig.setPauseImg(bitmap);

        // 设置在屏幕后台的时候推流的时候推图片
        mTXPushConfig.setPauseFlag(3);
        // Needs initPusher and an attached view, since it uses mView and both pusher fields
        // without checks.
        mTXLivePusher.setConfig(mTXPushConfig);
    }

    /**
     * 设置占据屏幕图片传入参数处理
     */
    private Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        try {
            // The stream is opened only so that value receives the density of the resource's
            // folder, and it is closed right away; if opening fails, the density keeps
            // TypedValue's default.
            resources.openRawResource(id, value).close();
        } catch (IOException ignored) {
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Setting the target density to the resource's own density stops BitmapFactory from
        // scaling to the screen. For example, a 240 dpi image on a 480 dpi screen would otherwise
        // come out at double size; with target 240 it keeps its source size.
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    /**
     * 改变渲染
     * @param mRotation 渲染旋转角度
     */
    public void setRenderRotation(int mRotation) {
        if (mTXLivePusher != null){
            mTXLivePusher.setRenderRotation(mRotation);
        }
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    /**
     * 设置磨皮
     * @param isOn true(打开美颜)false(关闭美颜)
     */
    public void setBeautyFilter(boolean isOn){
        if (mTXLivePusher == null){
             return;
        }
        if (isOn){
            // Fixed levels are passed unchanged; turning the filter on reports status 6, and
            // turning it off below sends zeros and reports 7.
            mTXLivePusher.setBeautyFilter(9,3,9,9);
            //上报服务器
            if (null != statisticsUtil){
                statisticsUtil.upLoadStatusCallBack(6);
            }
        }else{
            mTXLivePusher.setBeautyFilter(0,0,0,0);
            //上报服务器
            if (null != statisticsUtil){
                statisticsUtil.upLoadStatusCallBack(7);
            }
        }
    }

    /**
     * 是否开启镜像
     */
    public void setMirror(boolean isMirror){
        if (mTXLivePusher == null){
            return;
        }
        mTXLivePusher.setMirror(isMirror);                             //开启镜像
        // Status 4 is uploaded for mirror on and 5 for off, and only once statisticsUtil exists.
        if (isMirror){
            if (null != statisticsUtil){
                statisticsUtil.upLoadStatusCallBack(4);
            }
        }else{
            if (null != statisticsUtil){
                statisticsUtil.upLoadStatusCallBack(5);
            }
        }
    }

    /**
     * 设置直播推流横竖屏
     * @param isPortrait  true(竖屏推流)false(横屏推流)
     */
    public void setPushOrientation(boolean isPortrait) {
        if (mTXLivePusher == null){
            return;
        }
        // Preview is stopped and restarted around setConfig so the restarted preview uses the new
        // value: portrait gives 1 and landscape gives 0.
        mTXLivePusher.stopCameraPreview(true);
        if (isPortrait){
            mTXPushConfig.setHomeOrientation(1);
        }else {
            mTXPushConfig.setHomeOrientation(0);
        }
        mTXLivePusher.setConfig(mTXPushConfig);
        mTXLivePusher.startCameraPreview(mView.getTXCloudVideoView());
    }

    /**
     * 开始连接服务器进行推流
     * @param pushUrl   推流地址
     * @param roomId    直播房间编号
     */
    public void startPush(String pushUrl,final String roomId) {
        if (mTXLivePusher == null) {
            return;
        }
        //上报数据
        statisticsUtil = StatisticsUtil.getInstance();
        statisticsUtil.init(mView.getLEJUCloudVideoViewContext());
        statisticsUtil.initUpLoadPushInfo(roomId);
        //上报 推流开始
        com.ralsanex.szb.util.StatisticsUtil.videoReport(roomId,pushUrl, 1);
        mTXLivePusher.startPusher(pushUrl);
    }

    /**
     *  推流监听置空
     */
    public void pushListenerNull() {
        if (mTXLivePusher != null) {
            // After this, the SDK has no listener, so onPushEvent and onNetStatus no longer run.
            mTXLivePusher.setPushListener(null);
        }
    }

    /**
     * 是否正在推流
     */
    public boolean isPushing() {
        if (mTXLivePusher == null) {
            return false;
        }
        return mTXLivePusher.isPushing();
    }

    /**
     *  停止推流
     */
    public void stopPush() {
        if (mTXLivePusher != null) {
            // The logged boolean is true when stopPush is called off the main thread.
            Log.e("LivePush", "stopPush被执行了-----------" + System.currentTimeMillis() + "====" + (Looper.myLooper() != Looper.getMainLooper()));
            mTXLivePusher.stopCameraPreview(true);
            // The listener is removed before stopPusher, so events raised during the stop do not
            // reach onPushEvent.
            mTXLivePusher.setPushListener(null);
            mTXLivePusher.stopPusher();
        }

    }

    /**
     * 推流状态通知事件回调
     * @param event      推流状态返回码
     * @param bundle   回调信息
     */
    @Override
    public void onPushEvent(int event, Bundle bundle) {
        // A detached presenter ignores events entirely, including the statistics upload below.
        if (mView == null) {
            return;
        }
        if (mView.getTXCloudVideoView() != null) {
            // Event bundles go in the second argument with the code; onNetStatus uses the first
            // argument instead.
            mView.getTXCloudVideoView().setLogText(null, bundle, event);
        }
        Log.e("获取推流状态码", "event ："+event);
        if (ilejuLivingStatus == null) {
            return;
        }
        //推流失败，需要设置回调状态处理，保证页面状态恢复
        if (event < 0) {
            if (event == -1307) {
                ilejuLivingStatus.disconnected();
            } else if (event == -1301) {
                ilejuLivingStatus.CameraError();
            } else if (event == -1302) {
                ilejuLivingStatus.AudioError();
            } else {
                ilejuLivingStatus.unknown(event);
            }
        } else if (event == 1101) {
            ilejuLivingStatus.pushWarningNetBusy();
        } else if (event == 1102) {
            ilejuLivingStatus.ioError();
        } else if (event == 3001) {
            ilejuLivingStatus.pushWarningDNSFail();
        } else if (event == 3002) {
            ilejuLivingStatus.pushWarningServerConnFail();
        } else if (event == 3003) {
            ilejuLivingStatus.pushWarningShakeFail();
        } else if (event == 1001) {
            ilejuLivingStatus.preparing();
        } else if (event == 1002) {
            ilejuLivingStatus.streaming();
        } else if (event == 1003) {             //打开前置或后置摄像头成功
            ilejuLivingStatus.openCameraSucc();
        } else if (event == 3004) {
            ilejuLivingStatus.serverDisconnectFail();
        } else {
            ilejuLivingStatus.unknown(event);
        }

        //上报事件信息
        String msg = bundle.getString("EVT_MSG");
        if (statisticsUtil != null) {
            statisticsUtil.upLoadStatusCallBack(0,
                    "EVT_MSG", msg, "EVT_CODE", event+"");
        }
    }

    /**
     * 网络状态数据
     * @param bundle   网络状态数据信息
     */
    @Override
    public void onNetStatus(Bundle bundle) {
        if (mView == null) {
            return;
        }
        if (mView.getTXCloudVideoView() != null) {
            // Status bundles go in the first argument, with a null event bundle and code 0.
            mView.getTXCloudVideoView().setLogText(bundle, null, 0);
        }
        if (ilejuLivingStatus != null) {
            // Bundle.getInt returns 0 for missing keys, so absent fields appear as 0 in the
            // string.
            int speed = bundle.getInt("NET_SPEED"); //获取当前网络速度
            int cahcedAudioBitrate = bundle.getInt("AUDIO_BITRATE");  //当前音频码率
            int videoBitrate = bundle.getInt("VIDEO_BITRATE");     //当前视频码率
            int jitterDiff = bundle.getInt("NET_JITTER");          //网络抖动状况，抖动越大，网络越不稳定
            int videoFps = bundle.getInt("VIDEO_FPS");             // 视频帧率
            int videoWidth = bundle.getInt("VIDEO_WIDTH");         // 当前视频宽度和高度
            int vedioHeight = bundle.getInt("VIDEO_HEIGHT");       // 当前视频宽度和高度
            String videoRes = videoWidth + "*" + vedioHeight;
            int cacheSize = bundle.getInt("CACHE_SIZE");               // 缓冲区大小（音视频包会暂存在缓冲区中，缓冲区越大说明积压的数据包也多）
            // For example, speed 800, audio 64, video 700, jitter 5, 20 fps, 720 by 1280 and cache
            // 3 give
            // "pushKB:800Kbps|audio:64Kbps|video:700Kbps|netJitter:5|FPS:20|RES:720*1280|cacheSize:3".
            String status = "pushKB:" + speed + "Kbps|audio:" + cahcedAudioBitrate + "Kbps|video:" + videoBitrate
                    + "Kbps|netJitter:" + jitterDiff + "|FPS:" + videoFps + "|RES:" + videoRes + "|cacheSize:" + cacheSize;
            ilejuLivingStatus.pushNetStatus(status);
        }
        if (null != statisticsUtil){
            // Uploads status 8 as alternating key and value strings; these keys differ from the
            // ones in the listener string above.
            statisticsUtil.upLoadStatusCallBack(8,
                    "pushKB", bundle.getInt("NET_SPEED")+"",
                    "audio", bundle.getInt("AUDIO_BITRATE")+"",
                    "video",bundle.getInt("VIDEO_BITRATE")+"",
                    "CPU:",bundle.getString("CPU_USAGE"),
                    "RES:",bundle.getInt("VIDEO_WIDTH")+"*"+
                            bundle.getInt("VIDEO_HEIGHT"),
                    "SPD:",bundle.getInt("NET_SPEED")+"Kbps",
                    "FPS:",bundle.getInt("VIDEO_FPS")+"",
                     "VRA:",bundle.getInt("VIDEO_BITRATE")+"Kbps");
        }
        Log.d(TAG, "Current status, CPU:"+bundle.getString("CPU_USAGE")+
                ", RES:"+bundle.getInt("VIDEO_WIDTH")+"*"+ bundle.getInt("VIDEO_HEIGHT")+
                ", SPD:"+bundle.getInt("NET_SPEED")+"Kbps"+
                ", FPS:"+bundle.getInt("VIDEO_FPS")+
                ", ARA:"+bundle.getInt("AUDIO_BITRATE")+"Kbps"+
                ", VRA:"+bundle.getInt("VIDEO_BITRATE")+"Kbps");
    }

    /**
     * 启动后台计时器，三分钟后调用closeLivingRoom
     */
    public synchronized void startCountToBackTimer() {
        // Starts only while pushing, and only when no countdown is pending, so repeat calls do
        // nothing until cancelTimer clears both fields.
        if (!isPushing() || timer != null || timerTask != null) {
            return;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own background thread, so a Looper is prepared
                // there before the listener is called.
                Looper.prepare();
                if (ilejuLivingStatus != null) {
                    ilejuLivingStatus.closeLivingRoom();
                }
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };
        //3分钟
        timer.schedule(timerTask, 1000 * 60 * 3);
    }


    /**
     *  结束计时器任务
     */
    public synchronized void cancelTimer() {

        if (timer != null) {
            // Timer.cancel discards the pending task, and nulling both fields lets
            // startCountToBackTimer schedule again; both methods lock the same presenter.
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

}
