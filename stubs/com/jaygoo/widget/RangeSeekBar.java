// Stand-in for RangeSeekBar (com.jaygoo.widget.RangeSeekBar): a View with a track between min and
// max and two thumbs for a left and a right value; dragging a thumb or setValue() changes the
// values and tells the listener. Written from the app's callers.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private float min = 0, max = 100;
    private float leftValue = 0, rightValue = 100;
    private int progressColor = 0xFF4A90E2;
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /** The thumb being dragged: 1 left, 2 right, 0 none. */
    private int dragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The attributes are passed only to View: none of the rsb_ settings RangeSeekBar reads from
     * XML (range, colours, mode, steps) are read here, so a layout cannot change them, and the bar
     * starts at 0 to 100 with two thumbs at the ends.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    /** The values are kept inside the new range. */
    public void setRange(float min, float max) {
        this.min = min;
        this.max = Math.max(min, max);
        leftValue = clamp(leftValue);
        rightValue = clamp(rightValue);
        invalidate();
    }

    public void setValue(float left, float right) {
        leftValue = clamp(Math.min(left, right));
        rightValue = clamp(Math.max(left, right));
        changed(false);
    }

    public float getLeftValue() {
        return leftValue;
    }

    public float getRightValue() {
        return rightValue;
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private void changed(boolean fromUser) {
        invalidate();
        if (listener != null) listener.onRangeChanged(this, leftValue, rightValue, fromUser);
    }

    private float radius() {
        return 10 * density;
    }

    private float xOf(float value) {
        float r = radius();
        return max == min ? r : r + (value - min) / (max - min) * (getWidth() - 2 * r);
    }

    private float valueOf(float x) {
        float r = radius();
        float width = getWidth() - 2 * r;
        return width <= 0 ? min : clamp(min + (x - r) / width * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
                resolveSize((int) (3 * radius()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(min), y, xOf(max), y, paint);
        paint.setColor(progressColor);
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, paint);
        canvas.drawCircle(xOf(leftValue), y, radius(), paint);
        canvas.drawCircle(xOf(rightValue), y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(x - xOf(leftValue)) <= Math.abs(x - xOf(rightValue)) ? 1 : 2;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, dragging == 1);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    leftValue = Math.min(valueOf(x), rightValue);
                } else if (dragging == 2) {
                    rightValue = Math.max(valueOf(x), leftValue);
                }
                changed(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0 && listener != null) listener.onStopTrackingTouch(this, dragging == 1);
                dragging = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
