// Stand-in for hellocharts (lecho.lib.hellocharts.model.Line): a line through points, with how it and
// its points and labels are drawn. Written from the app's callers.
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.List;

public class Line {

    private final List<PointValue> values;
    private int color = Color.DKGRAY;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean cubic;
    private boolean filled;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private int pointRadius = 6;
    private boolean hasLines = true;
    private boolean hasPoints = true;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    public ValueShape getShape() {
        return shape;
    }

    /** Smooth curve instead of straight segments. */
    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public boolean isCubic() {
        return cubic;
    }

    /** Fills the area under the line. */
    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setHasLabels(boolean hasLabels) {
        // hellocharts turns labels-only-for-selected off when labels are turned on; this stub
        // keeps both flags as set.
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    /** Shows a point's label only while it is selected (touched). */
    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        // The library clears hasLabels when this is turned on; here it is kept, and the view then
        // labels every point.
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    /** In dp. */
    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }
}
