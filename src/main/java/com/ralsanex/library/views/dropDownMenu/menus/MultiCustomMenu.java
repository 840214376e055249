/*
 * Groups several child drop-down menus under one bar entry, as tabs over a ViewPager whose pages
 * are the child fragments themselves. Each child's completion listener clears the other children
 * and passes the result up, so after each completion only one child keeps a selection. Selected
 * values and decoding go through the children, and the selected tab decides whose values count.
 * menuTab is set only in createView, so decode, getSelectedValues and the listener need the view
 * to exist first.
 */
package com.ralsanex.library.views.dropDownMenu.menus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralsanex.library.R;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBase;
import com.ralsanex.library.views.dropDownMenu.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 多级菜单
 */

public class MultiCustomMenu extends DropDownMenuBase {

    private DropDownMenuBase[] childMenus;
    private TabLayout menuTab;
    private String title;

    public MultiCustomMenu(String title, DropDownMenuBase... menus) {
        this.childMenus = menus;
        this.title = title;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_multi_custom, null);
        menuTab = view.findViewById(R.id.menu_tab);
        ViewPager vp = view.findViewById(R.id.menu_vp);
        for (DropDownMenuBase menu : childMenus) {
            menuTab.addTab(menuTab.newTab().setText(menu.getTitle()));
        }
        setListener();
        // Keeps every child page alive on both sides of the current one, so a child's view and
        // selection survive switching tabs.
        vp.setOffscreenPageLimit(childMenus.length);
        vp.setAdapter(new MoreMenuPagerAdapter(getChildFragmentManager()));
        menuTab.setupWithViewPager(vp);
        return view;
    }

    private void setListener() {
        for (int i = 0; i < childMenus.length; i++) {
            final int finalI = i;
            childMenus[i].setOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(String title, List<SelectItem> selectedValues, boolean isMenuValueChanged) {
                    for (int j = 0; j < childMenus.length; j++) {
                        // Keeps only one child's selection: the child that fired when it produced
                        // values, or the selected tab's child when it produced none. For example,
                        // with three children and child 2 completing with values, children 0 and 1
                        // are cleared.
                        if (j != (selectedValues.isEmpty() ? getSelectIndex() : finalI)) {
                            childMenus[j].clear();
                        }
                    }
                    setTitleAndResult(title, selectedValues);
                }
            });
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public OnDataResetAction buildMenuReset() {
        return null;
    }

    @Override
    public boolean decode(String code, boolean isTextChanged) {
        boolean hasMatch = false;
        for (int i = 0; i < childMenus.length; i++) {
            if (childMenus[i].decode(code, isTextChanged)) {
                // If several children match, each selects its tab in turn, so the last matching
                // child's tab ends up selected.
                menuTab.getTabAt(i).select();
                hasMatch = true;
            }
        }
        return hasMatch;
    }

    @Override
    public void onMenuClear() {
        for (DropDownMenuBase menu : childMenus) {
            menu.clearNotChanged();
        }
    }

    @Override
    public List<SelectItem> getSelectedValues() {
        List<SelectItem> items = new ArrayList<>();
        // getSelectedTabPosition is -1 when no tab is selected, so this gives an empty list
        // instead of indexing out of range.
        if (getSelectIndex() >= 0 && childMenus.length > getSelectIndex()) {
            items.addAll(childMenus[getSelectIndex()].getSelectedValues());
        }
        return items;
    }

    protected int getSelectIndex() {
        return menuTab.getSelectedTabPosition();
    }

    @Override
    protected void onMenuBarCreated(View menuBar) {
        super.onMenuBarCreated(menuBar);
        // Hands each child the bar and tab position this menu received.
        for (DropDownMenuBase menu : childMenus) {
            menu.initMenuBarInfo(getMenuBar(), getTabPosition());
        }
    }

    private class MoreMenuPagerAdapter extends FragmentPagerAdapter {

        public MoreMenuPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return childMenus[position].getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return childMenus[position];
        }

        @Override
        public int getCount() {
            return childMenus.length;
        }
    }
}
