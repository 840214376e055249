// Stand-in for the VideoTrimmer library's spacing decoration under its shrunk name
// com.iknow.android.widget.a_2, as the code uses it: leaves the given space in pixels around
// each item of a RecyclerView. Written from the app's callers.
package com.iknow.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class a_2 extends RecyclerView.ItemDecoration {

    private final int space;

    public a_2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
