package com.ralsanex.esf.views.chartview.util;

/**
 * 柱状统计图中Y轴坐标点
 */
public class AxisAutoValues {

    /**
     * Axis values
     */
    public float[] values = new float[]{};

    /**
     * Axis values number
     */
    public int valuesNumber ;

    /**
     * Axis decimals
     */
    public int decimals;
}
