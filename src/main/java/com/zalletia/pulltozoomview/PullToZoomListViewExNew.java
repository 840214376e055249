/*
 * Builds a pull-to-zoom list: a MyScrollLayout root supplies the ListView and a top frame, and
 * this class puts a header container holding the zoom view and header view into that frame. When
 * the list's first item is at the top, pulls grow the container's height by the pull distance. On
 * release, ScalingRunnable shrinks it back to mHeaderHeight with an ease-out curve over 200 ms.
 * onScroll can shift the container's content to give a parallax effect. handleStyledAttributes
 * must run before the constructor body, because it assigns listView, topRl and mHeaderContainer.
 */
package com.zalletia.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToZoomListViewExNew extends PullToZoomBase<MyScrollLayout> implements AbsListView.OnScrollListener {
    /**
     * Ease-out curve 1 + (t - 1)^5: 0 maps to 0 and 1 maps to 1, and t = 0.5 gives 0.96875, so
     * most of the change happens early.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        public float getInterpolation(float input) {
            float f = input - 1.0F;
            return f * (f * (f * (f * f))) + 1.0F;
        }
    };
    private static final String TAG = "PullToZoomListViewExNew";

    private ListView listView;
    private FrameLayout mHeaderContainer;

    /**
     * Resting header height in pixels; pulls and the shrink animation are measured from it, and 0
     * means it has not been read yet.
     */
    private int mHeaderHeight;


    private ScalingRunnable mScalingRunnable;

    private FrameLayout topRl;


    public PullToZoomListViewExNew(Context context) {
        this(context, null);
    }

    public PullToZoomListViewExNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        // listView is only assigned in handleStyledAttributes, so that method must have run by
        // this point or this line throws.
        listView.setOnScrollListener(this);
        mScalingRunnable = new ScalingRunnable();
    }


    @Override
    public void setHideHeader(boolean hideHeader) {
        // Acts only when the value changes, so calling it twice with the same value does not
        // remove or re-add the container.
        if (hideHeader != isHideHeader()) {
            super.setHideHeader(hideHeader);
            if (hideHeader) {
                removeHeaderView();
            } else {
                updateHeaderView();
            }
        }

    }

    public void setHeaderView(View headerView) {
        if (headerView != null) {
            // A null view is ignored, so these setters cannot clear the header or the zoom view.
            mHeaderView = headerView;
            updateHeaderView();
        }
    }

    public void setZoomView(View zoomView) {
        if (zoomView != null) {
            mZoomView = zoomView;
            updateHeaderView();
        }
    }

    private void removeHeaderView() {
        if (mHeaderContainer != null) {
            topRl.removeView(mHeaderContainer);
        }
    }

    /**
     * Rebuilds the container with the zoom view added first and the header view after it, so the
     * header is drawn on top. The container is then added back to the top frame.
     */
    private void updateHeaderView() {
        if (mHeaderContainer != null) {
            topRl.removeView(mHeaderContainer);
            mHeaderContainer.removeAllViews();

            if (mZoomView != null) {
                mHeaderContainer.addView(mZoomView);
            }

            if (mHeaderView != null) {
                mHeaderContainer.addView(mHeaderView);
            }
            // update height
            mHeaderHeight = mHeaderContainer.getHeight();
            topRl.addView(mHeaderContainer);
        }
    }

    public void setAdapter(ListAdapter adapter) {

        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    @Override
    protected MyScrollLayout createRootView(Context context, AttributeSet attrs) {
        MyScrollLayout listView = new MyScrollLayout(context, attrs);
        // Gives the root layout the standard list id.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected void smoothScrollToTop() {
        Log.d(TAG, "smoothScrollToTop --> ");
        // The shrink animation runs for 200 ms, measured on the uptime clock.
        this.mScalingRunnable.startAnimation(200L);
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        Log.d(TAG, "pullHeaderToZoom --> newScrollValue = " + newScrollValue);
        Log.d(TAG, "pullHeaderToZoom --> mHeaderHeight = " + mHeaderHeight);
        // A new pull cancels a shrink that is still running, so the two never change the height at
        // the same time.
        if (this.mScalingRunnable != null && !this.mScalingRunnable.isFinished()) {
            this.mScalingRunnable.abortAnimation();
        }
        ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
        // The pull distance is added to the resting height whatever its sign: with mHeaderHeight
        // 300 and newScrollValue -120, the height becomes 420.
        layoutParams.height = (Math.abs(newScrollValue) + this.mHeaderHeight);
        mHeaderContainer.setLayoutParams(layoutParams);
    }


    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible();
    }

    private boolean isFirstItemVisible() {
        final AbsListView adapterView = listView;
        // A missing or empty adapter counts as scrolled to the top, so pulling is allowed.
        if (null == adapterView.getAdapter() || adapterView.getAdapter().isEmpty()) {
            return true;
        } else {
            // Otherwise it returns true only when the first visible position is 0 or 1 and the
            // first child's top is at or below the root view's top.
            if (adapterView.getFirstVisiblePosition() <= 1) {
                final View firstVisibleChild = adapterView.getChildAt(0);
                if (firstVisibleChild != null) {



                    return firstVisibleChild.getTop() >= mRootView.getTop();
                }
            }

        }


        return false;
    }

    @Override
    public void handleStyledAttributes(TypedArray typedArray) {
        // Takes the list and the top frame from the root MyScrollLayout; the other methods in this
        // class use these fields without null checks.
        listView = mRootView.getListView();
        topRl = mRootView.getTopFl();

        mHeaderContainer = new FrameLayout(getContext());

        if (mZoomView != null) {
            mHeaderContainer.addView(mZoomView);
        }

        if (mHeaderView != null) {
            mHeaderContainer.addView(mHeaderView);
        }


        // The container goes into the top frame, not into the list as a header row.
        topRl.addView(mHeaderContainer);
    }


    public void setHeaderViewSize(int width, int height) {
        if (mHeaderContainer != null) {
            ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
            if (layoutParams == null) {
                // Only when the container has no params yet are new ones created, sized from the
                // arguments.
                layoutParams = new AbsListView.LayoutParams(width, height);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            mHeaderContainer.setLayoutParams(layoutParams);

            // Resets the resting height, so later pulls and shrinks use the new value.
            mHeaderHeight = height;

        }
    }

    public void setHeaderLayoutParams(int width, int height) {
        if (mHeaderContainer != null) {
            // Unlike setHeaderViewSize, this needs the container to already have layout params.
            ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mHeaderContainer.setLayoutParams(layoutParams);

            mHeaderHeight = height;

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d(TAG, "onLayout --> ");
        // Reads the container height once, on the first layout where it is still 0; later layouts
        // leave it alone.
        if ((this.mHeaderHeight == 0) && (this.mHeaderContainer != null)) {
            this.mHeaderHeight = this.mHeaderContainer.getHeight();

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d(TAG, "onScrollStateChanged --> ");
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Parallax runs only when a zoom view exists, the header is shown and pull-to-zoom is
        // enabled.
        if (mZoomView == null || isHideHeader() || !isPullToZoomEnabled()) {
            return;
        }

        // How far the container's bottom sits above its resting height: with height 300 and bottom
        // 200, f is 100 and the content scrolls to -65, which is 0.65 of f.
        float f = mHeaderHeight - mHeaderContainer.getBottom();
        Log.d(TAG, "onScroll --> f = " + f);

        if (isParallax()) {
            if (f > 0F && f < mHeaderHeight) {
                mHeaderContainer.scrollTo(0, -(int) (f * 0.65D));
            } else if (mHeaderContainer.getScrollY() != 0) {
                mHeaderContainer.scrollTo(0, 0);
            }

        }


    }

    class ScalingRunnable implements Runnable {
        protected long mDuration;
        /**
         * Starts finished, so abortAnimation and isFinished are meaningful before any animation
         * has run.
         */
        protected boolean mIsFinished = true;
        /**
         * Ratio of the header's bottom to its resting height when the shrink started, for example
         * 450 / 300 = 1.5.
         */
        protected float mScale;
        protected long mStartTime;

        ScalingRunnable() {
        }

        public void abortAnimation() {
            this.mIsFinished = true;
        }

        public boolean isFinished() {
            return this.mIsFinished;
        }

        public void run() {
            if ((PullToZoomListViewExNew.this.mZoomView != null) && (!this.mIsFinished)) {
                // With a start ratio of 1 or less there is nothing to shrink, so the runnable ends
                // without posting again.
                if (this.mScale > 1D) {
                    // Start and elapsed times both come from uptimeMillis, so they use
                    // the same clock.
                    float f1 = (float) SystemClock.uptimeMillis() - this.mStartTime;
                    // Moves the ratio from mScale toward 1 along the curve: with mScale 1.5 at
                    // half the duration, 1.5 - 0.5 * 0.96875 = 1.015625.
                    float f2 = this.mScale - (this.mScale - 1) * sInterpolator.getInterpolation(f1 / (float) this.mDuration);
                    ViewGroup.LayoutParams layoutParams = PullToZoomListViewExNew.this.mHeaderContainer.getLayoutParams();


                    Log.d(TAG, "ScalingRunnable --> f2 = " + f2);
                    // While the ratio is above 1 it sets the height and posts itself again; once
                    // time reaches the duration the curve gives 1, the ratio drops to 1, and the
                    // animation is marked finished.
                    if (f2 > 1F) {
                        layoutParams.height = ((int) (f2 * PullToZoomListViewExNew.this.mHeaderHeight));
                        PullToZoomListViewExNew.this.mHeaderContainer.setLayoutParams(layoutParams);
                        PullToZoomListViewExNew.this.post(this);
                        return;
                    }
                    this.mIsFinished = true;
                }
            }
        }

        public void startAnimation(long duration) {
            if (PullToZoomListViewExNew.this.mZoomView != null) {
                this.mStartTime = SystemClock.uptimeMillis();
                this.mDuration = duration;
                // Computed from the current bottom and mHeaderHeight; a mHeaderHeight of 0 makes
                // the ratio infinite or NaN.
                this.mScale = ((float) (PullToZoomListViewExNew.this.mHeaderContainer.getBottom()) / PullToZoomListViewExNew.this.mHeaderHeight);
                this.mIsFinished = false;
                PullToZoomListViewExNew.this.post(this);
            }
        }
    }
}
