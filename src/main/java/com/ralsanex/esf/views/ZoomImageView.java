/*
 * Measures the view to the drawable scaled up, keeping its aspect ratio, to cover the minimum
 * width and height when fill is on. Otherwise the TouchImageView measures as usual; setFill asks
 * for a new layout so a change takes effect.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 海报里可缩放拖动的照片; setFill(true) 时先放大到铺满最小宽高(模板窗口)
 */
public class ZoomImageView extends TouchImageView {

    private boolean fill;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFill(boolean fill) {
        this.fill = fill;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (fill && drawable != null && drawable.getIntrinsicWidth() > 0 && getMinimumWidth() > 0) {
            // The larger ratio makes both sides reach their minimum: drawable 200x100 with minimum
            // 300x300 gives max(1.5, 3) = 3, measured 600x300.
            float scale = Math.max((float) getMinimumWidth() / drawable.getIntrinsicWidth(),
                    (float) getMinimumHeight() / drawable.getIntrinsicHeight());
            setMeasuredDimension((int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
            // FIT_XY stretches the drawable to a size of the same aspect ratio; an existing MATRIX
            // scale type is kept.
            if (getScaleType() != ScaleType.MATRIX) {
                setScaleType(ScaleType.FIT_XY);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
