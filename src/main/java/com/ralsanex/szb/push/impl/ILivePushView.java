/*
 * View side of pushing: gives the presenter a Context and the Tencent TXCloudVideoView used for
 * video rendering.
 */
package com.ralsanex.szb.push.impl;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 推流视图(View层)
 */
public interface ILivePushView {
    Context getLEJUCloudVideoViewContext();

    TXCloudVideoView getTXCloudVideoView();
}
