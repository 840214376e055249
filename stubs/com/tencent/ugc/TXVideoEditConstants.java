// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): the editing types: results, rectangles, effects, video info.
package com.tencent.ugc;

public class TXVideoEditConstants {
    public TXVideoEditConstants() {
    }
    public final static class TXAnimatedPaster {
        public java.lang.String animatedPasterPathFolder;
        public com.tencent.ugc.TXVideoEditConstants.TXRect frame;
        public long startTime;
        public long endTime;
        public float rotation;
        public TXAnimatedPaster() {
        }
    }
    public final static class TXGenerateResult {
        public int retCode;
        public java.lang.String descMsg;
        public TXGenerateResult() {
        }
    }
    public final static class TXJoinerResult {
        public int retCode;
        public java.lang.String descMsg;
        public TXJoinerResult() {
        }
    }
    public final static class TXPaster {
        public android.graphics.Bitmap pasterImage;
        public com.tencent.ugc.TXVideoEditConstants.TXRect frame;
        public long startTime;
        public long endTime;
        public TXPaster() {
        }
    }
    public final static class TXPreviewParam {
        public android.widget.FrameLayout videoView;
        public int renderMode;
        public TXPreviewParam() {
        }
    }
    public final static class TXRect {
        public float x;
        public float y;
        public float width;
        public TXRect() {
        }
    }
    public final static class TXRepeat {
        public long startTime;
        public long endTime;
        public int repeatTimes;
        public TXRepeat() {
        }
    }
    public final static class TXSpeed {
        public int speedLevel;
        public long startTime;
        public long endTime;
        public TXSpeed() {
        }
    }
    public final static class TXSubtitle {
        public android.graphics.Bitmap titleImage;
        public com.tencent.ugc.TXVideoEditConstants.TXRect frame;
        public long startTime;
        public long endTime;
        public TXSubtitle() {
        }
    }
    public final static class TXThumbnail {
        public int count;
        public int width;
        public int height;
        public TXThumbnail() {
        }
    }
    public final static class TXVideoInfo {
        public android.graphics.Bitmap coverImage;
        public long duration;
        public long fileSize;
        public float fps;
        public int bitrate;
        public int width;
        public int height;
        public TXVideoInfo() {
        }
    }
}
