/*
 * Places the prompt just below the source view, centred horizontally. For example, source x=100
 * width 40 with prompt width 80 gives x=100-20=80.
 */
package com.ralsanex.imkit.widget.prompt.location;

import android.view.View;

/**
 * 功能：下方居中
 */
public class BottomCenterLocation implements ICalculateLocation {
    @Override
    public int[] calculate(int[] srcViewLocation, View srcView, View promptView) {
        int[] location = new int[2];
        int offset= (promptView.getWidth()-srcView.getWidth())/2;
        location[0] =  srcViewLocation[0] - offset;
        location[1] =  srcViewLocation[1] + srcView.getHeight();
        return location;
    }
}
