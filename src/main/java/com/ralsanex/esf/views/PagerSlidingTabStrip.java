/*
 * Shows one equal-width text tab per ViewPager page in a horizontally scrollable row, and draws an
 * underline that slides between tabs as the pager scrolls. setViewPager must be called before any
 * tabs appear. It registers a page listener and builds the tabs from the adapter's count and
 * titles. Scroll callbacks store the current page and fraction and trigger onDraw, which
 * interpolates the underline toward the next tab. Page selection recolours the tabs through
 * updateTabStyles.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的标签栏: 每页一个标签(取 adapter 的页标题), 当前页下面画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Page the underline starts from, and below it the 0..1 fraction toward the next page. Both
     * are fed by onPageScrolled.
     */
    private int currentPosition = 0;
    private float currentOffset = 0f;
    private int indicatorPadding = 0;
    private final int indicatorHeight;
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's width so the weight-1 tabs split it evenly.
        setFillViewport(true);
        // ViewGroups skip their own onDraw by default. Clearing that flag lets the underline be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Underline thickness of 2dp in pixels, for example 6px at density 3.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(0xFF3B7BEA);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Recolours the tabs on selection. updateTabStyles reads the pager's current item
                // rather than this position.
                updateTabStyles();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * 指示线左右各缩进 padding(px)
     */
    public void setIndicatorPadding(int padding) {
        this.indicatorPadding = padding;
        invalidate();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // A missing adapter gives an empty strip, and onDraw then draws nothing.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Each tab captures its own position, so tapping it moves the pager to that page.
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Places the underline on the pager's current page before any scroll callback arrives.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            // Highlights the tab matching the pager's current item. With no pager set, no tab is
            // highlighted.
            boolean selected = pager != null && i == pager.getCurrentItem();
            tab.setTextColor(selected ? 0xFF3B7BEA : 0xFF333333);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between pages, both edges move toward the next tab by the scroll fraction. For example,
        // tab 0 at 0-200, tab 1 at 200-400 and offset 0.25 give an underline at 50-250.
        if (currentOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = left + currentOffset * (next.getLeft() - left);
            right = right + currentOffset * (next.getRight() - right);
        }
        // Insets the bar by indicatorPadding on each side and draws it flush with the bottom edge.
        canvas.drawRect(left + indicatorPadding, getHeight() - indicatorHeight, right - indicatorPadding, getHeight(), indicatorPaint);
    }
}
