/*
 * On dialog confirmation, sets every currently selected house to state "-1", the same flag that
 * single delisting uses.
 */
package com.ralsanex.esf.house.activity

import android.content.DialogInterface

class BatchDownConfirmListener(private val outer: BatchUpDownClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        outer.activity.setHouseUpDown(outer.activity.houseAdapter.getSelectList(), "-1")
    }
}
