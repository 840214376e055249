// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): the video editor. Effects and
// encoding are not rebuilt (they are kept, not applied): generateVideo writes the output file from
// the input video (a copy) on a worker thread, reporting progress and the result (retCode 0, or -1
// with the error); processVideo reports the thumbnails asked for (blank frames of the asked size)
// and its end. The preview renders nothing and reports its end at once.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Posted callbacks read the listener fields on the main looper when they run, so a listener
 * changed or cleared before then gets or misses them. generateVideo copies the accepted video on a
 * new thread; cancel or release sets the volatile canceled flag, which ends the copy at the next
 * read and drops the completion callback, and generateVideo clears that flag when it starts.
 * processVideo hands out count blank ARGB frames of at least 1×1, and reports -1 with "no video"
 * when no path has been accepted.
 */
public class TXVideoEditer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String videoPath;
    private TXVideoEditConstants.TXThumbnail thumbnail;
    private TXThumbnailListener thumbnailListener;
    private TXVideoProcessListener processListener;
    private TXVideoGenerateListener generateListener;
    private TXVideoPreviewListener previewListener;
    private volatile boolean canceled;

    public TXVideoEditer(Context context) {
    }

    /** 0, or -1 when the file is not there. */
    public int setVideoPath(String path) {
        if (path == null || !new File(path).isFile())
            return -1;
        videoPath = path;
        return 0;
    }

    public void setFilter(Bitmap bitmap) {
    }

    public void setFilter(Bitmap left, float leftIntensity, Bitmap right, float rightIntensity, float ratio) {
    }

    public int setBGM(String path) {
        return path == null || new File(path).isFile() ? 0 : -1;
    }

    public void setBGMStartTime(long startMs, long endMs) {
    }

    public void setBGMVolume(float volume) {
    }

    public void setWaterMark(Bitmap watermark, TXVideoEditConstants.TXRect rect) {
    }

    public void setTailWaterMark(Bitmap watermark, TXVideoEditConstants.TXRect rect, int durationS) {
    }

    public void setSubtitleList(List<TXVideoEditConstants.TXSubtitle> list) {
    }

    public void setAnimatedPasterList(List<TXVideoEditConstants.TXAnimatedPaster> list) {
    }

    public void setPasterList(List<TXVideoEditConstants.TXPaster> list) {
    }

    public void setSpeedList(List<TXVideoEditConstants.TXSpeed> list) {
    }

    public void setRepeatPlay(List<TXVideoEditConstants.TXRepeat> list) {
    }

    public void setReverse(boolean reverse) {
    }

    public void startEffect(int type, long startMs) {
    }

    public void stopEffect(int type, long endMs) {
    }

    public void deleteLastEffect() {
    }

    public void setVideoProcessListener(TXVideoProcessListener listener) {
        processListener = listener;
    }

    public void setThumbnail(TXVideoEditConstants.TXThumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailListener(TXThumbnailListener listener) {
        thumbnailListener = listener;
    }

    public void processVideo() {
        final TXVideoEditConstants.TXThumbnail t = thumbnail;
        final String path = videoPath;
        main.post(() -> {
            if (t != null && thumbnailListener != null)
                for (int i = 0; i < t.count; i++)
                    thumbnailListener.onThumbnail(i, 0, Bitmap.createBitmap(Math.max(1, t.width), Math.max(1, t.height), Bitmap.Config.ARGB_8888));
            if (processListener == null)
                return;
            processListener.onProcessProgress(1f);
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            result.retCode = path != null ? 0 : -1;
            result.descMsg = path != null ? "success" : "no video";
            processListener.onProcessComplete(result);
        });
    }

    public void release() {
        canceled = true;
        generateListener = null;
        processListener = null;
        thumbnailListener = null;
        previewListener = null;
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        previewListener = listener;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void startPlayFromTime(long startMs, long endMs) {
        main.post(() -> {
            if (previewListener != null)
                previewListener.onPreviewFinished();
        });
    }

    public void pausePlay() {
    }

    public void resumePlay() {
    }

    public void stopPlay() {
    }

    public void previewAtTime(long timeMs) {
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        generateListener = listener;
    }

    public void setCutFromTime(long startMs, long endMs) {
    }

    public void generateVideo(int compressed, final String outPath) {
        canceled = false;
        final String in = videoPath;
        new Thread(() -> {
            final String error = in == null ? "no video" : FileWriting.concat(Collections.singletonList(in), outPath,
                    () -> canceled, done -> main.post(() -> {
                        if (generateListener != null)
                            generateListener.onGenerateProgress(done);
                    }));
            main.post(() -> {
                if (canceled || generateListener == null)
                    return;
                TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                result.retCode = error == null ? 0 : -1;
                result.descMsg = error == null ? "success" : error;
                generateListener.onGenerateComplete(result);
            });
        }, "TXVideoEditer").start();
    }

    public void cancel() {
        canceled = true;
    }

    public void refreshOneFrame() {
    }

    public void setVideoVolume(float volume) {
    }

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int timeMs);

        void onPreviewFinished();
    }

    public interface TXVideoProcessListener {
        void onProcessProgress(float progress);

        void onProcessComplete(TXVideoEditConstants.TXGenerateResult result);
    }
}
