// Stand-in for hellocharts (lecho.lib.hellocharts.model.Axis): the labelled values of one axis, with its
// grid lines and colours. Written from the app's callers.
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.List;

public class Axis {

    private final List<AxisValue> values;
    private boolean hasLines;
    private int lineColor = Color.LTGRAY;
    private int textColor = Color.GRAY;
    private int textSize = 12;

    /**
     * A null list stays null here, whereas hellocharts' Axis replaces it with an empty list.
     */
    public Axis(List<AxisValue> values) {
        this.values = values;
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Axis setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public int getLineColor() {
        return lineColor;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    /** In sp. */
    public Axis setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }
}
