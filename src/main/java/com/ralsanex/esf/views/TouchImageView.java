/*
 * Lets the user pinch-zoom the image between 1x and 4x and drag it while zoomed, by editing a
 * single image matrix. The first gesture copies the displayed transform into that matrix and
 * switches to MATRIX scale type, so later changes build on what was shown. scale tracks the total
 * zoom for clamping. A touch that ends with no drag and no pinch in progress becomes performClick.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放、单指拖动的图片
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    protected final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom relative to the first gesture, kept within MIN_SCALE..MAX_SCALE.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                // Recomputes the step so the total stays in range. For example, at scale 3.5 a
                // gesture factor of 1.5 clamps the total to 4, and the step applied is 4/3.5 ≈
                // 1.14.
                factor = newScale / scale;
                scale = newScale;
                applyMatrix();
                // Scales about the fingers' focus point so the content under them stays in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * 第一次触摸时把当前显示方式换成矩阵, 之后缩放拖动都改矩阵
     */
    private void applyMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so a pinch in progress can suppress the drag and
        // click below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and only when zoomed in, so at 1x the image stays
                // fixed.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > MIN_SCALE) {
                    applyMatrix();
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                    dragging = true;
                }
                // The last position is updated even without a drag, so a drag after a pinch does
                // not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging && !scaleDetector.isInProgress()) {
                    performClick();
                }
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
