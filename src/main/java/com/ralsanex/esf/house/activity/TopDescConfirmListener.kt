/*
 * After confirmation, applies setHouseTopDesc to the stored house, the same call the unconfirmed
 * path makes.
 */
package com.ralsanex.esf.house.activity

import android.content.DialogInterface

import com.ralsanex.esf.house.bean.HouseBean

class TopDescConfirmListener(private val outer: HouseActionListener, private val item: HouseBean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        outer.activity.setHouseTopDesc(item)
    }
}
