/*
 * Passes orientation and reverseLayout straight to LinearLayoutManager and adds no behaviour of
 * its own.
 */
package com.ralsanex.imkit.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The message list's layout manager.
 */
public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
