package com.ralsanex.esf.views.chartview.model;

/**
 * A tick of an axis at a chart value, with the label drawn there (the value itself when none).
 */
public class AxisValue {
    private final float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        if (label != null) {
            return label;
        }
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
