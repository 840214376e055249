/*
 * Wraps the caller's adapter so every row is a SwipeLayout holding the adapter's view and a menu
 * strip built from a fresh SwipeMenu. On ACTION_DOWN, startTouch finds the row under the finger
 * and closes any other open row. Once a move is mostly horizontal past the touch slop on a row
 * with a menu, the list takes the gesture, cancels its own handling and scrolls that row with the
 * finger. On release the row snaps open if more than half its menu shows and is kept as the one
 * open row; a menu click closes it and reports the row position, the menu and the item index.
 */
package com.ralsanex.esf.views.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 行可左滑露出菜单的 ListView: 菜单由 SwipeMenuCreator 建, 点菜单项回调 OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Distance in pixels a finger must move before it counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row's scrollX at ACTION_DOWN, so dragging an open row continues from its open offset.
     */
    private int downScroll;
    /**
     * Set once a horizontal drag is claimed; cleared on every ACTION_DOWN and on release.
     */
    private boolean swiping;
    private SwipeLayout touchRow;
    /**
     * At most one row is kept open; it closes when another row is touched or a menu item is
     * clicked.
     */
    private SwipeLayout openRow;

    public interface OnMenuItemClickListener {
        /**
         * index is the item's place in menu.getMenuItems(), counted left to right.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * A separate interface from AdapterView's listener, passing only the position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 点击行(不含菜单)
     */
    public void setOnItemClick(final OnItemClickListener listener) {
        // Menu items take their own clicks, so this fires only for the row content.
        setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(position));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any non-null adapter is wrapped so its rows get menus; null clears the list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void closeOpenRow() {
        if (openRow != null) {
            // scrollTo(0, 0) hides the menu at once, without animation.
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Down events are recorded here as well because a child may consume them, in which
            // case onTouchEvent never sees the down.
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            swiping = true;
            // Returning true takes the gesture from the child, which gets ACTION_CANCEL; later
            // events come to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // gives the child index; a child that is not a SwipeLayout yields no row.
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchRow = child instanceof SwipeLayout ? (SwipeLayout) child : null;
        // Touching another row or empty space closes the open row; touching the open row itself
        // keeps it open so it can be dragged shut.
        if (openRow != null && openRow != touchRow) {
            closeOpenRow();
        }
        downScroll = touchRow == null ? 0 : touchRow.getScrollX();
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Needs a row whose menu has been measured, horizontal travel past the slop, and more
        // horizontal than vertical travel: dx 20 and dy 5 with slop 8 qualifies.
        return touchRow != null && touchRow.menuWidth() > 0 && dx > touchSlop && dx > dy;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                    // A copy turned into ACTION_CANCEL ends ListView's own scroll, press and click
                    // handling for this gesture; the copy is recycled afterwards.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Moving left raises the scroll: down at x 300 on a closed row, now at 250,
                    // gives 50; clamping to 0..menu width stops the row moving right or past its
                    // menu.
                    int scroll = (int) (downScroll + downX - ev.getX());
                    touchRow.scrollTo(Math.max(0, Math.min(touchRow.menuWidth(), scroll)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // Snaps to the nearer end: with menu width 200, release at 120 opens and at 90
                    // closes.
                    boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
                    touchRow.scrollTo(open ? touchRow.menuWidth() : 0, 0);
                    // Remembered only if left open, so a row dragged shut is no longer tracked.
                    openRow = open ? touchRow : null;
                    swiping = false;
                    return true;
                }
                break;
        }
        // Other events, and moves before a swipe is claimed, get normal list handling.
        return super.onTouchEvent(ev);
    }

    /**
     * 一行: 内容铺满, 菜单排在内容右边, 左滑(scrollX)露出
     */
    private static class SwipeLayout extends FrameLayout {
        /**
         * Passed back to the wrapped adapter as its convertView when the row is recycled.
         */
        private View content;
        private LinearLayout menuView;

        SwipeLayout(Context context) {
            super(context);
        }

        void bind(View content, LinearLayout menuView) {
            // Clearing first lets a recycled row take the new children, even when the adapter
            // hands back the same content view.
            removeAllViews();
            this.content = content;
            this.menuView = menuView;
            addView(content);
            addView(menuView);
        }

        int menuWidth() {
            // Measured width, so 0 until the row has been measured.
            return menuView == null ? 0 : menuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Content gets exactly the list width; its height then becomes the row's and the
            // menu's height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            int height = content.getMeasuredHeight();
            // UNSPECIFIED width lets the menu be as wide as its items together.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = right - left;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu sits just past the right edge, off screen until scrollX shifts the row left
            // by up to its width.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only SwipeLayout convert views are reused; a new row has null content, so the
            // wrapped adapter gets null as its convertView.
            SwipeLayout row = convertView instanceof SwipeLayout ? (SwipeLayout) convertView : new SwipeLayout(getContext());
            View content = adapter.getView(position, row.content, parent);
            // A new menu is made on every getView call, so menuCreator runs each time a row is
            // shown and is given no position.
            final SwipeMenu menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            LinearLayout menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                // Copied into a final local for the click lambda.
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView itemView = new TextView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setBackground(item.getBackground());
                itemView.setText(item.getTitle());
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                itemView.setTextColor(item.getTitleColor());
                if (item.getIcon() != 0) {
                    itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
                }
                itemView.setOnClickListener(v -> {
                    // Closes whichever row is open, normally the one whose menu was clicked.
                    closeOpenRow();
                    if (onMenuItemClickListener != null) {
                        // position is the one this row was bound with in this getView call.
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            row.bind(content, menuView);
            // A recycled row may still be scrolled open; this shows the new content closed.
            row.scrollTo(0, 0);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers attach to the wrapped adapter, so its notifyDataSetChanged refreshes the
            // list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
