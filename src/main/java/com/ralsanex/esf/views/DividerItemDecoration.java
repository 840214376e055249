/*
 * Passes its arguments straight to the library RecycleViewDivider and adds no behavior, so all
 * divider drawing is the library's.
 */
package com.ralsanex.esf.views;

import android.content.Context;

/**
 * 列表分割线
 *
 * @see com.ralsanex.library.views.RecycleViewDivider
 */
public class DividerItemDecoration extends com.ralsanex.library.views.RecycleViewDivider {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    /**
     * @param dividerHeight 分割线高度(px)
     */
    public DividerItemDecoration(Context context, int orientation, int dividerHeight) {
        // The height is passed on as given in px, so convert dp first, for example with
        // Utils.dp2px.
        super(context, orientation, dividerHeight);
    }
}
