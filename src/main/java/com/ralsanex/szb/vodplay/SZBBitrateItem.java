package com.ralsanex.szb.vodplay;

/**
 * Orders ascending by bitrate: 800 against 1500 gives -700, so 800 sorts first.
 */
public class SZBBitrateItem implements Comparable<SZBBitrateItem>{
    /**
     * Clearity
     */
    public int index;   ///< 对应码率的index值

    /**
     * Video resolution
     */
    public int width;   ///< 视频分辨率的宽

    /**
     * Video resolution
     */
    public int height;   ///< 视频分辨率的高

    /**
     * Bitrate
     */
    public int bitrate;   ///< 对应的码率值

    @Override
    public int compareTo(SZBBitrateItem o) {
        return this.bitrate - o.bitrate;
    }
}
