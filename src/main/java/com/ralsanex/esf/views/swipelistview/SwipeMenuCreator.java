/*
 * Fills a fresh, empty SwipeMenu with items each time a row view is built.
 */
package com.ralsanex.esf.views.swipelistview;

/**
 * 为每一行建侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
