package com.ralsanex.esf.views.chartview.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis: its ticks, the size (sp) and colour of their labels, and whether grid lines are drawn
 * across the chart at each tick.
 */
public class Axis {
    private List<AxisValue> values = new ArrayList<>();
    private int textSize = 12;
    private int textColor = Color.GRAY;
    private boolean hasLines;

    public List<AxisValue> getValues() {
        return values;
    }

    public void setValues(List<AxisValue> values) {
        this.values = values;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }
}
