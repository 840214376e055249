/*
 * Opaque ARGB colour constants for chart lines and slices.
 */
package com.ralsanex.esf.views.chartview.util;

/**
 * Chart colours.
 */
public class ChartUtils {
    public static final int COLOR_BLUE = 0xFF33B5E5;
    public static final int COLOR_GREEN = 0xFF99CC00;
    public static final int COLOR_ORANGE = 0xFFFFBB33;
}
