/*
 * Subclass of the Qiniu short-video composer with only a pass-through constructor, used under this
 * package's name.
 */
package com.ralsanex.esf.utils.video;

import android.content.Context;

import com.qiniu.pili.droid.shortvideo.PLShortVideoComposer;

/**
 * 图片合成短视频
 */
public class ShortVideoComposer extends PLShortVideoComposer {

    public ShortVideoComposer(Context context) {
        super(context);
    }
}
