package com.ralsanex.imkit.widget.actions;

/**
 * 更多（加号）功能状态监听
 *
 */

public interface OnMoreActionStateListener {
    /**
     * 显示更多功能view
     */
    void onShownMoreActionLayout();
    /**
     * 隐藏更多功能view
     */
    void onHiddenMoreActionLayout();
}
