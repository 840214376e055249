/*
 * Collects one row's menu items in the order added, which is the left-to-right order
 * SwipeMenuListView lays them out in and the index it reports on a click.
 */
package com.ralsanex.esf.views.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单: 从左到右的菜单项
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
