/*
 * Upload callbacks: title-joining progress as a float, upload progress as bytes sent out of total,
 * then either a completion result or an error code with a message.
 */
package com.ralsanex.szb.videoupload.impl;

import com.ralsanex.szb.videoupload.SZBUGCPublish;

/**
 * 短视频上传回调
 */
public interface ISZBVideoPublishListener {
    void onJoinVideoTitlesProgress(float progress);

    void onPublishProgress(long uploadBytes, long totalBytes);

    void onPublishComplete(SZBUGCPublish.SZBPublishResult result);

    void onPublishError(int code, String msg);
}
