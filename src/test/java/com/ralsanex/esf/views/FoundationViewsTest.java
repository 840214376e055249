/*
 * Robolectric tests for three widgets: the load-more trigger of RefreshLayout, the swipe menu of
 * SwipeMenuListView, and the shake of two ClearEditText classes from different packages. Each test
 * builds its widget on a plain Activity and gives it real bounds through show. It then drives the
 * widget by direct callback calls or hand-made touch events. Finally it checks listener counts,
 * footer views, scroll offsets and the dirty flag.
 */
package com.ralsanex.esf.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsanex.esf.views.swipelistview.SwipeMenuItem;
import com.ralsanex.esf.views.swipelistview.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list widgets the listing screens stand on: load-more at the bottom, swipe-to-delete menus.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationViewsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, already taken
     * through its whole setup lifecycle.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Wraps the view in a 480x800 FrameLayout and measures and lays it out at once, so rows have
     * positions before touch events or getChildAt are used; the same view is returned for
     * chaining.
     */
    private <T extends View> T show(T view) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(480, 800));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return view;
    }

    @Test
    public void refreshLayoutLoadsMoreOnceAtTheBottomUntilLoadingEnds() {
        RefreshLayout refreshLayout = new RefreshLayout(activity);
        ListView listView = new ListView(activity);
        refreshLayout.addView(listView);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        refreshLayout.initLoadMore(listView);
        // A one-element array gives the lambda a counter it can change.
        int[] loads = {0};
        refreshLayout.setOnLoadMoreListener(() -> loads[0]++);
        show(refreshLayout);

        // The listener callback is called directly instead of scrolling; with only two rows on an
        // 800 px screen the list already shows its last row.
        refreshLayout.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
        // While a load runs the list carries exactly one footer view.
        assertEquals(1, listView.getFooterViewsCount());
        refreshLayout.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("no second load while one is running", 1, loads[0]);

        // Ending the load removes the footer; after load-more is switched off, an idle state must
        // not call the listener again, so the count stays at 1.
        refreshLayout.setLoading(false);
        assertEquals(0, listView.getFooterViewsCount());
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
    }

    @Test
    public void swipedRowShowsItsMenuAndAMenuTapReportsRowAndItem() {
        SwipeMenuListView listView = new SwipeMenuListView(activity);
        listView.setMenuCreator(menu -> {
            SwipeMenuItem delete = new SwipeMenuItem(activity);
            delete.setTitle("删除");
            delete.setWidth(120);
            menu.addMenuItem(delete);
        });
        List<int[]> clicks = new ArrayList<>();
        listView.setOnMenuItemClickListener((position, menu, index) -> clicks.add(new int[]{position, index}));
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        show(listView);

        // Row at position 1, touched at its vertical centre so every event stays on that row.
        View row = listView.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        // Events go straight to onTouchEvent: a 150 px leftward drag (400 to 250) over 30 ms, more
        // than the 120 px menu, which settles at exactly 120, the menu fully open.
        listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, y, 0));
        listView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, y, 0));
        listView.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 250, y, 0));
        listView.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 250, y, 0));
        assertEquals(120, row.getScrollX());

        // The swiped row is a ViewGroup whose child 1 holds the menu; that group's first child is
        // the delete item's TextView.
        TextView deleteView = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertEquals("删除", deleteView.getText().toString());
        assertTrue(deleteView.performClick());
        assertEquals(1, clicks.size());
        // The listener gets position 1 (the swiped row) and item index 0 (the only menu item).
        assertEquals(1, clicks.get(0)[0]);
        assertEquals(0, clicks.get(0)[1]);
        assertEquals("the menu closes after a tap", 0, row.getScrollX());
        // The first row was never touched, so its scroll offset must stay 0.
        assertFalse(listView.getChildAt(0).getScrollX() != 0);
    }

    @Test
    public void shakingADrawnFieldAsksForARedrawToRunTheShake() {
        ClearEditText field = show(new ClearEditText(activity));
        // Drawing once clears the dirty flag, so isDirty afterwards can only come from
        // setShakeAnimation invalidating the view.
        field.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

        field.setShakeAnimation();
        assertTrue("the shake is set on the field", field.getAnimation() != null);
        assertTrue("the field is redrawn, so the shake plays", field.isDirty());

        com.ralsanex.library.views.ClearEditText libraryField = show(new com.ralsanex.library.views.ClearEditText(activity));
        libraryField.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        libraryField.setShakeAnimation();
        assertTrue("the library field is redrawn too", libraryField.isDirty());
    }
}
