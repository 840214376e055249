package com.ralsanex.esf.views.chartview.model;

/**
 * A slice of a pie chart: its value and colour.
 */
public class SliceValue {

    private final float value;
    private final int color;

    public SliceValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
