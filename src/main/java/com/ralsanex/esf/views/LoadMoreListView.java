/*
 * A ListView that can add a load-more footer and that reports the direction of finger drags. One
 * scroll listener, set in init, does both jobs. When scrolling goes idle, it fires onLoadMore if
 * the last adapter row is visible and loading is enabled, and it saves the first row's top and
 * position. During a touch drag, it compares each onScroll position with that saved point to
 * report SCROLL_UP or SCROLL_DOWN. initLoadMore attaches the footer, and the enable setters only
 * switch the footer's spinner and text.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsanex.esf.R;

/** 可加载更多，监听滑动的listview */
public class LoadMoreListView extends ListView {
    private Context context;
    private boolean loadMoreEnable;
    private View footerView, progressbar;
    private TextView tv_load;
    private OnLoadMoreListener onLoadMoreListener;
    private OnTouchScrollListener onTouchScrollListener;
    /**
     * Applied to the footer text only when loading is disabled, so setNoMoreText must be called
     * before setLoadMoreEnable(false) to show the new text.
     */
    private String noMoreText = "无更多内容";
    /**
     * Top of the first child at the last idle state, or when the first visible row last changed
     * during a drag. Drag positions are measured against it.
     */
    private int lastTop;
    /**
     * Adapter position of the first visible row that lastTop belongs to.
     */
    private int lastFirstVisible;

    /**
     * True only while the state is touch-scroll. Fling and idle clear it, so direction is reported
     * only while a finger drags.
     */
    private boolean scrollFlag = false;// 标记是否滑动
    public static final int SCROLL_UP = 1;// 上滑
    public static final int SCROLL_DOWN = 2;// 下滑

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public void init(Context context) {
        this.context = context;
        footerView = View.inflate(context, R.layout.footer_load_more, null);
        progressbar = footerView.findViewById(R.id.progressbar);
        tv_load = (TextView) footerView.findViewById(R.id.tv_load);

        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once the footer is added, getAdapter() includes it, so count-1 is the footer
                // row. This fires again on every idle at the bottom for as long as loading stays
                // enabled.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getAdapter().getCount() - 1 && onLoadMoreListener != null && loadMoreEnable)
                    onLoadMoreListener.onLoadMore();

                // Saving the baseline only at idle means each drag is measured from where the
                // previous scroll settled.
                if (scrollState == SCROLL_STATE_IDLE && view.getChildAt(0) != null) {
                    lastTop = view.getChildAt(0).getTop();
                    lastFirstVisible = view.getFirstVisiblePosition();
                }

                scrollFlag = scrollState == SCROLL_STATE_TOUCH_SCROLL ? true : false;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!scrollFlag || onTouchScrollListener == null)
                    return;

                int tempTop = view.getChildAt(0).getTop();
                // A change of first visible row is reported at once. For example, lastFirstVisible
                // 3 and firstVisibleItem 4 gives SCROLL_UP. The new row's top then becomes the
                // baseline.
                if (firstVisibleItem != lastFirstVisible) {
                    onTouchScrollListener.onTouchScroll(firstVisibleItem > lastFirstVisible ? SCROLL_UP : SCROLL_DOWN);
                    lastFirstVisible = firstVisibleItem;
                    lastTop = tempTop;
                    return;
                }
                // Within the same row there is a 10 px dead zone. With lastTop = -20, a top of -31
                // reports SCROLL_UP, -9 reports SCROLL_DOWN and -25 reports nothing. The baseline
                // is not moved here, so every later onScroll past the threshold reports again.
                if (tempTop < lastTop - 10)
                    onTouchScrollListener.onTouchScroll(SCROLL_UP);
                if (tempTop > lastTop + 10)
                    onTouchScrollListener.onTouchScroll(SCROLL_DOWN);
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setNoMoreText(String text) {
        this.noMoreText = text;
    }

    public void setOnTouchScrollListener(OnTouchScrollListener onTouchScrollListener) {
        this.onTouchScrollListener = onTouchScrollListener;
    }

    public void initLoadMore(){
        // The footer is added with null data and as not selectable, so tapping it does not count
        // as an item click.
        addFooterView(footerView, null, false);
        setFooterDividersEnabled(false);
        setLoadMoreEnable(true);
    }

    public void setLoadMoreEnable(boolean enable) {
        // This flag is the one the idle check reads, so disabling it stops further onLoadMore
        // calls.
        loadMoreEnable = enable;

        if (enable) {
            progressbar.setVisibility(View.VISIBLE);
            tv_load.setText("正在加载...");
        } else {
            progressbar.setVisibility(View.GONE);
            tv_load.setText(noMoreText);
        }
    }

    /**
     * visiblebo为false时不显示无更多内容的提示
     */
    public void setLoadMoreEnable1(boolean enable,boolean visiblebo) {

        // Unlike setLoadMoreEnable, this also changes the text's visibility. Text hidden here
        // stays hidden after a later setLoadMoreEnable call, because that method never changes
        // visibility.
        loadMoreEnable = enable;

        if (enable) {
            progressbar.setVisibility(View.VISIBLE);
            tv_load.setVisibility(View.VISIBLE);
            tv_load.setText("正在加载...");
        } else {
            progressbar.setVisibility(View.GONE);
            if(visiblebo){
                tv_load.setVisibility(View.VISIBLE);
                tv_load.setText(noMoreText);
            }else{
                tv_load.setVisibility(View.GONE);
            }

        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnTouchScrollListener {
        void onTouchScroll(int direction);
    }
}
