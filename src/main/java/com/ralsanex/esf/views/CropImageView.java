/*
 * Shows an image scaled with CENTER_CROP and, over it, a centered frame of the chosen aspect ratio
 * with the area outside darkened. getFrameRect sizes the frame from the current view size and mode
 * on every draw. onDraw then paints four mask strips around the frame and its white border on top.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 显示图片和居中的裁剪框(按 CropMode 的宽高比), 框外变暗
 */
public class CropImageView extends AppCompatImageView {

    public enum CropMode {
        RATIO_1_1(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3);

        /**
         * w and h are the ratio's width and height parts; RATIO_3_4 is 3 wide by 4 tall.
         */
        final int w;
        final int h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    private CropMode cropMode = CropMode.RATIO_1_1;
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * cropMode must not be null, since getFrameRect reads its w and h on every draw.
     */
    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
        invalidate();
    }

    /**
     * @return 裁剪框在本 View 中的位置
     */
    private RectF getFrameRect() {
        float w = getWidth();
        float h = getHeight();
        float frameW = w;
        // Tries full width first; for a 1080x1920 view and RATIO_4_3, frameH is 810, so the frame
        // sits 555px from the top.
        float frameH = w * cropMode.h / cropMode.w;
        // If full width would be too tall, height wins: a 1080x600 view with RATIO_3_4 first gives
        // 1440, so the frame becomes 450x600, 315px from the left.
        if (frameH > h) {
            frameH = h;
            frameW = h * cropMode.w / cropMode.h;
        }
        float left = (w - frameW) / 2;
        float top = (h - frameH) / 2;
        return new RectF(left, top, left + frameW, top + frameH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = getFrameRect();
        // The top and bottom strips span the full width, while the side strips span only the frame
        // height, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
        canvas.drawRect(frame, framePaint);
    }
}
