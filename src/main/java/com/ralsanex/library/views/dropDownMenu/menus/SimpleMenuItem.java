/*
 * Describes one menu row: the display name and the code are fixed at construction, while the
 * selected flag changes. Both menu adapters read that flag to pick each row's text colour and
 * icon.
 */
package com.ralsanex.library.views.dropDownMenu.menus;

import java.io.Serializable;

/**
 * 单选/多选菜单的一行: 显示名、取值和是否选中
 */
public class SimpleMenuItem implements Serializable {

    private String name;
    private String code;
    /**
     * Java's default makes this false, so a new item starts unselected until setSelect is called.
     */
    private boolean select;

    public SimpleMenuItem(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
