package com.ralsanex.esf.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 成功对勾: startTickAnim 后先画短边再画长边
 */
public class SuccessTickView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 1f;

    public SuccessTickView(Context context) {
        this(context, null);
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4CAF50);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void startTickAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 对勾画在视图中间的正方形里, 视图再宽也不变扁
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        float x0 = left + side * 0.2f, y0 = top + side * 0.5f;
        float x1 = left + side * 0.42f, y1 = top + side * 0.72f;
        float x2 = left + side * 0.8f, y2 = top + side * 0.3f;
        float first = Math.min(progress / 0.4f, 1f);
        canvas.drawLine(x0, y0, x0 + (x1 - x0) * first, y0 + (y1 - y0) * first, paint);
        if (progress > 0.4f) {
            float second = (progress - 0.4f) / 0.6f;
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * second, y1 + (y2 - y1) * second, paint);
        }
    }
}
