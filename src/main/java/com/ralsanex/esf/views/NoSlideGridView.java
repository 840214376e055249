/*
 * Makes the grid measure tall enough to show every item, so it takes its full content height
 * instead of scrolling itself.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容全部展开、自身不滑动的 GridView
 */
public class NoSlideGridView extends GridView {

    public NoSlideGridView(Context context) {
        super(context);
    }

    public NoSlideGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets GridView measure all rows. Shifting right by two keeps
        // the size within the bits a MeasureSpec holds.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
