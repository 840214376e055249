/*
 * Passes context and orientation unchanged to the library divider and adds no behaviour of its
 * own.
 */
package com.ralsanex.imkit.widget;

import android.content.Context;

/**
 * 列表分割线(同 library 的 RecycleViewDivider)
 */
public class RecycleViewDivider extends com.ralsanex.library.views.RecycleViewDivider {

    public RecycleViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
