/*
 * Custom view that paints two fixed horizontal bars, blue above green, each with a hard-coded
 * number drawn to its right.
 */
package com.ralsanex.esf.tools.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ClickNumStatictisRect extends View {
    Paint paint = new Paint();

    public ClickNumStatictisRect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);  //设置填充样式
        paint.setColor(Color.BLUE);

        canvas.drawRect(new RectF(10, 0, 300, 40), paint);
        // The reset clears the colour so the label is drawn with the default paint. This is also
        // why the fill style is set again before the second bar.
        paint.reset();
        canvas.drawText("40",310,30,paint);

        //第二个矩形柱
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GREEN);
        canvas.drawRect(new RectF(10, 40, 400, 80), paint);
        paint.reset();
        canvas.drawText("80",410,70,paint);
    }
}
