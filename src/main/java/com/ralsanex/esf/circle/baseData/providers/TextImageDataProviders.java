/*
 * Fills the text-and-image row; it is registered under provider tag type "1". bindView picks the
 * grid's column count from the number of pictures, then attaches a new ImageAdapter that reads the
 * URLs from the same bean. When the pic list is null or empty, bindView leaves the grid untouched
 * and only returns the root view.
 */
package com.ralsanex.esf.circle.baseData.providers;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.baseData.BaseDataItemProvider;
import com.ralsanex.esf.circle.baseData.BaseDataItemViewHolder;
import com.ralsanex.esf.circle.baseData.BaseDataOption;
import com.ralsanex.esf.circle.baseData.BaseDataProviderTag;
import com.ralsanex.esf.circle.baseData.adapter.ImageAdapter;
import com.ralsanex.esf.circle.baseData.bean.TextImageDataBean;

@BaseDataProviderTag(type = "1")
public class TextImageDataProviders extends BaseDataItemProvider<TextImageDataBean, TextImageDataProviders.ViewHolder> {

    @Override public View bindView(Context context, int position, final TextImageDataBean dataBean,
                                   ViewHolder viewHolder, BaseDataOption option) {

        if (dataBean.getPic() != null && dataBean.getPic().size() > 0) {
            // For example, 1 picture gives one column, 2 or 4 give two (four form a 2x2 block),
            // and 3 or 5 and more give three.
            int spanCount = 3;
            if (dataBean.getPic().size() == 1) {
                spanCount = 1;
            } else if (dataBean.getPic().size() == 4 || dataBean.getPic().size() == 2) {
                spanCount = 2;
            }
            GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
            viewHolder.itemRv.setLayoutManager(layoutManager);
            viewHolder.itemRv.setItemAnimator(new DefaultItemAnimator());
            // Lets the outer list keep the scroll gesture over the nested grid.
            viewHolder.itemRv.setNestedScrollingEnabled(false);
            // autoWidth stays on here, so ImageAdapter makes cells wider for spans 1 and 2, unlike
            // the house row.
            ImageAdapter imageAdapter = new ImageAdapter(context, dataBean, spanCount);
            viewHolder.itemRv.setAdapter(imageAdapter);
        }
        return viewHolder.getView();
    }

    @Override public ViewHolder createViewHolder(Context context) {
        View view = View.inflate(context, R.layout.item_data_text_img, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends BaseDataItemViewHolder {
        @BindView(R.id.text_img_item_rv) RecyclerView itemRv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
