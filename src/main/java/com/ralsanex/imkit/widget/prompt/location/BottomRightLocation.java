/*
 * Places the prompt below the source view with right edges aligned. For example, widths 40 and 100
 * at source x=200 give x=200-60=140.
 */
package com.ralsanex.imkit.widget.prompt.location;

import android.view.View;

/**
 * 功能：右下角
 */
public class BottomRightLocation implements ICalculateLocation {
    @Override
    public int[] calculate(int[] srcViewLocation, View srcView, View promptView) {
        int[] location = new int[2];
        int offset= (promptView.getWidth()-srcView.getWidth());
        location[0] =  srcViewLocation[0] - offset;
        location[1] =  srcViewLocation[1] + srcView.getHeight();
        return location;
    }
}
