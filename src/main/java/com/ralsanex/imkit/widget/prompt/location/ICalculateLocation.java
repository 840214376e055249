/*
 * Each implementation returns a two-element {x, y} prompt position derived from the source view's
 * location.
 */
package com.ralsanex.imkit.widget.prompt.location;

import android.view.View;

/**
 * 功能：计算提示框相对源视图的显示位置
 */
public interface ICalculateLocation {

    int[] calculate(int[] srcViewLocation, View srcView, View promptView);
}
