// Stand-in for Tencent LiteAV (com.tencent.rtmp / com.tencent.ugc; the served LiteAVSDK_Professional
// 9.1 fails the JVM's bytecode verifier and its work runs in native code, so it can't run under
// Robolectric): the editing types: results, rectangles, effects, video info.
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

/**
 * Every nested class is a final record of public fields without methods, so each field starts at
 * zero, null or false, and any value can be stored without a check.
 */
public class TXVideoEditConstants {
    public final static class TXAnimatedPaster {
        public String animatedPasterPathFolder;
        public TXRect frame;
        public long startTime;
        public long endTime;
        public float rotation;
    }

    public final static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }

    public final static class TXJoinerResult {
        public int retCode;
        public String descMsg;
    }

    public final static class TXPaster {
        public Bitmap pasterImage;
        public TXRect frame;
        public long startTime;
        public long endTime;
    }

    public final static class TXPreviewParam {
        public FrameLayout videoView;
        public int renderMode;
    }

    public final static class TXRect {
        public float x;
        public float y;
        public float width;
    }

    public final static class TXRepeat {
        public long startTime;
        public long endTime;
        public int repeatTimes;
    }

    public final static class TXSpeed {
        public int speedLevel;
        public long startTime;
        public long endTime;
    }

    public final static class TXSubtitle {
        public Bitmap titleImage;
        public TXRect frame;
        public long startTime;
        public long endTime;
    }

    public final static class TXThumbnail {
        public int count;
        public int width;
        public int height;
    }

    public final static class TXVideoInfo {
        public Bitmap coverImage;
        public long duration;
        public long fileSize;
        public float fps;
        public int bitrate;
        public int width;
        public int height;
    }
}
