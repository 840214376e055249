/*
 * On click, when the adapter has selected houses, passes them to the activity's check-and-confirm
 * step, which leads to deletion.
 */
package com.ralsanex.esf.house.activity

import android.view.View

class BatchDeleteClickListener(val activity: HouseManagerActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.houseAdapter.getSelectList().isNotEmpty()) {
            activity.checkDownAndDelList(activity.houseAdapter.getSelectList(), BatchDeleteConfirmListener(this))
        }
    }
}
