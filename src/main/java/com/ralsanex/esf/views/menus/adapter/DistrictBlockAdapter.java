/*
 * Lists menu choices as single text rows, each with a fixed background color and a text color
 * chosen by the bean's selected flag. The three colors are given as color resource ids and
 * resolved through ContextCompat on every bind.
 */
package com.ralsanex.esf.views.menus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.views.menus.bean.BaseMenuBean;

import java.util.List;

public class DistrictBlockAdapter<T extends BaseMenuBean> extends BaseQuickAdapter<T, DistrictBlockAdapter.ViewHolder> {

    private Context context;
    private int bgColor, txtColor, selectedTxtColor;


    /**
     * bg, tc and tc_s are stored as the background, normal text and selected text color ids.
     */
    public DistrictBlockAdapter(Context context, List<T> data, int bg, int tc, int tc_s) {
        super(R.layout.item_menu_single, data);
        this.context = context;
        this.bgColor = bg;
        this.txtColor = tc;
        this.selectedTxtColor = tc_s;
    }


    @Override
    protected void convert(ViewHolder helper, T item) {
        helper.itemMenuSingleTv.setText(item.getName());
        helper.itemView.setBackgroundColor(ContextCompat.getColor(context, bgColor));
        helper.itemMenuSingleTv.setTextColor(ContextCompat.getColor(context, item.isSelected() ? selectedTxtColor : txtColor));
    }


    /**
     * Holder whose text field is filled by ButterKnife in the constructor, through
     * DistrictBlockAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.item_menu_single_tv)
        TextView itemMenuSingleTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
