/*
 * Places the prompt above the source view with right edges aligned. x shifts left by the width
 * difference and y shifts up by the prompt height.
 */
package com.ralsanex.imkit.widget.prompt.location;

import android.view.View;

/**
 * 功能：右上角
 */
public class TopRightLocation implements ICalculateLocation {
    @Override
    public int[] calculate(int[] srcViewLocation, View srcView, View promptView) {
        int[] location = new int[2];
        int offset= (promptView.getWidth()-srcView.getWidth());
        location[0] =  srcViewLocation[0] - offset;
        location[1] =  srcViewLocation[1] - promptView.getHeight();
        return location;
    }
}
