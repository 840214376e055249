/*
 * Sort menu with no drop-down view of its own: it reacts to changes of the select type, set by the
 * base class, and reports a sort value for key built from the ascending or descending value.
 */
package com.ralsanex.library.views.dropDownMenu.menus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsanex.library.R;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBase;
import com.ralsanex.library.views.dropDownMenu.SelectItem;

/**
 * @Description 简单排序
 */

public class SimpleOrderMenu extends DropDownMenuBase {

    private String title;
    private String exclusion;

    public SimpleOrderMenu(String title, final String key) {
        this(title, key, null, null, null);
    }

    /**
     * 排序
     */
    public SimpleOrderMenu(String title, final String key, String exclusion, final String ascValue, final String descValue) {
        this.title = title;
        this.exclusion = exclusion;
        setTextUnselectedColor(R.color.drop_down_menu_textSelectedColor);
        setMenuDefaultIcon(R.mipmap.expand_sort);
        setMenuUnselectedIcon(R.mipmap.expand_sort_down);
        setMenuSelectedIcon(R.mipmap.expand_sort_up);
        setOnSelectTypeChangedListener(new OnSelectTypeChangedListener() {
            @Override
            public void onSelectTypeChanged(int selectType) {
                if (selectType == 1) {
                    // Type 1 sends key-ascValue and type 2 key-descValue, so with key price and
                    // ascValue asc the value is price-asc; any other type, such as the 0 set by
                    // onMenuClear, sends key alone.
                    complete(getTitle(), new SelectItem(key, key + "-" + ascValue));
                } else if (selectType == 2) {
                    complete(getTitle(), new SelectItem(key, key + "-" + descValue));
                } else {
                    complete(getTitle(), new SelectItem(key, key));
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is built; all behaviour comes from the select type listener set in the
        // constructor.
        return null;
    }

    @Override
    protected void onMenuClear() {
        selectTypeChange(0);
    }

    @Override
    public OnDataResetAction buildMenuReset() {
        return null;
    }

    @Override
    public boolean decode(String code, boolean isTextChanged) {
        return false;
    }

    public String getExclusion() {
        // Only stored and returned here; this class does not use it itself.
        return exclusion;
    }
}
