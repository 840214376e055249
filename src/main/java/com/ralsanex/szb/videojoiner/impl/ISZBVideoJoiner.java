/*
 * Joins several clips into one. It takes an ordered path list, offers an optional preview with
 * start, pause, resume and stop, and writes the result with joinVideo using a compression code and
 * an output path.
 */
package com.ralsanex.szb.videojoiner.impl;

import com.ralsanex.szb.videoeditor.util.SZBVideoEditConstants;

import java.util.List;

/**
 * 视频拼接
 */
public interface ISZBVideoJoiner {
    void cancel();

    void initWithPreview(SZBVideoEditConstants.SZBPreviewParam param);

    void joinVideo(int compressedFormat, String videoOutputPath);

    void pausePlay();

    void resumePlay();

    void setVideoPathList(List<String> joinerPathList);

    void startPlay();

    void stopPlay();
}
