/*
 * Groups the recording types. The listener gets events with a Bundle, progress as a long, and a
 * completion result. The BGM notifier reports start, progress against duration, and completion
 * with a code. The result carries a code, message, and video and cover paths. Two configs are
 * offered: the custom one sets resolution, fps, bitrate and GOP separately, while the simple one
 * uses a single videoQuality value. Both share the watermark and its position, camera side,
 * duration bounds and needEdit.
 */
package com.ralsanex.szb.videorecord.util;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * 短视频录制参数、结果与回调
 */
public class SZBRecordCommon {

    public interface ISZBVideoRecordListener {
        void onRecordEvent(int event, Bundle bundle);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(SZBRecordResult result);
    }

    public interface ISZBBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int code);
    }

    public static final class SZBRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }

    public static final class SZBUGCCustomConfig {
        public int videoResolution;
        public int videoFps;
        public int videoBitrate;
        public int videoGop;
        public Bitmap watermark;
        public int watermarkX;
        public int watermarkY;
        public boolean isFront;
        public int minDuration;
        public int maxDuration;
        public boolean needEdit;
    }

    public static final class SZBUGCSimpleConfig {
        public int videoQuality;
        public Bitmap watermark;
        public int watermarkX;
        public int watermarkY;
        public boolean isFront;
        public int minDuration;
        public int maxDuration;
        public boolean needEdit;
    }
}
