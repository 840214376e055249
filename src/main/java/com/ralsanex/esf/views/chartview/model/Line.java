/*
 * Holds one line's points and how they are drawn; each setter returns the Line so calls can be
 * chained. By default the line is blue, 2 dp wide, and both segments and points are drawn.
 */
package com.ralsanex.esf.views.chartview.model;

import android.graphics.Color;

import java.util.List;

/**
 * A line of a line chart: its points, its colour and stroke width (dp), and whether the segments
 * and the points are drawn.
 */
public class Line {
    /**
     * Kept as passed, not copied, so later edits show in the next draw, though LineChartView
     * computes its maximum viewport only when data is set.
     */
    private final List<PointValue> values;
    private int color = Color.BLUE;
    /**
     * In dp; LineChartView converts it with the display metrics.
     */
    private int strokeWidth = 2;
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

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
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
