/*
 * Deletes one house after confirmation by wrapping it in a single-element list for the activity's
 * batch delete call.
 */
package com.ralsanex.esf.house.activity

import android.content.DialogInterface

import com.ralsanex.esf.house.bean.HouseBean

class DeleteSingleConfirmListener(private val outer: HouseActionListener, private val item: HouseBean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        outer.activity.delHouse(arrayListOf(item))
    }
}
