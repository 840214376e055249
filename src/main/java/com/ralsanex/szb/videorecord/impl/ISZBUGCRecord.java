/*
 * Recording control that exposes only a beauty on or off switch.
 */
package com.ralsanex.szb.videorecord.impl;

/**
 * 短视频录制
 */
public interface ISZBUGCRecord {
    void setBeauty(boolean enable);
}
