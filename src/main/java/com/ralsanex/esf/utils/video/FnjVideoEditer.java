/*
 * Wraps the SZB editor and joiner in one shared instance that trims, watermarks and compresses a
 * video, joins several videos, and appends a closing clip built from a raw image resource,
 * reporting through a CompressCallBack. compressVideo either passes a recorded file straight
 * through or trims and compresses it. For community posts it then chains into addVideoAd, which
 * hands the file to FnjVideoTitlesCreator. Each engine is created lazily and kept in a field until
 * cancel releases it. lastProg is shared by all progress listeners, so each reports only a
 * percentage that differs from the last one sent.
 */
package com.ralsanex.esf.utils.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.home.bean.WatermarkBean;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.szb.util.SZBVideoInfoReader;
import com.ralsanex.szb.videoeditor.SZBVideoEditor;
import com.ralsanex.szb.videoeditor.util.SZBVideoEditConstants;
import com.ralsanex.szb.videojoiner.SZBVideoJoiner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FnjVideoEditer {
    private static FnjVideoEditer instance;

    private Context mContext;
    private SZBVideoJoiner mSZBVideoJoiner;// 视频合成
    private int lastProg=0;

    private FnjVideoTitlesCreator mSZBVideoTitlesCreator;
    private SZBVideoEditor mSZBVideoEditor;


    private FnjVideoEditer(Context context){
        mContext = context;
    }

    /**
     * The first context passed is kept for the life of the instance, and later calls ignore their
     * argument.
     */
    public static FnjVideoEditer getInstance(Context context){
        if (instance==null) {
            instance = new FnjVideoEditer(context);
        }
        return instance;
    }

    public boolean isSupport(){
        return true;
    }

    /**
     * 压缩
     * @param outFileKey 压缩后的文件名
     * @param isVideoRecord 视频来自录制
     * @param isCommunity 视频发布到社区
     */
    public void compressVideo(String srcPath, final String outFileKey, long startTime, long endTime, WatermarkBean watermark, boolean isVideoRecord, final boolean isCommunity, final CompressCallBack callBack){
        // A null callback makes the call a no-op, and low storage shows a toast and returns
        // without calling the callback at all.
        if (callBack==null) {
            return;
        }
        //检测存储空间
        if (!Utils.checkStorage(200)) {
            Toast.makeText(mContext,"手机存储空间不足",Toast.LENGTH_LONG).show();
            return ;
        }

        // Recorded videos are not re-encoded. Community posts only get the closing clip, with an
        // empty key so addVideoAd names the output by timestamp, and other recordings succeed at
        // once with the source path.
        if (isVideoRecord){
            if (isCommunity) {
                addVideoAd(srcPath,"",true,callBack);
            }else{
                callBack.onSuccess(srcPath);
            }
            return ;
        }

        if(null == mSZBVideoEditor){
            mSZBVideoEditor = new SZBVideoEditor(mContext);
        }
        // Community output gets a timestamped intermediate name because addVideoAd later writes
        // outFileKey.mp4; otherwise this pass writes outFileKey.mp4 directly.
        String fileName = isCommunity ? TimeUtil.getCurrentDate("yyyyMMddHHmmss")+".mp4"
                : outFileKey +".mp4";
        final String outputPath = AppContext.getVideoFolderPath()+fileName;
        mSZBVideoEditor.setVideoPath(srcPath);
        mSZBVideoEditor.setCutFromTime(startTime, endTime);
        if (isCommunity) {
            // The watermark bitmap is sized from the file's stored dimensions, swapped when the
            // rotation metadata is 90 or 270. For example, a 1920x1080 file tagged 90 gets a
            // 1080x1920 watermark in a lower, wider rectangle (y 0.9, width 0.9).
            SZBVideoEditConstants.SZBVideoInfo info = SZBVideoInfoReader.getInstance().getVideoFileInfo(srcPath);
            //设置水印
            int width = info.width;
            int height = info.height;
            SZBVideoEditConstants.SZBRect watermarkRect = new SZBVideoEditConstants.SZBRect();
            watermarkRect.x = 0;
            watermarkRect.y = 0.8f;
            watermarkRect.width = 0.6f;

            String rotation = Utils.getPlayTime("rotation",srcPath);
            if ("90".equals(rotation) || "270".equals(rotation) ) {
                //竖屏
                watermarkRect.y = 0.9f;
                watermarkRect.width = 0.9f;
                width = info.height;
                height = info.width;
            }
            // 获得视频水印
            Bitmap watermarkBitmap = WaterMarkUtils.getVideoWaterMark(mContext,watermark, width, height);
            mSZBVideoEditor.setWaterMark(watermarkBitmap, watermarkRect);
        }
        try {
            mSZBVideoEditor.setVideoGenerateListener(new SZBVideoEditor.SZBVideoGenerateListener() {
                @Override
                public void onGenerateProgress(final float progress) {
                    // For community posts this stage fills only 0 to 90, leaving 90 to 100 for the
                    // closing clip; progress 0.5 reports 45 instead of 50.
                    float p = progress;
                    int prog = (int) (p*100);
                    if (isCommunity) {
                        prog = (int) (90*p);
                    }
                    if(prog!=lastProg){
                        callBack.onProgress(prog);
                        lastProg = prog;
                    }
                }

                @Override
                public void onGenerateComplete(SZBVideoEditConstants.SZBGenerateResult szbGenerateResult) {
                    // A zero retCode counts as success, and community output then goes through
                    // addVideoAd with outFileKey so the final file takes that name.
                    if (szbGenerateResult.retCode == 0) {
                        if (isCommunity) {
                            addVideoAd(outputPath,outFileKey,false,callBack);
                        }else {
                            callBack.onSuccess(outputPath);
                        }
                    }else{
                        callBack.onFailure(szbGenerateResult.descMsg);
                    }
                }
            });
            // Results arrive through the listener set above, and the catch reports only exceptions
            // thrown by these calls themselves.
            mSZBVideoEditor.generateVideo(2, outputPath);
        }catch(Exception e){
            e.printStackTrace();
            callBack.onFailure("压缩失败:"+e.toString());
        }
    }

    /**
     * 视频合并
     * @param urlList 待合并的视频路径
     * @param callBack 合并回调
     */
    public void mergeVideo(List<String> urlList, final  CompressCallBack callBack){
        if (callBack==null) {
            return;
        }
        if(null == mSZBVideoJoiner){
            mSZBVideoJoiner = new SZBVideoJoiner(mContext);
        }
        // Videos are joined in list order into a new timestamped merge.mp4 in the video folder,
        // and an existing joiner is reused.
        final String mergePath = AppContext.getVideoFolderPath()+TimeUtil.getCurrentDate("yyyyMMddHHmmss")+"merge.mp4";
        mSZBVideoJoiner.setVideoPathList(urlList);
        mSZBVideoJoiner.setVideoJoinerListener(new SZBVideoJoiner.SZBVideoJoinerListener() {
            @Override
            public void onJoinProgress(float progress) {
                float p = progress;
                int prog = (int) (p*100);
                if (prog!=lastProg)
                    callBack.onProgress(prog);
                lastProg = prog;
            }
            @Override
            public void onJoinComplete(SZBVideoEditConstants.SZBJoinerResult szbJoinerResult) {
                if (szbJoinerResult.retCode == 0) {
                    callBack.onSuccess(mergePath);
                }else{
                    callBack.onFailure(szbJoinerResult.descMsg);
                }
            }
        });
        mSZBVideoJoiner.joinVideo( 2, mergePath );
    }

    /**
     * 添加视频片尾
     */
    private void addVideoAd(final String srcPath, final String outFileKey, final boolean isVideoRecord, final CompressCallBack callBack){
        // isVideoRecord here only picks the progress scale: true maps the titles progress to 0 to
        // 100, false to 90 to 100 after compressVideo's 0 to 90.
        if(null == mSZBVideoTitlesCreator){
            mSZBVideoTitlesCreator = new FnjVideoTitlesCreator(mContext);
        }
        SZBVideoEditConstants.SZBVideoInfo info = SZBVideoInfoReader.getInstance().getVideoFileInfo(srcPath);
        int width = info.width;
        int height = info.height;
        //创建视频尾巴水印
        int adRawId = width >height? R.raw.ad_1920_1080:R.raw.ad_1080_1920;
        InputStream inputStream = mContext.getResources().openRawResource(adRawId);
        Bitmap original = BitmapFactory.decodeStream(inputStream);
        Bitmap bitmap = WaterMarkUtils.scaleBitmap(original, width, height);
        original.recycle();
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // An empty key gives a timestamped ad.mp4 name; otherwise the output is outFileKey.mp4.
        String filename = TextUtils.isEmpty(outFileKey) ?
                TimeUtil.getCurrentDate("yyyyMMddHHmmss")+"ad.mp4"
                : outFileKey +".mp4";
        final String outputPath = AppContext.getVideoFolderPath() + filename;
        // 2000 and 4000 go to the overload that takes a start and an end time, so the closing clip
        // is cut from that millisecond span of srcPath.
        mSZBVideoTitlesCreator.createVideoTitles(bitmap, srcPath, outputPath, 2000, 4000, new FnjVideoTitlesCreator.ISZBVideoTitlesCreatorListener() {
            @Override
            public void onJoinVideoTitlesProgress(float progress) {
                // Example: titles progress 0.3 reports 93 on the compressed path and 30 for a
                // recording.
                int percent = 90 + (int) (progress*10);
                if(isVideoRecord){
                    percent = (int) (progress*100);
                }
                if(percent!=lastProg){
                    callBack.onProgress(percent);
                    lastProg = percent;
                }
            }

            @Override
            public void onJoinVideoTitlesError(int code, String msg) {
                // Errors still end in onSuccess, with a file that lacks the closing clip. With no
                // key the source path is returned as is. With a key, the source is renamed to
                // outFileKey.mp4 and that path is returned, or the source path if the rename
                // fails.
                if (TextUtils.isEmpty(outFileKey)) {
                    callBack.onSuccess(srcPath);
                }else {
                    String finishPath = AppContext.getVideoFolderPath() +outFileKey+".mp4";
                    File oldFile = new File(srcPath);
                    if(oldFile.renameTo(new File(finishPath))){
                        callBack.onSuccess(finishPath);
                    }else{
                        callBack.onSuccess(srcPath);
                    }
                }
            }

            @Override
            public void onJoinVideoTitlesComplete(SZBVideoEditConstants.SZBGenerateResult szbGenerateResult) {
                // A nonzero result reuses the error handling, so the caller still receives a
                // usable file.
                if (szbGenerateResult.retCode != 0) {
                    onJoinVideoTitlesError(szbGenerateResult.retCode, szbGenerateResult.descMsg);
                    return;
                }
                callBack.onSuccess(outputPath);
                // The source is deleted only after success is reported; for a recording this
                // removes the original file.
                Utils.deleteFile(srcPath); //删除源视频文件
            }
        });
    }

    /**
     * Stops all running work, then deletes outFileKey.mp4 from the video folder.
     */
    public void cancel(String outFileKey){
        cancel();
        clearVideoCache(outFileKey);
    }

    /**
     * Each engine is cancelled, detached from its listener and dropped, so the next compress,
     * merge or ad call builds a fresh one.
     */
    public void cancel(){
        if(null != mSZBVideoEditor){
            mSZBVideoEditor.cancel();
            mSZBVideoEditor.setVideoGenerateListener(null);
            mSZBVideoEditor.release();
            mSZBVideoEditor = null;
        }
        if(null != mSZBVideoTitlesCreator){
            mSZBVideoTitlesCreator.cancel();
            mSZBVideoTitlesCreator  = null;
        }
        if (mSZBVideoJoiner != null) {
            mSZBVideoJoiner.cancel();
            mSZBVideoJoiner.setVideoJoinerListener(null);
            mSZBVideoJoiner = null;
        }
    }

    public void clearVideoCache(final String outFileKey){
        Runnable clearTmp = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(outFileKey)) {
                        String dest = AppContext.getVideoFolderPath() + outFileKey + ".mp4";
                        File file = new File(dest);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The runnable runs directly on the calling thread, so the deletion finishes before
        // clearVideoCache returns.
        clearTmp.run();
    }
}
