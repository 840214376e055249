/*
 * Draws a horizontal pill-shaped progress bar: a rounded background track and a fill whose length
 * is percent times the content width. init reads the colours, percent and flat flag from styled
 * attributes. Each setter invalidates only when its value actually changes. onDraw works inside
 * the padding and insets shapes by 2 px. It then picks one of several shapes: a full bar, a
 * rounded bar, a short rounded stub, or a flat body with rounded end caps.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralsanex.esf.R;

public class MagicProgressBar extends View {

    private int fillColor;
    private int backgroundColor;
    private int boundColor;
    private boolean isFlat;
    private float percent;
    private Paint fillPaint, backgroundPaint,boundPaint;
    private final RectF rectF = new RectF();
    public MagicProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        TypedArray a = null;
        try {
            // Values are read by index into R.styleable.MagicProgressBar, so they depend on that
            // array's attribute order. The array is recycled in finally, even if a read throws. A
            // percent from XML is not clamped the way setPercent clamps it.
            a = context.obtainStyledAttributes(attrs, R.styleable.MagicProgressBar);
            this.percent = a.getFloat(4, 0F);
            this.fillColor = a.getColor(2, 0x00000000);
            this.boundColor = a.getColor(1, 0x00000000);
            this.backgroundColor = a.getColor(0, 0x00000000);
            this.isFlat = a.getBoolean(3, false);

        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        this.fillPaint = new Paint();
        this.fillPaint.setColor(this.fillColor);
        this.fillPaint.setAntiAlias(true);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(this.backgroundColor);
        this.backgroundPaint.setAntiAlias(true);

        this.boundPaint = new Paint();
        this.boundPaint.setColor(this.boundColor);
        this.boundPaint.setAntiAlias(true);
    }

    public void setFillColor(final int color) {
        // Skipping unchanged values avoids redundant redraws.
        if (this.fillColor != color) {
            this.fillColor = color;
            this.fillPaint.setColor(color);
            invalidate();
        }
    }

    @Override
    public void setBackgroundColor(final int color) {
        if (this.backgroundColor != color) {
            this.backgroundColor = color;
            this.backgroundPaint.setColor(color);
            invalidate();
        }
    }

    public void setBoundColor(final int color) {
        if (this.boundColor != color) {
            this.boundColor = color;
            this.boundPaint.setColor(color);
            invalidate();
        }
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        // Clamps to 0..1. For example, 1.3 becomes 1 and -0.2 becomes 0.
        percent = Math.max(0F, Math.min(1F, percent));
        if (this.percent != percent) {
            this.percent = percent;
            invalidate();
        }
    }

    public void setFlat(final boolean isFlat) {
        if (this.isFlat != isFlat) {
            this.isFlat = isFlat;
            invalidate();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final float safePercent = this.percent;
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        final int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        final int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // For example, content width 200 and percent 0.6 gives a fill length of 120.
        final float actualPathLength = contentWidth * safePercent;

        // A corner radius of half the height makes the ends semicircles. For example, content
        // height 20 gives radius 10.
        final float halfHeight = contentHeight / 2F;
        RectF backgroundRectF = new RectF(0F, 0F, contentWidth, contentHeight);
        // This shared rect is inset 2 px on every side. Later branches overwrite its left and
        // right, so the order of assignments below matters.
        rectF.left = 2;
        rectF.top = 2;
        rectF.right = contentWidth - 2;
        rectF.bottom = contentHeight - 2;
        //画底色
        if (this.backgroundColor != 0){
            // A colour value of 0 skips the track. The same test on fillColor skips the fill.
            canvas.drawRoundRect(rectF, halfHeight, halfHeight, this.backgroundPaint);
        }
        //画进度条
        try {
                if (this.fillColor != 0 && actualPathLength > 0F) {
                    // A full bar ends at contentWidth itself, not at the 2 px inset used for the
                    // track.
                    if (actualPathLength == contentWidth) {
                        rectF.right = actualPathLength;
                        canvas.drawRoundRect(rectF, halfHeight, halfHeight, this.fillPaint);
                    } else if (!this.isFlat) {
                        // A short fill is drawn as a pill 2*halfHeight wide, clipped to the fill
                        // length, so its left end stays round. For example, height 20 and length
                        // 10: clip to 2..10 and draw a pill from 2 to 20.
                        if (actualPathLength <= 2 * halfHeight) {
                            rectF.right = actualPathLength;
                            canvas.clipRect(rectF);
                            rectF.right = 2 * halfHeight;
                            canvas.drawRoundRect(rectF, halfHeight, halfHeight, this.fillPaint);
                        } else {
                            // A longer fill is a pill from the inset left edge to the fill length,
                            // rounded at both ends.
                            rectF.right = actualPathLength;
                            canvas.drawRoundRect(rectF, halfHeight, halfHeight, this.fillPaint);
                        }
                    } else {
                        // The flat style draws the left cap as a pill clipped to at most
                        // halfHeight. save/restore removes that clip so the body and right cap are
                        // not cut off by it.
                        canvas.save();
                        rectF.right = actualPathLength > halfHeight ? halfHeight : actualPathLength;
                        canvas.clipRect(rectF);
                        rectF.right = 2 * halfHeight;
                        canvas.drawRoundRect(rectF, halfHeight, halfHeight, this.fillPaint);
                        canvas.restore();

                        if (actualPathLength > halfHeight) {
                            // The flat body runs from halfHeight to the smaller of the length and
                            // contentWidth - halfHeight. For example, width 200 and height 20 give
                            // minX 190, so a length of 120 gives a rect from 10 to 120 with a
                            // square right edge.
                            float minX = contentWidth - halfHeight;
                            float leftRectRight = actualPathLength > minX ? minX : actualPathLength;
                            rectF.left = halfHeight;
                            rectF.right = leftRectRight;
                            canvas.drawRect(rectF, this.fillPaint);
                            // Past minX, a right cap is added: the right half of an oval from minX
                            // - halfHeight to contentWidth, clipped to the length. For example,
                            // length 195 gives an oval from 180 to 200, clipped at 195.
                            if (actualPathLength > minX) {
                                rectF.left = minX - halfHeight;
                                rectF.right = actualPathLength;
                                canvas.clipRect(rectF);
                                rectF.right = contentWidth;
                                canvas.drawArc(rectF, -90F, 180F, true, this.fillPaint);
                            }
                        }
                    }
               }
        }finally{
            // Matches the save made before translating, which undoes the padding translate and any
            // clip left by the non-flat short branch.
            canvas.restore();
        }
    }
}
