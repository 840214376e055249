/*
 * Wraps a single view so providers can pass it around as an item holder.
 */
package com.ralsanex.esf.circle.baseData;

import android.view.View;

public class BaseDataItemViewHolder {
    private View view;

    public BaseDataItemViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
