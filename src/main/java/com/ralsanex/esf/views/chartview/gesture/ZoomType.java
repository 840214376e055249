package com.ralsanex.esf.views.chartview.gesture;

/**
 * The directions a chart may be zoomed in.
 */
public enum ZoomType {
    HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
