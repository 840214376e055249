/*
 * Multi-choice list menu: tapping a row toggles its selection flag, the reset button clears all
 * flags, and the submit button joins the codes of the selected items into a single SelectItem
 * under key. The item list is shared with MultiMenuAdapter and changed in place, so each change is
 * followed by notifyDataSetChanged. Codes are not decoded back into a selection, since decode
 * always returns false.
 */
package com.ralsanex.library.views.dropDownMenu.menus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.library.R;
import com.ralsanex.library.views.RecycleViewDivider;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBase;
import com.ralsanex.library.views.dropDownMenu.SelectItem;
import com.ralsanex.library.views.dropDownMenu.menus.adapter.MultiMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 多选菜单
 */

public class MultiSelectMenu extends DropDownMenuBase {

    private ArrayList<SimpleMenuItem> itemList;
    private MultiMenuAdapter adapter;
    private RecyclerView menuRv;
    private String key, title;

    public MultiSelectMenu(String title, String key, List<SimpleMenuItem> itemList) {
        // The list passed in must be an ArrayList, because it is cast here and a different List
        // type would throw ClassCastException.
        this.itemList = (ArrayList<SimpleMenuItem>) itemList;
        this.title = title;
        this.key = key;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_multi_select, null);
        menuRv = view.findViewById(R.id.menu_multi_rv);
        adapter = new MultiMenuAdapter(getContext(), itemList);
        menuRv.addItemDecoration(new RecycleViewDivider(getContext(), DividerItemDecoration.VERTICAL));
        menuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        menuRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips only the tapped item; nothing is reported until the submit button is
                // pressed.
                itemList.get(position).setSelect(!itemList.get(position).isSelect());
                adapter.notifyDataSetChanged();
            }
        });
        setOnClickListener(view);
        return view;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public OnDataResetAction buildMenuReset() {
        return new OnDataResetAction<SimpleMenuItem>() {
            @Override
            public List<SimpleMenuItem> getInitialData() {
                // Hands back the same list object the adapter shows, not a copy.
                return itemList;
            }

            @Override
            public void onResetData(List<SimpleMenuItem> initialData) {
                itemList.clear();
                itemList.addAll(initialData);
                adapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    protected void onMenuClear() {
        clearSelect();
    }


    @Override
    public boolean decode(String code, boolean isTextChanged) {
        return false;
    }

    private void setOnClickListener(View view) {
        view.findViewById(R.id.menu_multi_reset_btn).setOnClickListener(v -> {
            clearSelect();
        });
        view.findViewById(R.id.menu_multi_submit_btn).setOnClickListener(v -> {
            // Submits the whole list; complete(List) filters it down to the selected items.
            complete(itemList);
        });
    }

    public void complete(List<SimpleMenuItem> selectItems) {
        StringBuilder code = new StringBuilder();
        for (SimpleMenuItem item : selectItems) {
            if (item.isSelect()) {
                // The dash goes in front of every code but the first: selected codes 1, 3 and 7
                // give 1-3-7.
                code.append(TextUtils.isEmpty(code) ? "" : "-").append(item.getCode());
            }
        }
        // With nothing selected the code stays empty and null is passed instead of a SelectItem.
        complete(title, !TextUtils.isEmpty(code) ? new SelectItem(key, code.toString()) : null);
    }

    private void clearSelect() {
        // Only clears flags; no completion is reported, so the last submitted result stays until
        // the next submit.
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    public ArrayList<SimpleMenuItem> getItemList() {
        return itemList;
    }
}
