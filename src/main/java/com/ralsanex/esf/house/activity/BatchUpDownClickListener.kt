/*
 * Changes the listing state of all selected houses at once, choosing the direction from the batch
 * button's current label; nothing happens with an empty selection.
 */
package com.ralsanex.esf.house.activity

import android.view.View
import android.widget.TextView

import com.ralsanex.esf.R

class BatchUpDownClickListener(val activity: HouseManagerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.houseAdapter.getSelectList().isNotEmpty()) {
            val tv: TextView = activity.findViewById<TextView>(R.id.batch_up_down_tv)
            // A matching label lists the houses directly with "1"; any other text delists them
            // only after confirmation.
            if (tv.text == "批量上架") {
                activity.setHouseUpDown(activity.houseAdapter.getSelectList(), "1")
            } else {
                activity.checkDownAndDelList(activity.houseAdapter.getSelectList(), BatchDownConfirmListener(this))
            }
        }
    }
}
