/*
 * A ListView that keeps the header row of the section being scrolled through drawn over the top of
 * the list. On each scroll it searches back from the first visible row for a row whose view type
 * the adapter marks as pinned. It builds and lays out a fresh view for that row only when the
 * section changes. dispatchDraw then paints that view over the children. Adapters that do not
 * implement PinnedSectionListAdapter get plain ListView behaviour. A data-set observer clears the
 * cached position so the header is rebuilt after the data changes.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的 ListView: 滚过的分组标题停在列表顶部
 */
public class PinnedSectionListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * @return 这种 item 是分组标题
         */
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Header view drawn over the list. It is not added as a child, so it gets no touch events.
     */
    private View pinnedView;
    /**
     * Adapter position of the current header, or -1 for none. A mismatch with the found section
     * forces a rebuild.
     */
    private int pinnedPosition = -1;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Forgetting the position makes the next scroll rebuild the header with fresh data.
            pinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedPosition = -1;
        }
    };

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter oldAdapter = getAdapter();
        // Moves the observer from the old adapter to the new one, so only the current adapter's
        // changes reset the header.
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling. A later setOnScrollListener call would replace
        // this.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || visibleItemCount == 0) {
            return;
        }
        PinnedSectionListAdapter pinnedAdapter = (PinnedSectionListAdapter) adapter;
        int section = firstVisibleItem;
        // Walks upward until it finds a pinned row. For example, first visible row 7 with a header
        // at 4 yields 4.
        while (section >= 0 && !pinnedAdapter.isItemViewTypePinned(pinnedAdapter.getItemViewType(section))) {
            section--;
        }
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
        } else if (section != pinnedPosition) {
            pinnedPosition = section;
            // Asks the adapter for a view without offering a recycled one, so the header does not
            // reuse a row that is on screen.
            pinnedView = pinnedAdapter.getView(section, null, this);
            // Measures the header at the list's inner width and its natural height, then lays it
            // out at the origin because no parent positions it.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            // Offsets by the list padding so the header lines up with the rows' content area.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
