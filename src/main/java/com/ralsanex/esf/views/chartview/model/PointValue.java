package com.ralsanex.esf.views.chartview.model;

/**
 * One point of a line: its x and y in chart values.
 */
public class PointValue {
    private final float x;
    private final float y;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
