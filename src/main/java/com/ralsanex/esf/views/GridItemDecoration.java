/*
 * Spreads horizontalSpace across each row so every column gives up the same width and neighboring
 * items sit exactly horizontalSpace apart. It adds verticalSpace above every row but the first.
 */
package com.ralsanex.esf.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表项之间的间距(px): 列间 horizontalSpace, 行间 verticalSpace
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public GridItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any layout manager that is not a grid counts as one column, which gives no side offsets.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        // A view being removed can report NO_POSITION, which is -1; it gets no offsets.
        if (position < 0) {
            return;
        }
        // Assumes every item takes one span. With 3 spans and 30px, column 0 gets 0 left and 20
        // right, column 1 gets 10 and 10, and column 2 gets 20 and 0, so each gap is 20 plus 10,
        // or 30.
        int column = position % spanCount;
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        if (position >= spanCount) {
            outRect.top = verticalSpace;
        }
    }
}
