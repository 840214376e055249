/*
 * Renders a horizontal strip of house tags, one TextView per TagBean. The text is the tag name,
 * and the text color and a 1dp outline both come from the tag's style string. BaseQuickAdapter
 * inflates item_data_house_tag for each row and builds the nested ViewHolder. That holder's
 * constructor binds tagTv through ButterKnife before convert fills it.
 */
package com.ralsanex.esf.circle.baseData.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.baseData.bean.HouseDataBean;
import com.ralsanex.esf.utils.DisplayUtils;

import java.util.List;

public class HouseTagAdapter extends BaseQuickAdapter<HouseDataBean.TagBean, HouseTagAdapter.ViewHolder> {
    /**
     * Kept for the drawable lookup and the dp-to-pixel conversion in convert.
     */
    private Context context;
    public HouseTagAdapter(Context context, List<HouseDataBean.TagBean> data) {
        super(R.layout.item_data_house_tag, data);
        this.context = context;
    }

    @Override protected void convert(HouseTagAdapter.ViewHolder helper, HouseDataBean.TagBean item) {
        helper.tagTv.setText(item.getName());
        // getStyle must be a color string that Color.parseColor accepts, such as "#FF6600";
        // otherwise parseColor throws IllegalArgumentException while the row is bound.
        helper.tagTv.setTextColor(Color.parseColor(item.getStyle()));
        // mutate so each tag keeps its own stroke color instead of sharing the resource state
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_corner).mutate();
        drawable.setStroke(DisplayUtils.dip2px(context, 1), Color.parseColor(item.getStyle()));
        helper.tagTv.setBackground(drawable);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.house_tag_tv) TextView tagTv;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
