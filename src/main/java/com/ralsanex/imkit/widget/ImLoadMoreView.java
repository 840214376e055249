package com.ralsanex.imkit.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralsanex.imkit.R;

/**
 * The "loading / failed / no more" row at the end of the IM lists.
 */
public class ImLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
