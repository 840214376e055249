/*
 * Wraps the UGC SDK's TXVideoInfoReader singleton behind its own lazily created singleton. It
 * copies the SDK's video info into an SZBVideoInfo and forwards single-frame and batch frame
 * sampling. For batch sampling it registers itself as the SDK callback and keeps the caller's
 * listener in a field. Each sampled frame is reposted through a Handler bound to the main Looper,
 * so listeners run on the UI thread.
 */
package com.ralsanex.szb.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ralsanex.szb.videoeditor.util.SZBVideoEditConstants;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

/**
 * 该类提供了读取视频信息的能力，这些信息包括：时长、尺寸、大小、封面、帧率、码率。
 */
public class SZBVideoInfoReader implements TXVideoInfoReader.OnSampleProgrocess{
    private static SZBVideoInfoReader szbVideoInfoReader;
    private TXVideoInfoReader txVideoInfoReader;

    /**
     * Holds the listener of the latest getSampleImages call. A new call replaces it, so frames
     * still arriving from an earlier batch are delivered to the new listener.
     */
    private OnSampleProgrocess onSampleProgrocess;

    /**
     * 采样进度回调
     */
    public interface OnSampleProgrocess{
        void sampleProcess(int index,Bitmap bitmap);
    }

    private Handler mHandler;
    private SZBVideoInfoReader(){
        txVideoInfoReader = TXVideoInfoReader.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
    }
    public static SZBVideoInfoReader getInstance(){
        if (szbVideoInfoReader == null) {
            szbVideoInfoReader = new SZBVideoInfoReader();
        }
        return szbVideoInfoReader;
    }
    /**
     * 获取视频信息
     * @param path 视频文件
     * @return 各种信息，例如:时长、尺寸等
     */
    public SZBVideoEditConstants.SZBVideoInfo getVideoFileInfo(String path){
        TXVideoEditConstants.TXVideoInfo info = txVideoInfoReader.getVideoFileInfo(path);
        SZBVideoEditConstants.SZBVideoInfo szbVideoInfo = new SZBVideoEditConstants.SZBVideoInfo();
        // When the SDK returns null, the caller still gets a non-null SZBVideoInfo whose fields
        // keep their default values.
        if (info != null) {
            szbVideoInfo.bitrate = info.bitrate;
            szbVideoInfo.coverImage = info.coverImage;
            szbVideoInfo.duration = info.duration;
            szbVideoInfo.fileSize = info.fileSize;
            szbVideoInfo.height = info.height;
            szbVideoInfo.width = info.width;
            szbVideoInfo.fps = info.fps;
        }
        return szbVideoInfo;
    }

    /**
     * 获取视频指定时间的帧图片
     * @param time 指定时间
     * @param path 视频文件
     * @return 帧图片
     */
    public Bitmap getSampleImage(long time, String path){
        return txVideoInfoReader.getSampleImage(time,path);
    }

    /**
     * 获取视频多个时间的帧图片
     * @param count 图片张数
     * @param path 视频文件
     * @param onSampleProgrocess 回调函数
     */
    public void getSampleImages(int count, String path,OnSampleProgrocess onSampleProgrocess){
        // The listener is stored before sampling starts so that the frames posted from
        // sampleProcess can find it.
        this.onSampleProgrocess = onSampleProgrocess;
        txVideoInfoReader.getSampleImages(count,path,this);
    }

    /**
     * 停止采样
     */
    public void cancel(){
        txVideoInfoReader.cancel();
    }

    /**
     * 采样回调函数，转到主线程回调
     */
    @Override
    public void sampleProcess(final int i, final Bitmap bitmap) {
        // The listener field is read when the runnable runs on the main thread, not when the frame
        // arrives, so it reflects any listener set in between.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onSampleProgrocess != null) {
                    onSampleProgrocess.sampleProcess(i,bitmap);
                }
            }
        });
    }
}
