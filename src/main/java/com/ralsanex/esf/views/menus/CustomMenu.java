/*
 * Drop-down filter menu that shows groups of selectable items in a vertical list and reports a
 * title plus the chosen items through complete when the user submits. The groups in menuDataList
 * are shared by the adapter, the clear and submit handlers, the reset action and onMenuClear.
 * Selection flags are changed in place on the items, so the list shows them after
 * notifyDataSetChanged. The reset action refreshes menuAdapter, which only createView assigns.
 */
package com.ralsanex.esf.views.menus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.views.menus.adapter.CustomMenuChildAdapter;
import com.ralsanex.esf.views.menus.bean.BaseMenuBean;
import com.ralsanex.esf.views.menus.bean.CustomMenuBean;
import com.ralsanex.esf.views.menus.bean.MultiMenuBean;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBase;
import com.ralsanex.library.views.dropDownMenu.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自定义的选择菜单
 */
public class CustomMenu<T extends BaseMenuBean> extends DropDownMenuBase {
    private String title;
    private List<MultiMenuBean<T>> menuDataList = new ArrayList<>();

    private CustomMenuChildAdapter menuAdapter;

    public CustomMenu(String title, List<MultiMenuBean<T>> menuDataList) {
        this.title = title;
        this.menuDataList = menuDataList;
    }

    public CustomMenu(MultiMenuBean<T> menuBean) {
        // Single-group form: the menu title is taken from that group.
        this(menuBean.getTitle(), Collections.singletonList(menuBean));
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_custom, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.custom_menu_rv);

        menuAdapter = new CustomMenuChildAdapter<>(menuDataList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(menuAdapter);

        TextView clearTv = view.findViewById(R.id.custom_menu_clear_tv);
        // Clearing only unselects the items and redraws the list; nothing is passed to complete
        // until submit is pressed.
        clearTv.setOnClickListener(v -> {
            for (MultiMenuBean<T> menuBeanData : menuDataList) {
                for (T itemData : menuBeanData.getData()) {
                    itemData.setSelected(false);
                }
            }
            menuAdapter.notifyDataSetChanged();
        });

        TextView submitTv = view.findViewById(R.id.custom_menu_submit_tv);
        submitTv.setOnClickListener(v -> {
            // Starts from the menu title; each selected item may then replace it, so the last
            // selected item decides the result.
            String title = getTitle();
            List<SelectItem> selectItemList = new ArrayList<>();
            for (MultiMenuBean<T> menuBeanData : menuDataList) {
                boolean findCustom = false;
                for (T itemData : menuBeanData.getData()) {
                    if (itemData.isSelected()) {
                        SelectItem selectItem = new SelectItem(itemData.getName(), itemData.getCode());
                        selectItemList.add(selectItem);
                        if (itemData instanceof CustomMenuBean) {
                            findCustom = true;
                            title = ((CustomMenuBean) itemData).getTitle();
                        } else {
                            // selectItemList spans all groups, so this counts every selection so
                            // far. Selecting only "A" gives title "A". Selecting "A" then "B"
                            // gives the menu title when "B" is checked.
                            title = selectItemList.size() == 1 ? itemData.getName() : getTitle();
                        }
                    }
                }
                // a selected custom item appends the listener's custom result
                if (findCustom && menuBeanData.isUseCustom()) {
                    // Listener items are added only when the group allows custom input and one of
                    // its custom items was selected. A null result is ignored. Added items raise
                    // the list size that later title checks use.
                    if (onBuildCustomResultListener != null) {
                        List<SelectItem> selectItems = onBuildCustomResultListener.buildCustomResult();
                        if (selectItems != null) {
                            selectItemList.addAll(selectItems);
                        }
                    }
                }
            }
            complete(title, selectItemList);
        });
        return view;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public OnDataResetAction buildMenuReset() {
        // getInitialData hands back the live list itself. onResetData copies group by group by
        // index, so initialData must hold at least as many groups, in the same order. It refills
        // each group's items in place and restores its custom left and right values.
        return new OnDataResetAction<MultiMenuBean<T>>() {
            @Override
            public List<MultiMenuBean<T>> getInitialData() {
                return menuDataList;
            }

            @Override
            public void onResetData(List<MultiMenuBean<T>> initialData) {
                for (int i = 0; i < menuDataList.size(); i++) {
                    menuDataList.get(i).getData().clear();
                    menuDataList.get(i).getData().addAll(initialData.get(i).getData());
                    menuDataList.get(i).setCustomLeftValue(initialData.get(i).getCustomLeftValue());
                    menuDataList.get(i).setCustomRightValue(initialData.get(i).getCustomRightValue());
                }
                menuAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public boolean decode(String code, boolean menuChanged) {
        // Returns false for every code, so no selection is restored from a code string.
        return false;
    }

    @Override
    protected void onMenuClear() {
        // Unlike the clear button, this does not refresh the adapter.
        for (MultiMenuBean<T> menuBeanData : menuDataList) {
            for (T t : menuBeanData.getData()) {
                t.setSelected(false);
            }
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public CustomMenu<T> setOnBuildCustomResultListener(OnBuildCustomResultListener onBuildCustomResultListener) {
        this.onBuildCustomResultListener = onBuildCustomResultListener;
        return this;
    }

    public interface OnBuildCustomResultListener {
        List<SelectItem> buildCustomResult();
    }

    private OnBuildCustomResultListener onBuildCustomResultListener;
}
