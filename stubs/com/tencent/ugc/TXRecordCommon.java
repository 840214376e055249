// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): recording types and listeners.
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Holds only listener interfaces and public-field records with no methods or defaults, so every
 * config field starts at zero, null or false until it is set.
 */
public class TXRecordCommon {
    public interface ITXBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }

    public final static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }

    public final static class TXUGCCustomConfig {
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

    public final static class TXUGCSimpleConfig {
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
