/*
 * Plain mutable holders that pass values to and from editing and joining. Inputs cover preview
 * setup, placement rectangles, subtitles, pasters, speed, repeat and thumbnail requests. Outputs
 * cover generate and join results and video metadata. None has a constructor, so unset fields stay
 * zero, false or null.
 */
package com.ralsanex.szb.videoeditor.util;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

/**
 * 视频编辑参数与结果
 */
public class SZBVideoEditConstants {

    /**
     * Used by initWithPreview in both the editor and the joiner; videoView is the FrameLayout
     * container for the preview.
     */
    public static final class SZBPreviewParam {
        public FrameLayout videoView;
        public int renderMode;
    }

    public static final class SZBRect {
        public float x;
        public float y;
        public float width;
    }

    /**
     * Subtitles, pasters, speed and repeat segments each give a startTime to endTime range along
     * with their own content.
     */
    public static final class SZBSubtitle {
        public Bitmap titleImage;
        public SZBRect frame;
        public long startTime;
        public long endTime;
    }

    /**
     * An animated paster points at a folder path, not a Bitmap, and also carries a rotation.
     */
    public static final class SZBAnimatedPaster {
        public String animatedPasterPathFolder;
        public SZBRect frame;
        public long startTime;
        public long endTime;
        public float rotation;
    }

    public static final class SZBPaster {
        public Bitmap pasterImage;
        public SZBRect frame;
        public long startTime;
        public long endTime;
    }

    public static final class SZBSpeed {
        public int speedLevel;
        public long startTime;
        public long endTime;
    }

    public static final class SZBRepeat {
        public long startTime;
        public long endTime;
        public int repeatTimes;
    }

    public static final class SZBThumbnail {
        public int count;
        public int width;
        public int height;
    }

    /**
     * A generate result adds videoOutputPath to the retCode and descMsg pair that SZBJoinerResult
     * also has.
     */
    public static final class SZBGenerateResult {
        public int retCode;
        public String descMsg;
        public String videoOutputPath;
    }

    public static final class SZBJoinerResult {
        public int retCode;
        public String descMsg;
    }

    /**
     * Describes a clip: cover image, duration, file size, frame rate, bitrate and frame
     * dimensions.
     */
    public static final class SZBVideoInfo {
        public Bitmap coverImage;
        public long duration;
        public long fileSize;
        public float fps;
        public int bitrate;
        public int width;
        public int height;
    }
}
