/*
 * Draws divider lines between items of a linear RecyclerView. getItemOffsets reserves
 * dividerHeight pixels after each item that has a divider: below it when vertical, to its right
 * otherwise. onDraw paints a rectangle in that space. hasDivider is the shared rule for both, so
 * spacing and drawing stay aligned. The color comes from the divider_line resource.
 */
package com.ralsanex.library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.library.R;

/**
 * RecyclerView 分割线: 列表项之间画一条细线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint;
    /**
     * Any value other than VERTICAL is treated as horizontal.
     */
    private final int orientation;
    /**
     * Thickness in pixels; the shorter constructors use 1.
     */
    private final int dividerHeight;
    private final boolean showLastLine;

    /**
     * @param orientation LinearLayoutManager.VERTICAL 或 HORIZONTAL
     */
    public RecycleViewDivider(Context context, int orientation) {
        this(context, orientation, 1, false);
    }

    /**
     * @param dividerHeight 分割线高度(px)
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight) {
        this(context, orientation, dividerHeight, false);
    }

    /**
     * @param showLastLine 最后一项下面也画分割线
     */
    public RecycleViewDivider(Context context, int orientation, boolean showLastLine) {
        this(context, orientation, 1, showLastLine);
    }

    private RecycleViewDivider(Context context, int orientation, int dividerHeight, boolean showLastLine) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        this.showLastLine = showLastLine;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.divider_line));
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A view no longer bound to an adapter position gets no line. With 5 items, positions 0 to
        // 3 always get a divider and position 4 only with showLastLine. No adapter means a count
        // of 0, so only showLastLine can add one.
        return position != RecyclerView.NO_POSITION && (showLastLine || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(parent, view)) {
            // Zero offsets leave no gap where no line is drawn.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            // The cast holds because children of a RecyclerView carry RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts below the child's bottom margin, inside the space reserved by
                // getItemOffsets, and spans the list's width minus its padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
            } else {
                // The horizontal case works the same way, starting after the right margin and
                // spanning the list's height minus its top and bottom padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
