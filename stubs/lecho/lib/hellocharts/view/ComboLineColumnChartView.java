// Stand-in for hellocharts (lecho.lib.hellocharts.view.ComboLineColumnChartView): a View that
// draws a ComboLineColumnChartData - the left and bottom axis labels with their grid lines, the
// columns at x = 0, 1, 2..., and the lines with their points over them; touching near a point
// selects it and shows its label. The served 1.5.8 does not fit the code's old column API.
// Zoom is not offered. Written from the app's callers.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;

public class ComboLineColumnChartView extends View {

    private ComboLineColumnChartData data;
    private boolean zoomEnabled = true;
    private PointValue selected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    // the drawing area and the value ranges it shows, set in onDraw
    private float left, top, right, bottom, minX, maxX, maxY;

    public ComboLineColumnChartView(Context context) {
        this(context, null);
    }

    public ComboLineColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComboLineColumnChartData(ComboLineColumnChartData data) {
        this.data = data;
        selected = null;
        invalidate();
    }

    public ComboLineColumnChartData getComboLineColumnChartData() {
        return data;
    }

    /**
     * Only stored: nothing here reads it, so this chart never zooms, unlike hellocharts, which
     * zooms on pinch and double tap while it is true.
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private float px(float x) {
        return maxX == minX ? (left + right) / 2 : left + (x - minX) / (maxX - minX) * (right - left);
    }

    private float py(float y) {
        return maxY <= 0 ? bottom : bottom - y / maxY * (bottom - top);
    }

    /** The x and y ranges: every column, point and axis value fits. */
    private void computeRanges() {
        // The y range here always starts at 0, so negative values draw below the plot's bottom;
        // hellocharts lowers the viewport to the smallest value.
        minX = 0;
        maxX = 0;
        maxY = 0;
        List<Column> columns = data.getColumnChartData() == null ? null : data.getColumnChartData().getColumns();
        if (columns != null) {
            maxX = Math.max(maxX, columns.size() - 1);
            for (Column column : columns) {
                for (ColumnValue value : column.getValues()) maxY = Math.max(maxY, value.getValue());
            }
        }
        if (data.getLineChartData() != null) {
            for (Line line : data.getLineChartData().getLines()) {
                for (PointValue point : line.getValues()) {
                    minX = Math.min(minX, point.getX());
                    maxX = Math.max(maxX, point.getX());
                    maxY = Math.max(maxY, point.getY());
                }
            }
        }
        if (data.getAxisXBottom() != null) {
            for (AxisValue value : data.getAxisXBottom().getValues()) maxX = Math.max(maxX, value.getValue());
        }
        if (data.getAxisYLeft() != null) {
            for (AxisValue value : data.getAxisYLeft().getValues()) maxY = Math.max(maxY, value.getValue());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        computeRanges();
        Axis axisX = data.getAxisXBottom();
        Axis axisY = data.getAxisYLeft();
        float slot = 0;
        left = dp(36);
        right = getWidth() - dp(12);
        top = dp(12);
        bottom = getHeight() - dp(24);
        // half a slot of room on each side, so the first and last columns fit
        if (maxX > minX) {
            slot = (right - left) / (maxX - minX + 1);
            left += slot / 2;
            right -= slot / 2;
        }
        paint.setStrokeWidth(1);
        if (axisY != null) {
            paint.setTextSize(sp(axisY.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            for (AxisValue value : axisY.getValues()) {
                float y = py(value.getValue());
                if (axisY.hasLines()) {
                    paint.setColor(axisY.getLineColor());
                    canvas.drawLine(left - slot / 2, y, right + slot / 2, y, paint);
                }
                paint.setColor(axisY.getTextColor());
                canvas.drawText(value.getLabel(), left - slot / 2 - dp(4), y + paint.getTextSize() / 3, paint);
            }
        }
        if (axisX != null) {
            paint.setTextSize(sp(axisX.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (AxisValue value : axisX.getValues()) {
                float x = px(value.getValue());
                if (axisX.hasLines()) {
                    paint.setColor(axisX.getLineColor());
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                paint.setColor(axisX.getTextColor());
                canvas.drawText(value.getLabel(), x, getHeight() - dp(6), paint);
            }
        }
        if (data.getColumnChartData() != null) {
            List<Column> columns = data.getColumnChartData().getColumns();
            for (int i = 0; i < columns.size(); i++) {
                List<ColumnValue> values = columns.get(i).getValues();
                // A fixed 0.6 of the slot is shared by the bars, where hellocharts uses the fill
                // ratio set on ColumnChartData.
                float width = (slot > 0 ? slot : dp(24)) * 0.6f / Math.max(1, values.size());
                float start = px(i) - width * values.size() / 2;
                for (int j = 0; j < values.size(); j++) {
                    paint.setColor(values.get(j).getColor());
                    canvas.drawRect(start + j * width, py(values.get(j).getValue()), start + (j + 1) * width, bottom, paint);
                }
            }
        }
        if (data.getLineChartData() != null) {
            for (Line line : data.getLineChartData().getLines()) drawLine(canvas, line);
        }
    }

    private void drawLine(Canvas canvas, Line line) {
        List<PointValue> points = line.getValues();
        if (points.isEmpty()) return;
        paint.setColor(line.getColor());
        // Fixed 2 dp stroke; hellocharts takes the width from the Line's own stroke-width setting.
        paint.setStrokeWidth(dp(2));
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            float x = px(points.get(i).getX()), y = py(points.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (line.isCubic()) {
                // Control points sit at the horizontal midpoint of each segment, so curves differ
                // from hellocharts, which also uses the neighbouring points to smooth them.
                float prevX = px(points.get(i - 1).getX()), prevY = py(points.get(i - 1).getY());
                float midX = (prevX + x) / 2;
                path.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (line.hasLines()) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        if (line.isFilled()) {
            path.lineTo(px(points.get(points.size() - 1).getX()), bottom);
            path.lineTo(px(points.get(0).getX()), bottom);
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(64);
            canvas.drawPath(path, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp(12));
        float radius = dp(line.getPointRadius());
        for (PointValue point : points) {
            float x = px(point.getX()), y = py(point.getY());
            if (line.hasPoints()) canvas.drawCircle(x, y, radius, paint);
            boolean showLabel = line.hasLabels() || (line.hasLabelsOnlyForSelected() && point == selected);
            if (showLabel) canvas.drawText(point.getLabel(), x, y - radius - dp(4), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || data.getLineChartData() == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            PointValue nearest = null;
            float best = dp(24);
            for (Line line : data.getLineChartData().getLines()) {
                for (PointValue point : line.getValues()) {
                    float distance = (float) Math.hypot(px(point.getX()) - event.getX(), py(point.getY()) - event.getY());
                    if (distance < best) {
                        best = distance;
                        nearest = point;
                    }
                }
            }
            selected = nearest;
            invalidate();
        }
        return true;
    }
}
