/*
 * Sums the non-negative slice values and gives each slice its share of 360 degrees, clockwise from
 * -90 (12 o'clock), in a square centred within the padding; negative values count as zero. A
 * spacing cuts a gap off the end of each slice, labels show each share in percent at the slice's
 * middle angle, and a centre circle paints a white disc over the middle. Nothing is drawn without
 * data or when the total is zero.
 */
package com.ralsanex.esf.views.chartview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ralsanex.esf.views.chartview.model.PieChartData;
import com.ralsanex.esf.views.chartview.model.SliceValue;

/**
 * A pie chart: one arc per slice in proportion to its value, clockwise from 12 o'clock.
 */
public class PieChartView extends View {

    private PieChartData data;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused every frame so onDraw allocates no rectangle.
     */
    private final RectF oval = new RectF();

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setPieChartData(PieChartData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getValues() == null) {
            return;
        }
        float total = 0;
        for (SliceValue value : data.getValues()) {
            total += Math.max(0, value.getValue());
        }
        // Guards the division below; if every value is zero or negative nothing is drawn.
        if (total <= 0) {
            return;
        }
        // The diameter is the smaller padded side, so the pie fits and centres along the longer
        // one.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, data.getSlicesSpacing(), getResources().getDisplayMetrics());
        float start = -90f;
        for (SliceValue value : data.getValues()) {
            // Share of the circle: values 1, 1 and 2 sweep 90, 90 and 180 degrees.
            float sweep = Math.max(0, value.getValue()) / total * 360f;
            slicePaint.setColor(value.getColor());
            // The gap in dp becomes the angle whose arc at the rim has that length (spacing /
            // radius radians) and is cut from the end of the slice only; start still moves by the
            // full sweep, so gaps never add up. A slice narrower than the gap draws nothing.
            canvas.drawArc(oval, start, Math.max(0, sweep - (spacing > 0 ? (float) Math.toDegrees(spacing / radius) : 0)), true, slicePaint);
            if (data.hasLabels() && sweep > 0) {
                double middle = Math.toRadians(start + sweep / 2);
                // With a centre circle of radius 0.55 the label moves out to 0.78 of the radius so
                // it stays on the visible ring; otherwise it sits at 0.6.
                float labelRadius = data.hasCenterCircle() ? radius * 0.78f : radius * 0.6f;
                // Each percentage is rounded on its own, so labels can total 99 or 101; the point
                // is the text's baseline centre.
                canvas.drawText(Math.round(value.getValue() / total * 100) + "%",
                        cx + (float) Math.cos(middle) * labelRadius, cy + (float) Math.sin(middle) * labelRadius, labelPaint);
            }
            start += sweep;
        }
        // Drawn last, covering the inner part of every slice to leave a ring.
        if (data.hasCenterCircle()) {
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.55f, slicePaint);
        }
    }
}
