package com.ralsanex.esf.views.chartview.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a line chart shows: its lines and its bottom and left axes. The base value is where the
 * area under a line would end; negative infinity means none.
 */
public class LineChartData {
    private List<Line> lines = new ArrayList<>();
    private float baseValue;
    private Axis axisXBottom;
    private Axis axisYLeft;

    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
    }
}
