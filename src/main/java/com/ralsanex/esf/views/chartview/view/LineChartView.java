/*
 * Maps chart values to pixels linearly between the current viewport and a plot rectangle inset
 * from the padding by 32 dp on the left for y labels, 20 dp at the bottom for x labels and 8 dp at
 * the top and right. setLineChartData takes the bounding box of all points as the maximum viewport
 * and a copy of it as the current one. The viewport setters copy their argument, so later edits to
 * the passed object have no effect. interactive, zoom type and max zoom are only stored; onDraw
 * reads none of them.
 */
package com.ralsanex.esf.views.chartview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ralsanex.esf.views.chartview.gesture.ZoomType;
import com.ralsanex.esf.views.chartview.model.Axis;
import com.ralsanex.esf.views.chartview.model.AxisValue;
import com.ralsanex.esf.views.chartview.model.Line;
import com.ralsanex.esf.views.chartview.model.LineChartData;
import com.ralsanex.esf.views.chartview.model.PointValue;
import com.ralsanex.esf.views.chartview.model.Viewport;

/**
 * A line chart: draws the lines of its {@link LineChartData} inside the current viewport, the
 * left axis labels (with grid lines when the axis has them) and the bottom axis labels. Setting
 * the data computes the maximum viewport from the points; the current viewport is the part shown.
 */
public class LineChartView extends View {

    private LineChartData lineChartData;
    private Viewport maximumViewport = new Viewport();
    private Viewport currentViewport = new Viewport();
    private boolean interactive = true;
    private ZoomType zoomType = ZoomType.HORIZONTAL_AND_VERTICAL;
    private float maxZoom = 20f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartData getLineChartData() {
        return lineChartData;
    }

    /**
     * Bounding box: points (0,5), (10,2) and (4,9) give left 0, right 10, bottom 2, top 9. With no
     * points the viewport stays all zero; data must not be null.
     */
    public void setLineChartData(LineChartData data) {
        lineChartData = data;
        Viewport v = new Viewport();
        boolean first = true;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                if (first) {
                    v.left = v.right = p.getX();
                    v.bottom = v.top = p.getY();
                    first = false;
                } else {
                    v.left = Math.min(v.left, p.getX());
                    v.right = Math.max(v.right, p.getX());
                    v.bottom = Math.min(v.bottom, p.getY());
                    v.top = Math.max(v.top, p.getY());
                }
            }
        }
        maximumViewport = v;
        // A copy, so changing the current viewport never alters the maximum.
        currentViewport = new Viewport(v);
        invalidate();
    }

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    public void setMaximumViewport(Viewport v) {
        // The Viewport copy constructor leaves all zeros when v is null.
        maximumViewport = new Viewport(v);
        invalidate();
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    public void setCurrentViewport(Viewport v) {
        currentViewport = new Viewport(v);
        invalidate();
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public ZoomType getZoomType() {
        return zoomType;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * Converts a value in the given TypedValue unit, dp or sp despite the parameter name, to
     * pixels.
     */
    private float px(float dp, int unit) {
        return TypedValue.applyDimension(unit, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineChartData == null) {
            return;
        }
        Viewport v = currentViewport;
        float pad = px(8, TypedValue.COMPLEX_UNIT_DIP);
        float left = getPaddingLeft() + px(32, TypedValue.COMPLEX_UNIT_DIP);
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - px(20, TypedValue.COMPLEX_UNIT_DIP);
        // A viewport of zero width or height, such as from a single point, would divide by zero; 1
        // is used instead, so such points land on the left or bottom edge.
        float w = v.width() == 0 ? 1 : v.width();
        float h = v.height() == 0 ? 1 : v.height();

        Axis y = lineChartData.getAxisYLeft();
        if (y != null) {
            paint.setTextSize(px(y.getTextSize(), TypedValue.COMPLEX_UNIT_SP));
            for (AxisValue value : y.getValues()) {
                // Chart y grows upward but screen y downward, hence the subtraction from bottom:
                // viewport 0..100, plot 20..220 px, value 25 gives 220 - 0.25 * 200 = 170.
                float cy = bottom - (value.getValue() - v.bottom) / h * (bottom - top);
                // Ticks more than a pixel outside the plot are skipped; the 1 px margin keeps
                // ticks exactly on an edge despite float rounding.
                if (cy < top - 1 || cy > bottom + 1) {
                    continue;
                }
                // Set on every tick because the grid line below lowers the alpha of this same
                // paint.
                paint.setColor(y.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                // Right-aligned half a padding left of the plot, with its baseline at the tick.
                canvas.drawText(value.getLabel(), left - pad / 2, cy, paint);
                if (y.hasLines()) {
                    // Grid lines use the label colour at alpha 60 of 255.
                    paint.setAlpha(60);
                    canvas.drawLine(left, cy, right, cy, paint);
                }
            }
        }
        Axis x = lineChartData.getAxisXBottom();
        if (x != null) {
            paint.setTextSize(px(x.getTextSize(), TypedValue.COMPLEX_UNIT_SP));
            paint.setColor(x.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            for (AxisValue value : x.getValues()) {
                float cx = left + (value.getValue() - v.left) / w * (right - left);
                if (cx >= left - 1 && cx <= right + 1) {
                    // Drawn in the 20 dp strip under the plot, half a padding above the bottom
                    // padding.
                    canvas.drawText(value.getLabel(), cx, getHeight() - getPaddingBottom() - pad / 2, paint);
                }
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        for (Line line : lineChartData.getLines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(px(line.getStrokeWidth(), TypedValue.COMPLEX_UNIT_DIP));
            Path path = new Path();
            boolean first = true;
            for (PointValue p : line.getValues()) {
                // Same mapping as the axis ticks, so points line up with their labels.
                float cx = left + (p.getX() - v.left) / w * (right - left);
                float cy = bottom - (p.getY() - v.bottom) / h * (bottom - top);
                if (first) {
                    path.moveTo(cx, cy);
                    first = false;
                } else {
                    path.lineTo(cx, cy);
                }
                // Points are drawn as they are visited, before the path, so the segments lie over
                // them.
                if (line.hasPoints()) {
                    // One paint serves both, so the style goes to FILL for the dot and back to
                    // STROKE for the path.
                    paint.setStyle(Paint.Style.FILL);
                    canvas.save();
                    // Clipping keeps points outside the current viewport off the axis labels.
                    canvas.clipRect(left, top, right, bottom);
                    canvas.drawCircle(cx, cy, px(3, TypedValue.COMPLEX_UNIT_DIP), paint);
                    canvas.restore();
                    paint.setStyle(Paint.Style.STROKE);
                }
            }
            // The path is built even when hasLines is false; it is only not drawn.
            if (line.hasLines()) {
                canvas.save();
                canvas.clipRect(left, top, right, bottom);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
        // Restores FILL so next frame's labels are filled, not outlined, text.
        paint.setStyle(Paint.Style.FILL);
    }
}
