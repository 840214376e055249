/*
 * Subclasses the superclass divider with the same three constructors. Each passes its arguments
 * unchanged to the matching superclass constructor.
 */
package com.ralsanex.esf.views;

import android.content.Context;

/**
 * 列表分割线(同 library 的 RecycleViewDivider)
 */
public class RecycleViewDivider extends com.ralsanex.library.views.RecycleViewDivider {

    public RecycleViewDivider(Context context, int orientation) {
        super(context, orientation);
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight) {
        super(context, orientation, dividerHeight);
    }

    public RecycleViewDivider(Context context, int orientation, boolean showLastLine) {
        super(context, orientation, showLastLine);
    }
}
