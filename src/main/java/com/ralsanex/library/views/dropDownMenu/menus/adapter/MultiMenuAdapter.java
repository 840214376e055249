/*
 * Binds a list of SimpleMenuItem rows into the item_menu_single layout for a menu where several
 * items can be selected. Each row's single TextView shows the item name. Its colour and right-hand
 * drawable follow the item's selected flag, so a selected and an unselected row are both marked.
 */
package com.ralsanex.library.views.dropDownMenu.menus.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.library.R;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;

import java.util.List;

/**
 * 多选菜单的列表: 每项右侧一个勾选框
 */
public class MultiMenuAdapter extends BaseQuickAdapter<SimpleMenuItem, BaseViewHolder> {

    public MultiMenuAdapter(Context context, List<SimpleMenuItem> data) {
        super(R.layout.item_menu_single, data);
        // The context is stored in the base adapter's field because convert needs it for
        // ContextCompat.getColor.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleMenuItem item) {
        TextView tv = helper.getView(R.id.item_menu_single_tv);
        tv.setText(item.getName());
        tv.setTextColor(ContextCompat.getColor(mContext, item.isSelect()
                ? R.color.drop_down_menu_textSelectedColor : R.color.drop_down_menu_textDefaultColor));
        // The right drawable is always one of two icons, never none; the 0 arguments leave the
        // left, top and bottom drawables empty.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                item.isSelect() ? R.mipmap.drop_down_selected_icon : R.mipmap.drop_down_unselected_icon, 0);
    }
}
