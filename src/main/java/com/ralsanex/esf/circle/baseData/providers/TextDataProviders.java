/*
 * Provides the plain-text row of the data list; it is registered under provider tag type "0".
 * createViewHolder inflates item_data_text into a ViewHolder. bindView writes nothing from the
 * TextDataBean and returns the holder's root view, so the row shows what the layout and the base
 * holder supply.
 */
package com.ralsanex.esf.circle.baseData.providers;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.baseData.BaseDataItemProvider;
import com.ralsanex.esf.circle.baseData.BaseDataItemViewHolder;
import com.ralsanex.esf.circle.baseData.BaseDataOption;
import com.ralsanex.esf.circle.baseData.BaseDataProviderTag;
import com.ralsanex.esf.circle.baseData.bean.TextDataBean;

@BaseDataProviderTag(type = "0")
public class TextDataProviders extends BaseDataItemProvider<TextDataBean, TextDataProviders.ViewHolder> {
    @Override public View bindView(Context context, int position, final TextDataBean dataBean, ViewHolder viewHolder,
                                   BaseDataOption option) {
        return viewHolder.getView();
    }

    @Override public ViewHolder createViewHolder(Context context) {
        View view = View.inflate(context, R.layout.item_data_text, null);
        return new ViewHolder(view);
    }

    static class ViewHolder extends BaseDataItemViewHolder {
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
