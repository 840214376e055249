// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): recording types and listeners.
package com.tencent.ugc;

public class TXRecordCommon {
    public TXRecordCommon() {
    }
    public interface ITXBGMNotify {
        void onBGMStart();
        void onBGMProgress(long a0, long a1);
        void onBGMComplete(int a0);
    }
    public interface ITXSnapshotListener {
        void onSnapshot(android.graphics.Bitmap a0);
    }
    public interface ITXVideoRecordListener {
        void onRecordEvent(int a0, android.os.Bundle a1);
        void onRecordProgress(long a0);
        void onRecordComplete(com.tencent.ugc.TXRecordCommon.TXRecordResult a0);
    }
    public final static class TXRecordResult {
        public int retCode;
        public java.lang.String descMsg;
        public java.lang.String videoPath;
        public java.lang.String coverPath;
        public TXRecordResult() {
        }
    }
    public final static class TXUGCCustomConfig {
        public int videoResolution;
        public int videoFps;
        public int videoBitrate;
        public int videoGop;
        public android.graphics.Bitmap watermark;
        public int watermarkX;
        public int watermarkY;
        public boolean isFront;
        public int minDuration;
        public int maxDuration;
        public boolean needEdit;
        public TXUGCCustomConfig() {
        }
    }
    public final static class TXUGCSimpleConfig {
        public int videoQuality;
        public android.graphics.Bitmap watermark;
        public int watermarkX;
        public int watermarkY;
        public boolean isFront;
        public int minDuration;
        public int maxDuration;
        public boolean needEdit;
        public TXUGCSimpleConfig() {
        }
    }
}
