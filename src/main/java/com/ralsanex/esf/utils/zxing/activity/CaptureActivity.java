/*
 * Opens the back camera when the preview surface appears and scans each preview frame for a QR
 * code. The first decoded text is passed to ScanNextActivity and this screen closes; a flag stops
 * later frames from triggering it again. The camera is released when the surface is destroyed or
 * the activity pauses.
 */
package com.ralsanex.esf.utils.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.login.activity.ScanNextActivity;

/**
 * 扫一扫: 相机预览中识别到二维码后, 带着内容(result)进入扫码登录确认页
 */
public class CaptureActivity extends TitleActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    /**
     * Set once a code is read, so frames already queued after that return at once.
     */
    private boolean handled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        SurfaceView surfaceView = new SurfaceView(this);
        addView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // Rotates only the on-screen preview. Frame data in onPreviewFrame keeps the sensor's
            // own orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            showToast("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handled) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // Treats the whole preview frame, at its reported size, as the area to scan.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            // decode throws when no code is found, which the catch below treats as a frame without
            // a code.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            onResult(result.getText());
        } catch (Exception ignored) {
            // 这一帧里没有二维码
        }
    }

    private void onResult(String text) {
        handled = true;
        Intent intent = new Intent(this, ScanNextActivity.class);
        intent.putExtra("result", text);
        startActivity(intent);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clearing the callback first stops frames from reaching onPreviewFrame during and
            // after release. The null check makes repeat calls harmless.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }
}
