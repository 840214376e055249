/*
 * Single-choice list menu with two modes chosen by needReset. Without it, tapping a row completes
 * at once with the row's name as title and its code as value; with it, a tap only marks the row
 * and records selectItem, and the reset and submit buttons decide the result. The overridden
 * complete stores the submitted code in resKey, and onMenuClose rebuilds the row flags and
 * selectItem from resKey, so taps never submitted are discarded when the menu closes.
 * selectAndComplete and selectAndCompleteByName select rows from code and report them as if
 * tapped.
 */
package com.ralsanex.library.views.dropDownMenu.menus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.R;
import com.ralsanex.library.views.RecycleViewDivider;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBase;
import com.ralsanex.library.views.dropDownMenu.SelectItem;
import com.ralsanex.library.views.dropDownMenu.menus.adapter.SingleMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 单选菜单
 */

public class SingleSelectMenu extends DropDownMenuBase {

    private RecyclerView menuRv;
    private List<SimpleMenuItem> itemList;

    private boolean needReset; //是否有重置按钮
    /**
     * 点击时key
     */
    private String key;
    /**
     * 选中结果code
     */
    private String resKey;
    /**
     * 选中结果
     */
    private SimpleMenuItem selectItem;
    /**
     * Tab标题
     */
    private String title;
    private LinearLayout resetLay;
    private View.OnClickListener onItemClickListener;

    private SingleMenuAdapter adapter;


    public SingleSelectMenu(String title, String key, List<SimpleMenuItem> itemList) {
        this(title, key, itemList, false);
    }

    public SingleSelectMenu(String title, String key, List<SimpleMenuItem> itemList, boolean needReset) {
        this.itemList = itemList;
        this.title = title;
        this.key = key;
        this.needReset = needReset;
    }

    /**
     * needReset keeps its default false here, so a menu built this way always completes on tap;
     * its list starts empty and can be filled through getItemList.
     */
    public SingleSelectMenu(String title, String key) {
        this.itemList = new ArrayList<>();
        this.title = title;
        this.key = key;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_single_select, null);
        menuRv = view.findViewById(R.id.menu_single_rv);
        resetLay = view.findViewById(R.id.menu_single_reset_lay);
        // The adapter wraps itemList itself, so flag changes on its items show after
        // notifyDataSetChanged.
        adapter = new SingleMenuAdapter(getContext(), itemList);
        menuRv.addItemDecoration(new RecycleViewDivider(getContext(), DividerItemDecoration.VERTICAL));
        menuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        menuRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (needReset) {
                    selectItem = itemList.get(position);
                } else {
                    complete(itemList.get(position).getName(), new SelectItem(key, itemList.get(position).getCode()));
                }
                // Marks only the tapped row, clearing the previous one.
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setSelect(i == position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        resetLay.setVisibility(needReset ? View.VISIBLE : View.GONE);
        setOnClickListener(view);
        return view;
    }

    public void setOnClickListener(final View view) {
        view.findViewById(R.id.menu_single_reset_btn).setOnClickListener(v -> {
            selectItem = null;
            for (SimpleMenuItem item : itemList) {
                item.setSelect(false);
            }
            adapter.notifyDataSetChanged();
        });
        view.findViewById(R.id.menu_single_submit_btn).setOnClickListener(v -> {
            // With no row chosen the menu's own title is shown and null is sent in place of a
            // SelectItem.
            String complete = selectItem != null ? selectItem.getName() : title;
            complete(complete, selectItem != null ? new SelectItem(key, selectItem.getCode()) : null);
        });
    }

    @Override
    public void complete(String title, List<SelectItem> selectedValues, boolean isMenuValueChanged) {
        // An empty list leaves resKey at its previous value.
        if (!selectedValues.isEmpty()) {
            resKey = selectedValues.get(0).getValue();
        }
        super.complete(title, selectedValues, isMenuValueChanged);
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
        return false;
    }

    @Override
    public void onMenuClear() {
        // Only the row flags are cleared; selectItem and resKey keep their values, so the next
        // onMenuClose marks the last submitted row again.
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onMenuClose(boolean isSelectRsChanged) {
        super.onMenuClose(isSelectRsChanged);
        for (SimpleMenuItem menuItem : itemList) {
            // Example: after submitting code 2, tapping code 3 without submitting and then closing
            // marks code 2 again and points selectItem back to it. Every item code must be
            // non-null, since equals is called on it; while resKey is null, no row is marked.
            menuItem.setSelect(menuItem.getCode().equals(resKey));
            if ((menuItem.getCode().equals(resKey))) {
                selectItem = menuItem;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public List<SimpleMenuItem> getItemList() {
        return itemList;
    }

    public SimpleMenuItem getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(SimpleMenuItem selectItem) {
        this.selectItem = selectItem;
    }

    public void selectAndComplete(String code) {
        SimpleMenuItem completeData = null;
        for (SimpleMenuItem item : itemList) {
            // When no row has this code, every row is cleared and nothing is completed.
            item.setSelect(item.getCode().equals(code));
            if (item.getCode().equals(code)) {
                completeData = item;
            }
        }
        adapter.notifyDataSetChanged();
        if (completeData != null) {
            complete(completeData.getName(), new SelectItem(key, completeData.getCode()));
        }
    }

    public void selectAndCompleteByName(String title) {
        SimpleMenuItem completeData = null;
        for (SimpleMenuItem item : itemList) {
            // Rows are matched by name; if several share it, all are marked and the last one is
            // completed.
            item.setSelect(item.getName().equals(title));
            if (item.getName().equals(title)) {
                completeData = item;
            }
        }
        adapter.notifyDataSetChanged();
        if (completeData != null) {
            complete(completeData.getName(), new SelectItem(key, completeData.getCode()));
        }
    }

    public SingleSelectMenu setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
        return this;
    }
}
