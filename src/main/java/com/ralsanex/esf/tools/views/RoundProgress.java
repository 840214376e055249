/*
 * Ring-style progress view that draws three arcs with the same sweep. The red arc starts at the
 * top, the blue arc is offset by progress1, and the yellow arc is offset by progress1 plus
 * progress2. setProgress sets the shared sweep and schedules a redraw, while setCalProgress only
 * stores the offsets.
 */
package com.ralsanex.esf.tools.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgress extends View {
    private int max = 100;
    private int progress;

    private int progress1;
    private int progress2;
    private int progress3;
    private boolean isFirst = true;

    private Paint paint = new Paint();
    private Paint paint1 = new Paint(); //画笔
    private Paint paint2 = new Paint();

    public RoundProgress(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    /**
     * Offsets are in units of max. No redraw is posted, so new values appear only at the next
     * draw, for example after setProgress.
     */
    public void setCalProgress(int progress1, int progress2, int progress3) {
        this.progress1 = progress1;
        this.progress2 = progress2;
        this.progress3 = progress3;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int pieWidth = 40;
        // Only the width is used to size the ring. r is the centre coordinate and r2 is the arc
        // radius, 40 px in, so the centred 80 px stroke reaches the view's edge.
        int r = width / 2;// 圆心
        int r2 = r - pieWidth;//饼块局部r
        //画笔默认灰色
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);        //这里的STROKE有描边的意思
        paint.setStrokeWidth(80);                //绘制需要描边的形状时，空心的线宽. 单位是像素
        paint.setAntiAlias(true);

        paint1.setColor(Color.GRAY);
        paint1.setStyle(Paint.Style.STROKE);        //这里的STROKE有描边的意思
        paint1.setStrokeWidth(80);                //绘制需要描边的形状时，空心的线宽. 单位是像素
        paint1.setAntiAlias(true);

        paint2.setColor(Color.GRAY);
        paint2.setStyle(Paint.Style.STROKE);        //这里的STROKE有描边的意思
        paint2.setStrokeWidth(80);                //绘制需要描边的形状时，空心的线宽. 单位是像素
        paint2.setAntiAlias(true);

        RectF rectF = new RectF(r - r2, r - r2, r + r2, r + r2);  //相对背景圆形
        //黄色扇形绘制
        int degree = progress * 360 / max;

        // Multiplying before dividing by max limits truncation. For example, progress1 30 and
        // progress2 20 give 18000/100 = 180, so yellow starts at 90 degrees, the bottom of the
        // ring.
        int sweep2 = (progress1 + progress2) * 360;
        int end2 = sweep2 / max;
        paint2.setColor(Color.YELLOW);
        // Yellow is drawn first, so the red and blue arcs painted after it cover any overlap.
        canvas.drawArc(rectF, end2 - 90, degree, false, paint2);

        paint.setColor(Color.RED);
        int degree3 = progress * 360 / max;
        canvas.drawArc(rectF, -90, degree3, false, paint);


        //蓝色扇形绘制
        paint1.setColor(Color.BLUE);
        int sweep1 = progress1 * 360;
        int end1 = sweep1 / max;
        int degree1 = progress * 360 / max;
        canvas.drawArc(rectF, end1 - 90, degree1, false, paint1);
    }

    /**
     * Negative values throw, and values above max are clamped, so 150 becomes 100. postInvalidate
     * lets this method be called off the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }
}
