/*
 * Wraps a single Tencent UGC TXVideoEditer and exposes it through the SZB interface, converting
 * each SZB parameter object into its TX counterpart field by field before delegating. The class
 * also registers itself as the SDK's preview, generate, process and thumbnail listener, but only
 * while a matching SZB listener is set, and forwards each callback to that listener. Completion
 * callbacks with a nonzero return code are also reported to StatisticsUtil. Call setVideoPath
 * before generateAllVideo. After release the wrapped editor is null, so every later call throws
 * NullPointerException.
 */
package com.ralsanex.szb.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralsanex.szb.util.StatisticsUtil;
import com.ralsanex.szb.videoeditor.impl.ISZBVideoEditor;
import com.ralsanex.szb.videoeditor.util.SZBVideoEditConstants;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the four SDK listener interfaces lets this one object receive every SDK callback,
 * so the caller's SZB listeners never see TX types.
 */
public class SZBVideoEditor implements ISZBVideoEditor, TXVideoEditer.TXVideoPreviewListener, TXVideoEditer.TXVideoGenerateListener, TXVideoEditer.TXVideoProcessListener, TXVideoEditer.TXThumbnailListener {

    /**
     * The only SDK editor every method delegates to, created in the constructor and set to null by
     * release.
     */
    private TXVideoEditer mTXVideoEditer;
    private SZBVideoGenerateListener videoGenerateListener;
    private SZBVideoPreviewListener videoPreviewListener;
    private SZBVideoProcessListener videoProcessListener;
    private SZBVideoReverseListener videoReverseListener;
    /**
     * Source path recorded by setVideoPath; generateAllVideo reads it to look up the clip
     * duration.
     */
    private String videoPath;
    private TXVideoEditConstants.TXVideoInfo mTXVideoInfo;


    @Override
    public void cancel() {
        mTXVideoEditer.cancel();
    }

    /**
     * Does not touch the cut range, so output covers whatever setCutFromTime last set, unlike
     * generateAllVideo, which resets it to the whole file.
     */
    @Override
    public void generateVideo(int videoCompressed, String videoPath) {
        mTXVideoEditer.generateVideo(videoCompressed, videoPath);
    }

    /**
     * A non-null listener is stored and this object is registered with the SDK; null clears both,
     * so the SDK stops calling onProcessProgress and onProcessComplete here.
     */
    public void setVideoProcessListener(SZBVideoProcessListener videoProcessListener) {
        if (videoProcessListener != null) {
            this.videoProcessListener = videoProcessListener;
            mTXVideoEditer.setVideoProcessListener(this);
        } else {
            this.videoProcessListener = null;
            mTXVideoEditer.setVideoProcessListener(null);
        }

    }


    /**
     * The context goes only to the SDK editor; no other state is set up, so listeners and the
     * video path start as null.
     */
    public SZBVideoEditor(Context context) {
        mTXVideoEditer = new TXVideoEditer(context);
    }

    /**
     * Throws NullPointerException when setVideoPath was never called or was given an empty string,
     * checked before any SDK work starts.
     */
    public void generateAllVideo(int videoCompressed, String videoPath) {
        if (TextUtils.isEmpty(this.videoPath)) {
            throw new NullPointerException("must be setVideoPath....");
        }
        // Uses the stored source path in the field, not the output path parameter that shadows it;
        // a file whose duration reads as 15000 gives setCutFromTime(0, 15000), so the whole clip
        // is generated.
        TXVideoEditConstants.TXVideoInfo videoFileInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(this.videoPath);
        mTXVideoEditer.setCutFromTime(0, videoFileInfo.duration);
        mTXVideoEditer.generateVideo(videoCompressed, videoPath);

    }

    /**
     * Copies only renderMode and videoView into a new TXPreviewParam; a null previewParams throws
     * NullPointerException on the first field read.
     */
    @Override
    public void initWithPreview(SZBVideoEditConstants.SZBPreviewParam previewParams) {
        TXVideoEditConstants.TXPreviewParam txPreviewParam = new TXVideoEditConstants.TXPreviewParam();
        txPreviewParam.renderMode = previewParams.renderMode;
        txPreviewParam.videoView = previewParams.videoView;
        mTXVideoEditer.initWithPreview(txPreviewParam);
    }

    @Override
    public void pausePlay() {
        mTXVideoEditer.pausePlay();
    }

    @Override
    public void refreshOneFrame() {
        mTXVideoEditer.refreshOneFrame();
    }

    @Override
    public void resumePlay() {
        mTXVideoEditer.resumePlay();
    }

    @Override
    public int setBGM(String path) {
        return mTXVideoEditer.setBGM(path);
    }

    @Override
    public void setBGMStartTime(long startTime, long endTime) {
        mTXVideoEditer.setBGMStartTime(startTime, endTime);
    }

    @Override
    public void setBGMVolume(float progress) {
        mTXVideoEditer.setBGMVolume(progress);
    }

    @Override
    public void setCutFromTime(long startTime, long endTime) {
        mTXVideoEditer.setCutFromTime(startTime, endTime);
    }

    @Override
    public void setFilter(Bitmap bmp) {
        mTXVideoEditer.setFilter(bmp);
    }

    /**
     * A null or empty list returns before reaching the SDK, so the editor keeps whatever subtitle
     * list it already had, whereas the paster, speed and repeat setters pass an empty list
     * through.
     */
    @Override
    public void setSubtitleList(List<SZBVideoEditConstants.SZBSubtitle> szbSubtitles) {
        if (szbSubtitles == null || szbSubtitles.size() == 0) {
            return;
        }
        List<TXVideoEditConstants.TXSubtitle> subtitleList = new ArrayList<>();
        // Subtitles are converted in input order, one TX object per entry, each with its own
        // TXRect.
        for (SZBVideoEditConstants.SZBSubtitle szbSubtitle : szbSubtitles) {
            TXVideoEditConstants.TXSubtitle subtitle = new TXVideoEditConstants.TXSubtitle();
            TXVideoEditConstants.TXRect frame = new TXVideoEditConstants.TXRect();
            // A null frame leaves the subtitle with a freshly constructed TXRect, and only x, y
            // and width are copied when a frame is present.
            if (szbSubtitle.frame != null) {
                frame.width = szbSubtitle.frame.width;
                frame.x = szbSubtitle.frame.x;
                frame.y = szbSubtitle.frame.y;
            }
            subtitle.endTime = szbSubtitle.endTime;
            subtitle.frame = frame;
            subtitle.titleImage = szbSubtitle.titleImage;
            subtitle.startTime = szbSubtitle.startTime;
            subtitleList.add(subtitle);
        }

        mTXVideoEditer.setSubtitleList(subtitleList);
    }

    /**
     * A null rect still sends a new TXRect; the bitmap and duration pass to the SDK unchanged.
     */
    @Override
    public void setTailWaterMark(Bitmap bmp, SZBVideoEditConstants.SZBRect rect, int duration) {
        TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
        if (rect != null) {
            txRect.x = rect.x;
            txRect.y = rect.y;
            txRect.width = rect.width;
        }
        mTXVideoEditer.setTailWaterMark(bmp, txRect, duration);
    }

    /**
     * Same register-or-clear pattern as the other listener setters: null also removes this object
     * as the SDK preview listener.
     */
    @Override
    public void setSZBVideoPreviewListener(SZBVideoPreviewListener videoPreviewListener) {
        if (videoPreviewListener == null) {
            this.videoPreviewListener = null;
            mTXVideoEditer.setTXVideoPreviewListener(null);
        } else {
            this.videoPreviewListener = videoPreviewListener;
            mTXVideoEditer.setTXVideoPreviewListener(this);
        }
    }

    /**
     * Storing the listener and registering this object happen together, so onGenerateProgress and
     * onGenerateComplete fire here only while a listener is set.
     */
    @Override
    public void setVideoGenerateListener(SZBVideoGenerateListener videoGenerateListener) {
        if (videoGenerateListener == null) {
            this.videoGenerateListener = null;
            mTXVideoEditer.setVideoGenerateListener(null);
        } else {
            this.videoGenerateListener = videoGenerateListener;
            mTXVideoEditer.setVideoGenerateListener(this);
        }

    }

    /**
     * The path is stored even when the SDK's returned code reports a failure, so generateAllVideo
     * can still read it later.
     */
    @Override
    public int setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return mTXVideoEditer.setVideoPath(videoPath);
    }

    @Override
    public void setVideoVolume(float volume) {
        mTXVideoEditer.setVideoVolume(volume);
    }

    /**
     * As with setTailWaterMark, a null rect becomes a fresh TXRect, copying x, y and width when
     * present.
     */
    @Override
    public void setWaterMark(Bitmap bmp, SZBVideoEditConstants.SZBRect rect) {
        TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
        if (rect != null) {
            txRect.x = rect.x;
            txRect.y = rect.y;
            txRect.width = rect.width;
        }
        mTXVideoEditer.setWaterMark(bmp, txRect);
    }

    @Override
    public void startPlayFromTime(long startTime, long endTime) {
        mTXVideoEditer.startPlayFromTime(startTime, endTime);
    }

    @Override
    public void stopPlay() {
        mTXVideoEditer.stopPlay();
    }

    /**
     * A null thumbnail still sends a freshly constructed TXThumbnail; otherwise count, height and
     * width are copied.
     */
    public void setThumbnail(SZBVideoEditConstants.SZBThumbnail thumbnail) {
        TXVideoEditConstants.TXThumbnail txThumbnail = new TXVideoEditConstants.TXThumbnail();
        if (thumbnail != null) {
            txThumbnail.count = thumbnail.count;
            txThumbnail.height = thumbnail.height;
            txThumbnail.width = thumbnail.width;
        }

        mTXVideoEditer.setThumbnail(txThumbnail);
    }

    private SZBThumbnailListener thumbnailListener;

    /**
     * Reached only after setThumbnailListener registered this object; the null check covers a
     * callback that arrives after the listener was cleared.
     */
    @Override
    public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
        if (thumbnailListener != null) thumbnailListener.onThumbnail(index, timeMs, bitmap);
    }

    /**
     * Passing null unregisters this object from the SDK as well as dropping the stored listener.
     */
    public void setThumbnailListener(SZBThumbnailListener thumbnailListener) {
        if (thumbnailListener != null) {
            this.thumbnailListener = thumbnailListener;
            mTXVideoEditer.setThumbnailListener(this);
        } else {
            this.thumbnailListener = null;
            mTXVideoEditer.setThumbnailListener(null);
        }
    }

    public void processVideo() {
        mTXVideoEditer.processVideo();
    }

    /**
     * The editor is released first and then dropped, so the instance cannot be reused; create a
     * new SZBVideoEditor to edit again.
     */
    public void release() {
        mTXVideoEditer.release();
        if (mTXVideoEditer != null) mTXVideoEditer = null;
    }

    public void previewAtTime(long time) {
        mTXVideoEditer.previewAtTime(time);
    }

    /**
     * Always hands the SDK a list; null or empty input becomes an empty list, and entries keep
     * their input order.
     */
    public void setAnimatedPasterList(List<SZBVideoEditConstants.SZBAnimatedPaster> pasters) {
        List<TXVideoEditConstants.TXAnimatedPaster> txAnimatedPasterList = new ArrayList<>();
        if (pasters != null && pasters.size() != 0) {
            for (int index = 0; index < pasters.size(); index++) {
                SZBVideoEditConstants.SZBAnimatedPaster szbAnimatedPaster = pasters.get(index);
                TXVideoEditConstants.TXAnimatedPaster txAnimatedPaster = new TXVideoEditConstants.TXAnimatedPaster();
                txAnimatedPaster.animatedPasterPathFolder = szbAnimatedPaster.animatedPasterPathFolder;
                TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
                // Without a frame the paster gets a fresh TXRect; otherwise x, width and y are
                // copied, alongside the folder path, times and rotation.
                if (szbAnimatedPaster.frame != null) {
                    txRect.x = szbAnimatedPaster.frame.x;
                    txRect.width = szbAnimatedPaster.frame.width;
                    txRect.y = szbAnimatedPaster.frame.y;
                }
                txAnimatedPaster.frame = txRect;
                txAnimatedPaster.endTime = szbAnimatedPaster.endTime;
                txAnimatedPaster.rotation = szbAnimatedPaster.rotation;
                txAnimatedPaster.startTime = szbAnimatedPaster.startTime;
                txAnimatedPasterList.add(txAnimatedPaster);
            }
        }
        mTXVideoEditer.setAnimatedPasterList(txAnimatedPasterList);
    }

    /**
     * Same conversion as setAnimatedPasterList but for static pasters, carrying pasterImage
     * instead of a folder path and rotation.
     */
    public void setPasterList(List<SZBVideoEditConstants.SZBPaster> pasters) {

        List<TXVideoEditConstants.TXPaster> txPasterList = new ArrayList<>();

        if (pasters != null && pasters.size() != 0) {
            for (int index = 0; index < pasters.size(); index++) {
                SZBVideoEditConstants.SZBPaster szbPaster = pasters.get(index);
                TXVideoEditConstants.TXPaster txPaster = new TXVideoEditConstants.TXPaster();
                TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
                if (szbPaster.frame != null) {
                    txRect.x = szbPaster.frame.x;
                    txRect.width = szbPaster.frame.width;
                    txRect.y = szbPaster.frame.y;
                }
                txPaster.frame = txRect;
                txPaster.endTime = szbPaster.endTime;
                txPaster.startTime = szbPaster.startTime;
                txPaster.pasterImage = szbPaster.pasterImage;
                txPasterList.add(txPaster);
            }

        }

        mTXVideoEditer.setPasterList(txPasterList);
    }

    /**
     * Null or empty input still reaches the SDK as an empty list; each entry copies its time range
     * and speedLevel unchanged.
     */
    public void setSpeedList(List<SZBVideoEditConstants.SZBSpeed> speedList) {
        List<TXVideoEditConstants.TXSpeed> txSpeedList = new ArrayList<>();
        if (speedList != null && speedList.size() != 0) {
            for (int index = 0; index < speedList.size(); index++) {
                SZBVideoEditConstants.SZBSpeed szbSpeed = speedList.get(index);
                TXVideoEditConstants.TXSpeed txSpeed = new TXVideoEditConstants.TXSpeed();
                txSpeed.endTime = szbSpeed.endTime;
                txSpeed.speedLevel = szbSpeed.speedLevel;
                txSpeed.startTime = szbSpeed.startTime;
                txSpeedList.add(txSpeed);
            }

        }

        mTXVideoEditer.setSpeedList(txSpeedList);
    }

    /**
     * Each repeat keeps its start, end and repeatTimes; null or empty input sends an empty list.
     */
    public void setRepeatPlay(List<SZBVideoEditConstants.SZBRepeat> repeatList) {
        List<TXVideoEditConstants.TXRepeat> txRepeatList = new ArrayList<>();
        if (repeatList != null && repeatList.size() != 0) {
            for (int index = 0; index < repeatList.size(); index++) {
                SZBVideoEditConstants.SZBRepeat szbRepeat = repeatList.get(index);
                TXVideoEditConstants.TXRepeat txRepeat = new TXVideoEditConstants.TXRepeat();
                txRepeat.endTime = szbRepeat.endTime;
                txRepeat.repeatTimes = szbRepeat.repeatTimes;
                txRepeat.startTime = szbRepeat.startTime;
                txRepeatList.add(txRepeat);
            }
        }

        mTXVideoEditer.setRepeatPlay(txRepeatList);
    }

    public void deleteLastEffect() {
        mTXVideoEditer.deleteLastEffect();
    }

    public void setReverse(boolean isReverse) {
        mTXVideoEditer.setReverse(isReverse);
    }

    public void startEffect(int effectType, long startTime) {
        mTXVideoEditer.startEffect(effectType, startTime);
    }

    public void stopEffect(int effectType, long endTime) {
        mTXVideoEditer.stopEffect(effectType, endTime);
    }


    /**
     * Forwarded only while a preview listener is set, since setSZBVideoPreviewListener(null) also
     * unregisters this object.
     */
    @Override
    public void onPreviewProgress(int time) {
        if (videoPreviewListener != null) {
            videoPreviewListener.onPreviewProgress(time);
        }
    }

    @Override
    public void onPreviewFinished() {
        if (videoPreviewListener != null) {
            videoPreviewListener.onPreviewFinished();
        }
    }

    /**
     * Progress is passed through unchanged as the SDK reports it.
     */
    @Override
    public void onGenerateProgress(float progress) {
        if (videoGenerateListener != null) {
            videoGenerateListener.onGenerateProgress(progress);
        }
    }

    /**
     * Returns early when no listener is set or the result is null, so in that case the statistics
     * upload below is skipped too.
     */
    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
        if (videoGenerateListener == null || txGenerateResult == null) {
            return;
        }
        // A nonzero code is reported under the "editor" event with the code as a string, for
        // example retCode -1 becomes "-1", plus the SDK message; the caller is still notified
        // afterwards.
        if (txGenerateResult.retCode != 0) {
            StatisticsUtil.upLoadSatisticsEvent("editor", StatisticsUtil.getJsonStr(txGenerateResult.retCode + "", txGenerateResult.descMsg));
        }
        // Only descMsg and retCode are copied into the SZB result, so callers check retCode
        // themselves to tell success from failure.
        SZBVideoEditConstants.SZBGenerateResult szbGenerateResult = new SZBVideoEditConstants.SZBGenerateResult();
        szbGenerateResult.descMsg = txGenerateResult.descMsg;
        szbGenerateResult.retCode = txGenerateResult.retCode;
        videoGenerateListener.onGenerateComplete(szbGenerateResult);
    }

    public void onComplete(int i, String errorStr) {

    }


    @Override
    public void onProcessProgress(float progress) {
        if (videoProcessListener != null) {
            videoProcessListener.onProcessProgress(progress);
        }
    }

    /**
     * Mirrors onGenerateComplete for processVideo: skipped with no listener or a null result,
     * nonzero codes reported under "editor", then retCode and descMsg forwarded.
     */
    @Override
    public void onProcessComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
        if (videoProcessListener == null || txGenerateResult == null) {
            return;
        }
        if (txGenerateResult.retCode != 0) {
            StatisticsUtil.upLoadSatisticsEvent("editor", StatisticsUtil.getJsonStr(txGenerateResult.retCode + "", txGenerateResult.descMsg));
        }
        SZBVideoEditConstants.SZBGenerateResult szbGenerateResult = new SZBVideoEditConstants.SZBGenerateResult();
        szbGenerateResult.descMsg = txGenerateResult.descMsg;
        szbGenerateResult.retCode = txGenerateResult.retCode;
        videoProcessListener.onProcessComplete(szbGenerateResult);
    }

    /***************** call backs ****************/
    public interface SZBVideoPreviewListener {
        /**
         * Receives the time value from the SDK preview progress callback, passed on unchanged.
         */
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    /**
     * Registered with setVideoGenerateListener; receives progress and the final SZB result from
     * generateVideo or generateAllVideo.
     */
    public interface SZBVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(SZBVideoEditConstants.SZBGenerateResult result);
    }

    /**
     * Registered with setVideoProcessListener; the result uses the same SZBGenerateResult type as
     * generation.
     */
    public interface SZBVideoProcessListener {
        void onProcessProgress(float progress);

        void onProcessComplete(SZBVideoEditConstants.SZBGenerateResult result);
    }

    public interface SZBVideoReverseListener {
        /**
         * 逆向生成完成
         *
         * @param result 生成结果
         */
        void onReverseComplete(SZBVideoEditConstants.SZBGenerateResult result);
    }

    public interface SZBThumbnailListener {
        /**
         * 预览缩略图返回
         *
         * @param index  序号
         * @param timeMs 时间点
         * @param bitmap 缩略图
         */
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }
}
