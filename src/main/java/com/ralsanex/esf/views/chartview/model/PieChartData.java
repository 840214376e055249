package com.ralsanex.esf.views.chartview.model;

import java.util.List;

/**
 * The slices of a pie chart and how they are drawn: labels (each slice's share in percent), a
 * hollow centre, and the gap between slices (dp).
 */
public class PieChartData {

    private final List<SliceValue> values;
    private boolean hasLabels;
    private boolean hasCenterCircle;
    private int slicesSpacing;

    public PieChartData(List<SliceValue> values) {
        this.values = values;
    }

    public List<SliceValue> getValues() {
        return values;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public void setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
    }

    public boolean hasCenterCircle() {
        return hasCenterCircle;
    }

    public void setHasCenterCircle(boolean hasCenterCircle) {
        this.hasCenterCircle = hasCenterCircle;
    }

    public int getSlicesSpacing() {
        return slicesSpacing;
    }

    public void setSlicesSpacing(int slicesSpacing) {
        this.slicesSpacing = slicesSpacing;
    }
}
