/*
 * Shows each choice of a group as a cell whose text is the bean's name and whose background and
 * text color follow its selected flag.
 */
package com.ralsanex.esf.views.menus.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.views.menus.bean.BaseMenuBean;
import com.ralsanex.esf.views.menus.bean.CustomMenuBean;

import java.util.List;

public class CustomMenuItemAdapter<T extends BaseMenuBean> extends BaseQuickAdapter<T, BaseViewHolder> {

    public CustomMenuItemAdapter(List<T> data, int spanCount) {
        super(R.layout.menu_custom_item, data);
        // the custom item fills the rest of the last grid row
        setSpanSizeLookup((gridLayoutManager, position1) -> {
            // The formula assumes the custom bean is the last element. With 7 items in 4 columns,
            // the six regular ones leave 2 cells free on their second row, so it spans 2. With 5
            // items, (5−1) mod 4 is 0, so it spans all 4 columns on a new row.
            if (data != null && data.get(position1) instanceof CustomMenuBean) {
                int mod = (data.size() - 1) % spanCount;
                return spanCount - mod;
            } else {
                return 1;
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        TextView nameTv = (TextView) helper.getView(R.id.menu_custom_item_tv);
        nameTv.setText(item.getName());
        nameTv.setBackground(ContextCompat.getDrawable(mContext, item.isSelected() ? R.drawable.shape_blue : R.drawable.shape_gray_border));
        nameTv.setTextColor(ContextCompat.getColor(mContext, item.isSelected() ? R.color.white : R.color.text_gray));
    }
}
