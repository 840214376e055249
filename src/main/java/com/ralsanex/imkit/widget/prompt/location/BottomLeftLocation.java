/*
 * Places the prompt directly below the source view with left edges aligned, in srcViewLocation's
 * coordinates.
 */
package com.ralsanex.imkit.widget.prompt.location;

import android.view.View;

/**
 * 功能：左下角
 */
public class BottomLeftLocation implements ICalculateLocation {
    @Override
    public int[] calculate(int[] srcViewLocation, View srcView, View promptView) {
        return new int[]{srcViewLocation[0],  srcViewLocation[1] + srcView.getHeight() };
    }
}
