package com.ralsanex.esf.views;

import android.content.Context;

/**
 * 空列表提示(同 library 的 CustomEmptyView)
 */
public class CustomEmptyView extends com.ralsanex.library.views.CustomEmptyView {

    public CustomEmptyView(Context context) {
        super(context);
    }

    public static CustomEmptyView builder(Context context) {
        return new CustomEmptyView(context);
    }
}
