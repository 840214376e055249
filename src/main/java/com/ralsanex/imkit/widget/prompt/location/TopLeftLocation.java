/*
 * Places the prompt above the source view with left edges aligned, its bottom edge on the source's
 * top.
 */
package com.ralsanex.imkit.widget.prompt.location;

import android.view.View;

/**
 * 功能：左上角
 */
public class TopLeftLocation implements ICalculateLocation {
    @Override
    public int[] calculate(int[] srcViewLocation, View srcView, View promptView) {
        return new int[]{srcViewLocation[0],  srcViewLocation[1] - promptView.getHeight() };
    }
}
