/*
 * Places the prompt above the source, centred horizontally. y is the source top minus the prompt
 * height, so the prompt's bottom touches the source's top.
 */
package com.ralsanex.imkit.widget.prompt.location;

import android.view.View;

/**
 * 功能：上方居中
 */
public class TopCenterLocation implements ICalculateLocation {
    @Override
    public int[] calculate(int[] srcViewLocation, View srcView, View promptView) {
        int[] location = new int[2];
        int offset= (promptView.getWidth()-srcView.getWidth())/2;
        location[0] =  srcViewLocation[0] - offset;
        location[1] =  srcViewLocation[1] - promptView.getHeight();
        return location;
    }
}
