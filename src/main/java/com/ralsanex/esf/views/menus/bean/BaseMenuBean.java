/*
 * A serializable filter-menu entry pairing a display name with a code value and a selected flag;
 * it holds data only, and the other menu beans extend it.
 */
package com.ralsanex.esf.views.menus.bean;

import java.io.Serializable;

/**
 * 筛选菜单的一项: 显示名 name、取值 code、是否选中
 */
public class BaseMenuBean implements Serializable {

    private String name;
    private String code;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
