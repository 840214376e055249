/*
 * Prepends a title clip to a video in two asynchronous stages. createVideoTitles cuts the source
 * to the given range, overlays the bitmap as a watermark, replaces the audio with a bundled sound
 * file and generates a temporary clip. onGenerateComplete then hands that clip and the untouched
 * source to a joiner, and onJoinComplete reports the joined file and deletes the temporary clip.
 * The fields carry state between the stages: the source path, the temporary clip path, the output
 * folder and the compression level chosen in the first stage are all reused by the join. Only join
 * progress reaches the listener; generation progress is just logged.
 */
package com.ralsanex.szb.videoeditor;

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
import java.util.List;

/**
 * 片头拼接
 */
public class SZBVideoTitlesCreator implements TXVideoEditer.TXVideoGenerateListener, TXVideoJoiner.TXVideoJoinerListener {
    private static final String TAG = "SZBVideoTitlesCreator";
    private TXVideoEditer  mTXVideoEditer;
    private TXVideoJoiner mTXVideoJoiner;
    /**
     * Compression level passed to generateVideo and reused unchanged by joinVideo, so both outputs
     * share one level. It is set in createVideoTitles from the source's shorter side.
     */
    int videoCompressed;
    /**
     * Path of the temporary title clip; the join uses it as its first input and deletVideoTitles
     * removes it.
     */
    private String mVideoOutputPath;
    private String mVideoJoinOutputPath;
    private String outputPath,filePath;
    private Context context;
    /**
     * Set only after the path check succeeds, so the early error branches and the catch block
     * report through the method parameter instead.
     */
    private ISZBVideoTitlesCreatorListener listener;

    public SZBVideoTitlesCreator(Context context) {
        this.context = context;
    }

    /**
     * 为短视频添加片头
     *
     * @param duration 截取时长
     */
    public void createVideoTitles(Bitmap bitmap,String filePath, long duration, ISZBVideoTitlesCreatorListener listener) {
        // Cuts from time 0, so duration is the end of the cut range.
        createVideoTitles(bitmap,filePath, 0, duration, listener);
    }

    /**
     * 为短视频添加片头
     * @param start    开始时间
     * @param end      结束时间
     */
    public void createVideoTitles(Bitmap bitmap,String filePath, long start, long end, ISZBVideoTitlesCreatorListener listener) {
        try {
            Log.e("22222","---------------");
            this.filePath = filePath;
            mTXVideoEditer = new TXVideoEditer(context);
            int ret = mTXVideoEditer.setVideoPath(filePath);
            // Editor return codes map to listener codes: -1001 or -1003 become 10001 (unsupported
            // format) and -1002 becomes 10002 (resolution too high). In both cases the editor is
            // released and no further callback follows.
            if (ret == -1001 || ret == -1003) {
                if(listener!=null){
                    listener.onJoinVideoTitlesError(10001,"本机型暂不支持此视频格式");
                }
                mTXVideoEditer.release();
                mTXVideoEditer = null;
                return;
            } else if(ret == -1002){
                if(listener!=null){
                    listener.onJoinVideoTitlesError(10002,"视频分辨率太高，需要进行转码，否则可能造成卡顿或音画不同步");
                }
                mTXVideoEditer.release();
                mTXVideoEditer = null;
                return;
            }
            this.listener = listener;
            // The watermark is anchored at the top-left corner with width 1f; height keeps
            // TXRect's default.
            TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
            txRect.x = 0f;
            txRect.y = 0f;
            txRect.width = 1f;
            mTXVideoEditer.setWaterMark(bitmap, txRect);
            mTXVideoEditer.setCutFromTime(start, end);

            // The temporary clip and the joined file both go to the szbvideo folder on external
            // storage, which is created here if absent.
            outputPath = Environment.getExternalStorageDirectory() +File.separator+"szbvideo";
            File file = new File(outputPath);
            if(!file.exists()){
                file.mkdirs();
            }
            String path = outputPath+ File.separator+"sound.mp3";
            File file1 = new File(path);
            // When the background sound file is missing, SZBLiveInit.initRes() is called before
            // setBGM uses that path.
            if(!file1.exists()){
                SZBLiveInit.initRes();
            }

            // 按视频短边选择压缩等级
            videoCompressed = 3;
            // If the info reader returns null, the default level 3 stays.
            SZBVideoEditConstants.SZBVideoInfo videoInfo = SZBVideoInfoReader.getInstance().getVideoFileInfo(filePath);
            if(videoInfo!=null){
                int height = 0;//视频短边
                if(videoInfo.width>=videoInfo.height){
                    height = videoInfo.height;
                }else{
                    height = videoInfo.width;
                }
                // Shorter side up to 360 gives 0, 361–490 gives 1, 491–600 gives 2 and above 600
                // gives 3. For example, 1280x720 has short side 720 and gets 3, while 640x480 has
                // 480 and gets 1.
                if(height<=360){
                    videoCompressed = 0;
                }else if(height>360&&height<=490){
                    videoCompressed = 1;
                }else if(height>490&&height<=600){
                    videoCompressed = 2;
                }else if(height>600){
                    videoCompressed = 3;
                }

            }
            // The bundled sound replaces the original audio: the background plays at full volume
            // and the source track is muted.
            mTXVideoEditer.setBGM(path);
            mTXVideoEditer.setBGMVolume(1.0f);
            mTXVideoEditer.setVideoVolume(0f);
            long time = System.currentTimeMillis();
            // The timestamp keeps each run's clip name distinct; file's string form equals
            // outputPath.
            mVideoOutputPath = file+ "/SZBVideoTitles_"+time+".mp4";
            mTXVideoEditer.setVideoGenerateListener(this);
            // Generation runs asynchronously; its result arrives in onGenerateComplete, which
            // continues to the join.
            mTXVideoEditer.generateVideo(videoCompressed, mVideoOutputPath);
        }catch (Exception e){
            e.printStackTrace();
            if(listener!=null){
                listener.onJoinVideoTitlesError(10000,"create video titles error!");
            }
        }
    }

    /**
     * Joins the generated title clip first and the original source second, so the titles play
     * before the video. The joined file's path is stored for onJoinComplete. It relies on
     * createVideoTitles having set filePath, mVideoOutputPath and outputPath.
     */
    private void joinVideoTitlesAndVideo(int videoCompressed){
        try {
            File file = new File(filePath);
            if(file.exists()){
                Log.e("22222","video is exist......");
            }
            mTXVideoJoiner = new TXVideoJoiner(context);
            List<String> pathlist = new ArrayList<String>();
            pathlist.add(mVideoOutputPath);
            pathlist.add(filePath);
            mTXVideoJoiner.setVideoPathList(pathlist);
            mTXVideoJoiner.setVideoJoinerListener(this);
            long time = System.currentTimeMillis();
            mVideoJoinOutputPath = outputPath + File.separator + "SZBVideo_" + time + ".mp4";
            mTXVideoJoiner.joinVideo(videoCompressed, mVideoJoinOutputPath);
            Log.e("22222","join=====");
        }catch (Exception e){
            e.printStackTrace();
            if(listener!=null){
                listener.onJoinVideoTitlesError(10000,"join video error!");
            }
        }
    }
    /**
     * Removes the temporary title clip after a failed generation and after every join completion,
     * whatever its result.
     */
    private void deletVideoTitles(){
        File file = new File(mVideoOutputPath);
        Log.e("22222",mVideoOutputPath+"=====");
        if(file.exists()){
            file.delete();
        }
    }
    @Override
    public void onGenerateProgress(float progress) {
        Log.e(TAG, "onGenerateProgress:" + progress);
    }

    /**
     * A non-zero retCode is reported to statistics and to the listener, and nothing is joined. The
     * editor is released before joining starts.
     */
    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        if(result!=null){
            if(result!=null&&result.retCode!=0){
                StatisticsUtil.upLoadSatisticsEvent("editor", StatisticsUtil.getJsonStr(result.retCode+"",result.descMsg));
            }
        }
        if (mTXVideoEditer != null) {
            mTXVideoEditer.release();
            mTXVideoEditer = null;
        }
        // A null result falls through to the join as if it had succeeded. On failure the listener
        // gets the editor's own retCode, not one of the 10000-series codes.
        if(result!=null&&result.retCode!=0){
            deletVideoTitles();
            if(listener!=null){
                listener.onJoinVideoTitlesError(result.retCode,result.descMsg);
            }
            return;
        }
        joinVideoTitlesAndVideo(videoCompressed);
    }

    @Override
    public void onJoinProgress(float progress) {
        Log.e("22222","onJoinProgress"+progress);
        if(listener!=null){
            listener.onJoinVideoTitlesProgress(progress);
        }
    }

    @Override
    public void onJoinComplete(TXVideoEditConstants.TXJoinerResult result) {
        // All finishing work, including deleting the temporary clip, runs only when a listener is
        // set. The joiner's retCode and descMsg are copied, so a non-zero code reaches the
        // listener through onJoinVideoTitlesComplete, not onJoinVideoTitlesError.
        if(listener!=null){
            SZBVideoEditConstants.SZBGenerateResult generateResult = new SZBVideoEditConstants.SZBGenerateResult();
            if(result!=null){
                if(result!=null&&result.retCode!=0){
                    StatisticsUtil.upLoadSatisticsEvent("joiner", StatisticsUtil.getJsonStr(result.retCode+"",result.descMsg));
                }
                generateResult.descMsg = result.descMsg;
                generateResult.retCode = result.retCode;
            }
            generateResult.videoOutputPath = mVideoJoinOutputPath;
            deletVideoTitles();
            listener.onJoinVideoTitlesComplete(generateResult);
            cancel();
        }
    }

    /**
     * Detaches this object from the joiner and drops the reference; the editor was already
     * released in onGenerateComplete.
     */
    private void cancel() {
        if (mTXVideoJoiner != null) {
            mTXVideoJoiner.setVideoJoinerListener(null);
        }
        mTXVideoJoiner = null;
    }

    /**
     * Error callbacks come from path checks, before any generation starts, and from a failed
     * set-up of the generation or the join.
     */
    public interface ISZBVideoTitlesCreatorListener {
        void onJoinVideoTitlesProgress(float rate);

        void onJoinVideoTitlesComplete(SZBVideoEditConstants.SZBGenerateResult result);

        void onJoinVideoTitlesError(int errorCode,String errorMsg);
    }
}
