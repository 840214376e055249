/*
 * Describes how one menu item is shown: background, width in pixels, title with its size in sp and
 * colour (opaque white by default), and an icon resource id. SwipeMenuListView turns each into a
 * TextView with the icon above the text.
 */
package com.ralsanex.esf.views.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一项: 背景、宽度(px)、文字或图标
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    /**
     * Used as the layout width in pixels; left at 0 the item gets no width.
     */
    private int width;
    private String title;
    private int titleSize = 15;
    private int titleColor = 0xFFFFFFFF;
    /**
     * Drawable resource id; 0 means no icon.
     */
    private int icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /**
     * @param titleSize 文字大小(sp)
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
