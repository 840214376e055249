/*
 * Callback the adapter hands to bindBaseView, taking a bean and its list position.
 */
package com.ralsanex.esf.circle.baseData;

import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;

public interface OnDeleteItemListener {
    void onDeleteItem(BaseDataBean bean,int position);
}
