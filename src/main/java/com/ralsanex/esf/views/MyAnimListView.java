/*
 * Slides a view that sits over a list out of sight when the list is scrolled up, and back in when
 * it is scrolled down or returned near the top. setTopView must be called first: it records the
 * list, the view and the hide distance, and puts an empty header of the view's height into the
 * list so the first rows start below the view. Each onScroll estimates the list's pixel offset
 * with getMyScrollY, compares it with the last stored offset and may start a show or hide
 * animation. The animEnd flag keeps a second animation from starting while one is running.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.DisplayUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * 隐藏上滑出现
 */
public class MyAnimListView extends RefreshLayout {

    /** 滚动距离 */
    private int scrollDistance;
    private int lastScrollY = 0;
    /** 最小移动距离 */
    private int mSlop;
    /** 要移动的view */
    private View topView;
    /**
     * Length in milliseconds of each show or hide animation.
     */
    private final static int DURATION = 300;
    private boolean animEnd = true;
    /**
     * Cached row heights keyed by adapter position, filled in as each row becomes the first
     * visible one.
     */
    private Dictionary<Integer, Integer> listViewItemHeights = new Hashtable<Integer, Integer>();
    private View emptyHeaderView;
    private  ListView listview;

    public MyAnimListView(Context context) {
        this(context, null);
    }

    public MyAnimListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 将需要设置隐藏的view传入
     * @param topView  根视图
     * @param scrollDistance 需要隐藏的view的高度也就右滚动的距离
     */
    public void setTopView(ListView listview,View topView, int scrollDistance) {
        this.listview=listview;
        this.topView = topView;
        this.scrollDistance = scrollDistance;
        if (emptyHeaderView != null)
          listview.removeHeaderView(emptyHeaderView);
        emptyHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.my_animlistivew_header, null);
        // The header takes the top view's measured height, which is 0 if the view has not been
        // measured yet.
        emptyHeaderView.setMinimumHeight(topView.getMeasuredHeight());
        listview.addHeaderView(emptyHeaderView);
        setProgressViewOffset(true, DisplayUtils.dip2px(getContext(), 160), DisplayUtils.dip2px(getContext(), 160) + 100);
    }

    private void showTopView() {
        if (!animEnd) {
            return;
        }
        ViewPropertyAnimator.animate(topView).y(0).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animEnd = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animEnd = true;
            }
        });
    }

    private void hideTopView() {
        if (!animEnd) {
            return;
        }
        // Moves the view up by scrollDistance, so that whole distance ends up above the top edge.
        ViewPropertyAnimator.animate(topView).y(-scrollDistance).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animEnd = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animEnd = true;
            }

        });
    }

    /**
     * Adds the hidden part of the first visible row to the cached heights of all rows above it;
     * rows that were never first visible count as 0. For example, first position 2 at y -30 with
     * cached heights 200 and 80 gives 30 + 200 + 80 = 310.
     */
    private int getMyScrollY() {
        int itemY = 0;
        View c = listview.getChildAt(0); // this is the first visible row
        int scrollY = (int) -ViewHelper.getY(c);
        listViewItemHeights.put(listview.getFirstVisiblePosition(), c.getHeight());
        for (int i = 0; i < listview.getFirstVisiblePosition(); ++i) {
            if (listViewItemHeights.get(i) != null) // (this is a sanity check)
                scrollY += listViewItemHeights.get(i); // add all heights of the views that are gone
        }

        itemY = scrollY;
        return itemY;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        super.onScrollStateChanged(absListView, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing runs until setTopView has supplied a view and a non-zero distance.
        if (topView == null || scrollDistance == 0) {
            return;
        }
        int dy = getMyScrollY() - lastScrollY;
        if (getMyScrollY() >= scrollDistance) {
            // A hidden view, or a move within the touch slop, counts as the hidden state, and only
            // a downward move past the slop shows the view.
            if (ViewHelper.getY(topView) < 0 || Math.abs(dy) <= mSlop) {
            // 之前是隐藏状态，现在有两种趋势让state状态变为显示状态   --> 向下滚动 且 超过最小触发距离:显示
                if (dy < 0 && Math.abs(dy) > mSlop) {
                    showTopView();
                }
            } else {
            // 之前是显示状态，现在有两种趋势让state状态变为隐藏状态   --> 向上滚动 且 超过最小触发距离:隐藏
                if (dy > 0 && Math.abs(dy) > mSlop) {
                    hideTopView();
                }
            }
            // scrollY 没有超过距离,顶部view显示
        } else if (ViewHelper.getY(topView) < 0) {
            showTopView();
        }
        // 如果Y轴滑动大于mSlop，则移动到此位置
        if (Math.abs(dy) > mSlop) {
            lastScrollY = getMyScrollY();
        }
    }
}
