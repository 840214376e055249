// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): the short-video recorder. The camera and microphone are a device and are not
// rebuilt: no frames are captured. A recording keeps its state and time: while it runs (not
// paused) the listener hears its progress, the time recorded, every 200 ms. As the SDK does, each
// stretch between a start or resume and a pause or stop is a part in a file of its own in the
// parts folder (empty: nothing was captured), kept with its duration by the parts manager until
// it is deleted; stopRecord writes the video from the parts, one after another, and the cover,
// and reports progress and the result (RECORD_RESULT_OK with the paths) to the listener on the
// main thread.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.IOException;

/**
 * A single shared recorder times a recording with SystemClock: startedAt is -1 when idle, pausedAt
 * is -1 while running, and the recorded time is the end (the pause moment or now) minus startedAt
 * minus pausedTotal, never below 0. Started at 1000, paused at 4000, resumed at 6000 and stopped
 * at 9000, it records 9000 − 1000 − 2000 = 6000 ms in two parts of 3000 ms, since each part's
 * length is the recorded time minus partFrom. startRecord does not clear the parts manager, so
 * stopRecord joins every part it still holds until onDeleteAllParts. A second start before a stop
 * returns -1 and an empty video path returns -2; stopRecord returns 0 even when writing fails,
 * with -3 and the message in the result. The progress runnable reposts itself every 200 ms until
 * stopRecord or release removes it.
 */
public class TXUGCRecord {
    private static TXUGCRecord instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final TXUGCPartsManager parts;
    private TXRecordCommon.ITXVideoRecordListener listener;
    private TXRecordCommon.ITXBGMNotify bgmNotify;
    private TXCloudVideoView preview;
    private String videoPath;
    private String coverPath;
    private File partsFolder;
    private long partFrom;
    private long startedAt = -1;
    private long pausedTotal;
    private long pausedAt = -1;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (listener != null && pausedAt < 0)
                listener.onRecordProgress(recordedMs());
            main.postDelayed(this, PROGRESS_MS);
        }
    };
    private static final long PROGRESS_MS = 200;

    private TXUGCRecord(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        parts = new TXUGCPartsManager(this.context);
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null)
            instance = new TXUGCRecord(context);
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    public void onDeleteLastPart() {
    }

    public void onDeleteAllParts() {
        parts.deleteAllParts();
    }

    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        preview = view;
        return 0;
    }

    public int startCameraCustomPreview(TXRecordCommon.TXUGCCustomConfig config, TXCloudVideoView view) {
        preview = view;
        return 0;
    }

    public void stopCameraPreview() {
        preview = null;
    }

    public TXUGCPartsManager getPartsManager() {
        return parts;
    }

    public void setMute(boolean mute) {
    }

    public int startRecord() {
        File dir = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getCacheDir();
        long now = System.currentTimeMillis();
        return startRecord(new File(dir, "TXUGC_" + now + ".mp4").getPath(), new File(dir, "TXUGC_" + now + ".jpg").getPath());
    }

    public int startRecord(String videoPath, String coverPath) {
        File dir = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getCacheDir();
        return startRecord(videoPath, new File(dir, "TXUGCParts").getPath(), coverPath);
    }

    public int startRecord(String videoPath, String partsFolder, String coverPath) {
        if (startedAt >= 0)
            return -1;
        if (TextUtils.isEmpty(videoPath))
            return -2;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.partsFolder = new File(partsFolder);
        startedAt = SystemClock.elapsedRealtime();
        pausedTotal = 0;
        pausedAt = -1;
        partFrom = 0;
        main.postDelayed(progress, PROGRESS_MS);
        return 0;
    }

    private long recordedMs() {
        long end = pausedAt >= 0 ? pausedAt : SystemClock.elapsedRealtime();
        return Math.max(0, end - startedAt - pausedTotal);
    }

    /** Ends the part recorded since partFrom: its file in the parts folder, kept by the parts manager. */
    private void endPart() throws IOException {
        long ms = recordedMs();
        File part = new File(partsFolder, "TXUGC_part_" + System.currentTimeMillis() + "_" + parts.getPartsPathList().size() + ".mp4");
        touch(part.getPath());
        parts.add(part.getPath(), ms - partFrom);
        partFrom = ms;
    }

    public int stopRecord() {
        if (startedAt < 0)
            return -1;
        final long ms = recordedMs();
        final TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.videoPath = videoPath;
        result.coverPath = coverPath;
        try {
            if (pausedAt < 0)
                endPart();
            String error = FileWriting.concat(parts.getPartsPathList(), videoPath, () -> false, done -> {
            });
            if (error != null)
                throw new IOException(error);
            touch(coverPath);
            result.retCode = 0;
            result.descMsg = "record success";
        } catch (IOException e) {
            result.retCode = -3;
            result.descMsg = e.getMessage();
        }
        startedAt = -1;
        main.removeCallbacks(progress);
        main.post(() -> {
            if (listener == null)
                return;
            listener.onRecordProgress(ms);
            listener.onRecordComplete(result);
        });
        return 0;
    }

    private static void touch(String path) throws IOException {
        if (path == null)
            return;
        File f = new File(path);
        if (f.getParentFile() != null)
            f.getParentFile().mkdirs();
        if (!f.exists() && !f.createNewFile())
            throw new IOException("can't write " + path);
    }

    public void release() {
        stopCameraPreview();
        startedAt = -1;
        main.removeCallbacks(progress);
        listener = null;
    }

    public int pauseRecord() {
        if (startedAt < 0 || pausedAt >= 0)
            return -1;
        pausedAt = SystemClock.elapsedRealtime();
        try {
            endPart();
        } catch (IOException e) {
            pausedAt = -1;
            return -1;
        }
        return 0;
    }

    public int resumeRecord() {
        if (pausedAt < 0)
            return -1;
        pausedTotal += SystemClock.elapsedRealtime() - pausedAt;
        pausedAt = -1;
        return 0;
    }

    public boolean setMicVolume(float volume) {
        return true;
    }

    public boolean switchCamera(boolean front) {
        return true;
    }

    public void setAspectRatio(int ratio) {
    }

    public void setRecordSpeed(int speed) {
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
    }

    /** 0 when the music file is there, else -1 (its length is not read here). */
    public int setBGM(String path) {
        return path != null && new File(path).isFile() ? 0 : -1;
    }

    public void setBGMNofify(TXRecordCommon.ITXBGMNotify notify) {
        bgmNotify = notify;
    }

    public boolean playBGMFromTime(int startMs, int endMs) {
        main.post(() -> {
            if (bgmNotify != null)
                bgmNotify.onBGMStart();
        });
        return true;
    }

    public boolean stopBGM() {
        return true;
    }

    public boolean pauseBGM() {
        return true;
    }

    public boolean resumeBGM() {
        return true;
    }

    public boolean setBGMVolume(float volume) {
        return true;
    }

    public int getMusicDuration(String path) {
        return 0;
    }

    public void setWatermark(Bitmap watermark, TXVideoEditConstants.TXRect rect) {
    }

    public void setMotionTmpl(String path) {
    }

    public void setGreenScreenFile(String path, boolean loop) {
    }

    public void setFaceVLevel(int level) {
    }

    public void setFaceShortLevel(int level) {
    }

    public void setChinLevel(int level) {
    }

    public void setNoseSlimLevel(int level) {
    }

    public void setEyeScaleLevel(float level) {
    }

    public void setFaceScaleLevel(float level) {
    }

    public void setBeautyStyle(int style) {
    }

    public void setBeautyDepth(int style, int beauty, int white, int ruddiness) {
    }

    public void setFilter(Bitmap bitmap) {
    }

    public void setFilter(Bitmap left, float leftIntensity, Bitmap right, float rightIntensity, float ratio) {
    }

    public void setSpecialRatio(float ratio) {
    }

    public boolean toggleTorch(boolean enable) {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public boolean setZoom(int value) {
        return false;
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setRenderRotation(int rotation) {
    }

    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onDetectFacePoints(float[] points);

        void onTextureDestroyed();
    }
}
