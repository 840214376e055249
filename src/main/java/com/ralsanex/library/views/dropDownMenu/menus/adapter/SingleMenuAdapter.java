/*
 * Binds SimpleMenuItem rows for a menu where one item is selected, using the same row layout as
 * the multi-select adapter. Only the selected row gets a right-hand icon and the selected colour.
 * Every other row has its colour and drawable explicitly reset.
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
 * 单选菜单的列表: 选中项文字变色并在右侧打勾
 */
public class SingleMenuAdapter extends BaseQuickAdapter<SimpleMenuItem, BaseViewHolder> {

    public SingleMenuAdapter(Context context, List<SimpleMenuItem> data) {
        super(R.layout.item_menu_single, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleMenuItem item) {
        TextView tv = helper.getView(R.id.item_menu_single_tv);
        tv.setText(item.getName());
        tv.setTextColor(ContextCompat.getColor(mContext, item.isSelect()
                ? R.color.drop_down_menu_textSelectedColor : R.color.drop_down_menu_textDefaultColor));
        // Passing 0 for an unselected row clears the drawable. Recycled rows can still carry a
        // previous row's tick, so this reset must stay.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.isSelect() ? R.mipmap.drop_down_complete_icon : 0, 0);
    }
}
