/*
 * Adds load-more to a pull-to-refresh layout. After initLoadMore binds a ListView, a scroll that
 * comes to rest with the last row visible calls the load-more listener and shows a footer. The
 * loader must then call setLoading(false) to remove the footer and allow the next load, because
 * isLoading blocks repeat triggers. Triggers are also skipped during a pull refresh or while
 * load-more is disabled.
 */
package com.ralsanex.esf.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralsanex.esf.R;

/**
 * 下拉刷新 + 列表滑到底自动加载更多
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private ListView listView;
    private View footerView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading = false;
    private boolean loadMoreEnable = true;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定要加载更多的列表
     */
    public void initLoadMore(ListView listView) {
        this.listView = listView;
        // Inflated once and reused, so every add and remove acts on the same footer.
        footerView = View.inflate(getContext(), R.layout.footer_load_more, null);
        // Takes over the list's scroll listener. A listener set on the list afterwards would stop
        // load-more.
        listView.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    /**
     * 正在加载时列表底部显示"加载中"
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        // Before initLoadMore, only the flag changes.
        if (listView == null) {
            return;
        }
        if (loading) {
            // Adds the non-selectable footer only when the list has no footers, so repeated calls
            // do not stack it.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView, null, false);
            }
        } else {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once scrolling stops with the adapter's last position visible, and only when
        // load-more is enabled, idle and has a listener.
        if (scrollState == SCROLL_STATE_IDLE && loadMoreEnable && !isLoading && !isRefreshing()
                && onLoadMoreListener != null && view.getAdapter() != null
                && view.getLastVisiblePosition() == view.getAdapter().getCount() - 1) {
            // Marks loading before calling out, so another idle event cannot start a second load
            // until setLoading(false).
            setLoading(true);
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
