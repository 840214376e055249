/*
 * Delists one house after confirmation, passing it as a one-item list with state "-1" to the batch
 * call.
 */
package com.ralsanex.esf.house.activity

import android.content.DialogInterface

import com.ralsanex.esf.house.bean.HouseBean

class DownSingleConfirmListener(private val outer: HouseActionListener, private val item: HouseBean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        outer.activity.setHouseUpDown(arrayListOf(item), "-1")
    }
}
