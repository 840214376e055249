/*
 * Video editing contract. It covers preview setup and playback over a start and end range, a cut
 * range, and background music with range and volume. It also covers the original-track volume, a
 * filter bitmap, watermarks, a tail watermark shown for a given duration, and subtitles.
 * Generation writes to a path with a compression code. setVideoPath and setBGM return an int
 * result, while the other setters return nothing. Preview and generation listeners come from
 * SZBVideoEditor.
 */
package com.ralsanex.szb.videoeditor.impl;

import android.graphics.Bitmap;

import com.ralsanex.szb.videoeditor.SZBVideoEditor;
import com.ralsanex.szb.videoeditor.util.SZBVideoEditConstants;

import java.util.List;

/**
 * 视频编辑
 */
public interface ISZBVideoEditor {
    void cancel();

    void generateVideo(int videoCompressed, String videoPath);

    void initWithPreview(SZBVideoEditConstants.SZBPreviewParam previewParams);

    void pausePlay();

    void refreshOneFrame();

    void resumePlay();

    int setBGM(String path);

    void setBGMStartTime(long startTime, long endTime);

    void setBGMVolume(float progress);

    void setCutFromTime(long startTime, long endTime);

    void setFilter(Bitmap bmp);

    void setSubtitleList(List<SZBVideoEditConstants.SZBSubtitle> szbSubtitles);

    void setTailWaterMark(Bitmap bmp, SZBVideoEditConstants.SZBRect rect, int duration);

    void setSZBVideoPreviewListener(SZBVideoEditor.SZBVideoPreviewListener videoPreviewListener);

    void setVideoGenerateListener(SZBVideoEditor.SZBVideoGenerateListener videoGenerateListener);

    int setVideoPath(String videoPath);

    void setVideoVolume(float volume);

    void setWaterMark(Bitmap bmp, SZBVideoEditConstants.SZBRect rect);

    void startPlayFromTime(long startTime, long endTime);

    void stopPlay();
}
