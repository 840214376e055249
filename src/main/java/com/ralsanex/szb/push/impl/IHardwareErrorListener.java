/*
 * Callback for camera and audio hardware failures; ILEJULivingStatus extends it.
 */
package com.ralsanex.szb.push.impl;

/**
 * 推流硬件故障回调
 */
public interface IHardwareErrorListener {
    void CameraError();

    void AudioError();
}
