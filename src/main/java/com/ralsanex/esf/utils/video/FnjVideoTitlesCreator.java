/*
 * Builds a short clip from part of a video with a bitmap laid over it, then joins that clip in
 * front of the full video, reporting to an ISZBVideoTitlesCreatorListener. createVideoTitles
 * configures a TXVideoEditer with this object as its generate listener. onGenerateComplete then
 * starts a TXVideoJoiner on the clip plus the original, again with this object as listener.
 * filePath, mVideoOutputPath, mVideoJoinOutputPath, videoCompressed and titlesListener carry state
 * between the two stages, so starting a second job before the first ends overwrites them. The
 * temporary clip is deleted after the join, after a failed generation, and on cancel.
 */
package com.ralsanex.esf.utils.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.ralsanex.szb.SZBLiveInit;
import com.ralsanex.szb.util.SZBVideoInfoReader;
import com.ralsanex.szb.util.StatisticsUtil;
import com.ralsanex.szb.videoeditor.util.SZBVideoEditConstants;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoJoiner;

import java.io.File;
import java.util.ArrayList;

public class FnjVideoTitlesCreator implements TXVideoEditer.TXVideoGenerateListener, TXVideoJoiner.TXVideoJoinerListener{
    private static final String TAG                  = "FnjVideoTitlesCreator";
    private TXVideoEditer mSZBVideoEditor;

    private String outputPath;
    private TXVideoJoiner mTXVideoJoiner;
    /**
     * The level chosen in createVideoTitles is kept here so the join uses the same level as the
     * clip.
     */
    int videoCompressed;
    private String mVideoOutputPath;
    private String mVideoJoinOutputPath;
    private String filePath;

    private ISZBVideoTitlesCreatorListener titlesListener;

    private Context context;
    public FnjVideoTitlesCreator(Context context){
        this.context = context;
    }

    /**
     *
     * @param bitmap  对应的 Bitmap 位图
     * @param videoPath  被添加片尾的视频路径
     * @param joinOutputPath 合成片尾后，保存的路径
     * @param videoDurationMS   画面停留的时长（单位：毫秒）
     * @param ISZBVideoTitlesCreatorListener  监听器，监听片尾合成过程的状态
     */
    public void createVideoTitles(Bitmap bitmap,  String videoPath, String joinOutputPath,long videoDurationMS,ISZBVideoTitlesCreatorListener ISZBVideoTitlesCreatorListener){
        // Cuts from 0 to videoDurationMS, so the clip comes from the start of the video.
        createVideoTitles(bitmap,videoPath,joinOutputPath,0,videoDurationMS,ISZBVideoTitlesCreatorListener);
    }

    /**
     *
     * @param bitmap  对应的 Bitmap 位图
     * @param videoPath  被添加片尾的视频路径
     * @param joinOutputPath 合成片尾后，保存的路径
     * @param startTime 截取视频的素材开始时间
     * @param endTime 截取视频素材的结束时间
     * @param ISZBVideoTitlesCreatorListener  监听器，监听片尾合成过程的状态
     */
    public void createVideoTitles(Bitmap bitmap, String videoPath, String joinOutputPath, long startTime, long endTime, ISZBVideoTitlesCreatorListener ISZBVideoTitlesCreatorListener){
        try {
            filePath=videoPath;
            mVideoJoinOutputPath = joinOutputPath;
            mSZBVideoEditor = new TXVideoEditer(context);
            int result = mSZBVideoEditor.setVideoPath(videoPath);
            // Codes -1001 and -1003 map to error 10001 and -1002 to 10002. The editor is released
            // first, and the parameter listener is called directly because titlesListener is not
            // set until these checks pass.
            if (result == -1001||result == -1003) {
                mSZBVideoEditor.release();
                mSZBVideoEditor = null;
                if (ISZBVideoTitlesCreatorListener!= null) {
                    ISZBVideoTitlesCreatorListener.onJoinVideoTitlesError(10001,"本机型暂不支持此视频格式");
                }
                return;
            }else if (result == -1002) {
                mSZBVideoEditor.release();
                mSZBVideoEditor = null;
                if (ISZBVideoTitlesCreatorListener!= null) {
                    ISZBVideoTitlesCreatorListener.onJoinVideoTitlesError(10002,"视频分辨率太高，需要进行转码，否则可能造成卡顿或音画不同步");
                }
                return;
            }
            this.titlesListener = ISZBVideoTitlesCreatorListener;
            TXVideoEditConstants.TXRect watermarkRect = new TXVideoEditConstants.TXRect();
            watermarkRect.x = 0;
            watermarkRect.y = 0;
            watermarkRect.width = 1.0f;
            // The overlay starts at the top-left corner with width 1.0, and the cut below decides
            // which part of the source becomes the clip.
            mSZBVideoEditor.setWaterMark(bitmap, watermarkRect);
            mSZBVideoEditor.setCutFromTime(startTime, endTime);
            // The clip goes into the szbvideo folder on external storage, which is created if
            // missing; SZBLiveInit.initRes() is called when sound.mp3 is absent there.
            outputPath = Environment.getExternalStorageDirectory() + File.separator + "szbvideo";
            File     file         = new File(outputPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String soundPath = outputPath+File.separator+"sound.mp3";
            File soundFile=new File(soundPath);
            if (!soundFile.exists()) {
                SZBLiveInit.initRes();
            }
            // 按视频短边选择压缩等级
            videoCompressed = 3;
            // Thresholds on the shorter side: up to 360 gives 0, up to 491 to 600 steps are 490
            // gives 1, up to 600 gives 2, and anything larger or unreadable keeps 3. For example,
            // 1280x720 has short side 720 and gives 3; 640x480 has 480 and gives 1.
            SZBVideoEditConstants.SZBVideoInfo videoInfo = SZBVideoInfoReader.getInstance().getVideoFileInfo(videoPath);
            if (videoInfo != null) {
                int sourceWidth;
                if (videoInfo.width >= videoInfo.height) {
                    sourceWidth = videoInfo.height;
                } else {
                    sourceWidth = videoInfo.width;
                }
                if (sourceWidth <= 360) {
                    videoCompressed = 0;
                } else if (sourceWidth <= 490) {
                    videoCompressed = 1;
                } else if (sourceWidth <= 600) {
                    videoCompressed = 2;
                }
            }
            // Both the background-music and source volumes are set to zero for the generated clip.
            mSZBVideoEditor.setBGMVolume(0);
            mSZBVideoEditor.setVideoVolume(0);

            long time = System.currentTimeMillis();
            // The millisecond timestamp keeps successive clips from overwriting one another.
            mVideoOutputPath = file + "/SZBVideoTitles_" + time + ".mp4";
            mSZBVideoEditor.setVideoGenerateListener(this);
            mSZBVideoEditor.generateVideo(videoCompressed, mVideoOutputPath);


        }catch(Exception e){
            // Any exception during setup reports error 10000 to the parameter listener.
            e.printStackTrace();
            if (ISZBVideoTitlesCreatorListener!= null) {
                ISZBVideoTitlesCreatorListener.onJoinVideoTitlesError(10000,"create video titles error!");
            }
        }
    }

    /**
     * The clip is listed first, so the joined output opens with it and then plays the original
     * video.
     */
    private void joinVideoTitlesAndVideo(int videoCompressed){
        try {
            File file=new File(filePath);
            if (file.exists()) {
                Log.e("22222","video is exist......");
            }
            mTXVideoJoiner = new TXVideoJoiner(context);
            ArrayList<String> txVideoPartInfos = new ArrayList<String>();
            txVideoPartInfos.add(mVideoOutputPath);
            txVideoPartInfos.add(filePath);
            mTXVideoJoiner.setVideoPathList(txVideoPartInfos);
            mTXVideoJoiner.setVideoJoinerListener(this);
            mTXVideoJoiner.joinVideo( videoCompressed, mVideoJoinOutputPath );
            Log.e("22222","join=====");
        }catch(Exception e){
            e.printStackTrace();
            if (titlesListener!= null) {
                titlesListener.onJoinVideoTitlesError(10000,"join video error!");
            }
        }
    }

    /**
     * Deletes the temporary clip; it is reached only after createVideoTitles has set
     * mVideoOutputPath, and a missing file is skipped.
     */
    private void deletVideoTitles(){
        File file=new File(mVideoOutputPath);
        Log.e("22222",mVideoOutputPath+"=====");
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Generation progress is only logged, so the listener sees progress only during the join
     * stage.
     */
    @Override
    public void onGenerateProgress(float progress) {
        // 画面生成进度
        Log.e("SZBVideoTitlesCreator", "onGenerateProgress:" + progress);
    }

    /**
     * A null result counts as success. The editor is released on both branches; on failure the
     * clip is removed and the error passed on instead of joining.
     */
    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
        // 生成结束
        if (txGenerateResult!=null&&txGenerateResult.retCode!=0) {
            StatisticsUtil.upLoadSatisticsEvent("editor", StatisticsUtil.getJsonStr(txGenerateResult.retCode+"", txGenerateResult.descMsg));
        }
        if(mSZBVideoEditor != null) {
            mSZBVideoEditor.release();
            mSZBVideoEditor = null;
        }
        if (txGenerateResult!=null&&txGenerateResult.retCode!=0) {
            deletVideoTitles();
            if (titlesListener!= null) {
                titlesListener.onJoinVideoTitlesError(txGenerateResult.retCode, txGenerateResult.descMsg);
            }
            return;
        }

        joinVideoTitlesAndVideo(videoCompressed);
    }


    /**
     * Join progress is forwarded to the listener unchanged.
     */
    @Override
    public void onJoinProgress(float progress) {
        //compose progress
        Log.e("22222","onJoinProgress"+progress);
        if (titlesListener!= null) {
            titlesListener.onJoinVideoTitlesProgress(progress);
        }

    }

    /**
     * Without a listener nothing happens. Otherwise the joiner's code and message are copied into
     * an SZBGenerateResult carrying the join output path, the clip is deleted, the listener is
     * told, and cancel() then drops the joiner.
     */
    @Override
    public void onJoinComplete(TXVideoEditConstants.TXJoinerResult result) {
        // compose complete
        if (titlesListener!= null) {
            SZBVideoEditConstants.SZBGenerateResult info = new SZBVideoEditConstants.SZBGenerateResult();
            if (result!=null) {
                if (result!=null&&result.retCode!=0) {
                    StatisticsUtil.upLoadSatisticsEvent("joiner", StatisticsUtil.getJsonStr(result.retCode+"", result.descMsg));
                }
                info.descMsg = result.descMsg;
                info.retCode = result.retCode;
            }
            info.videoOutputPath = mVideoJoinOutputPath;
            deletVideoTitles();
            titlesListener.onJoinVideoTitlesComplete(info);
            cancel();
        }
    }

    public interface ISZBVideoTitlesCreatorListener{
        /**
         * 视频编辑进度事件通知
         * @param progress  进度
         */
        void onJoinVideoTitlesProgress(float progress);

        /**
         * 视频编辑过程中遇到错误
         * @param errCode 错误码
         * @param errMsg 错误信息
         */
        void onJoinVideoTitlesError(int errCode, String errMsg);
        void onJoinVideoTitlesComplete(SZBVideoEditConstants.SZBGenerateResult result);
    }

    /**
     * 停止编辑
     */
    public void cancel() {
        // Cancels and releases a pending editor, and cancels the joiner while deleting the clip.
        // Both fields are then cleared, so a second call does nothing.
        if (mSZBVideoEditor != null) {
            mSZBVideoEditor.cancel();
            mSZBVideoEditor.setVideoGenerateListener(null);
            mSZBVideoEditor.release();
        }

        if (mTXVideoJoiner != null) {
            mTXVideoJoiner.cancel();
            mTXVideoJoiner.setVideoJoinerListener(null);
            deletVideoTitles();
        }
        mSZBVideoEditor = null;
        mTXVideoJoiner = null;
    }
}
