// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): reads a video file's facts. Video
// decoding is not rebuilt: size comes from the file, duration, width and height from the media
// store's retriever when it knows them (else 0); frames are what the retriever gives (may be null).
// Sample images are delivered on a worker thread, as the SDK does.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;

public class TXVideoInfoReader {
    private static final TXVideoInfoReader instance = new TXVideoInfoReader();
    private volatile boolean canceled;

    public static TXVideoInfoReader getInstance() {
        return instance;
    }

    public static TXVideoInfoReader getInstance(Context context) {
        return instance;
    }

    /** null when the file is not there. */
    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String path) {
        if (path == null || !new File(path).isFile())
            return null;
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.fileSize = new File(path).length();
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            info.duration = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.width = (int) parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = (int) parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.bitrate = (int) (parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)) / 1000);
            info.coverImage = r.getFrameAtTime(0);
        } catch (RuntimeException e) {
            // not a media file the retriever knows: only the size is known
        } finally {
            try {
                r.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
        return info;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The frame at timeMs, or null. */
    public Bitmap getSampleImage(long timeMs, String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            return r.getFrameAtTime(timeMs * 1000);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                r.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
    }

    /** count frames spread over the video, each handed to the listener from a worker thread. */
    public void getSampleImages(final int count, final String path, final OnSampleProgrocess listener) {
        canceled = false;
        new Thread(() -> {
            TXVideoEditConstants.TXVideoInfo info = getVideoFileInfo(path);
            long duration = info == null ? 0 : info.duration;
            for (int i = 0; i < count && !canceled; i++)
                listener.sampleProcess(i, getSampleImage(count > 0 ? duration * i / count : 0, path));
        }, "TXVideoInfoReader").start();
    }

    public void cancel() {
        canceled = true;
    }

    public interface OnSampleProgrocess {
        void sampleProcess(int index, Bitmap bitmap);
    }
}
