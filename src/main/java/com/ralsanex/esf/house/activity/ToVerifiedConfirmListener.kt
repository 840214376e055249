/*
 * After confirmation, converts the stored house by calling setReleaseHouse with its id and flag
 * "1", as the direct path does.
 */
package com.ralsanex.esf.house.activity

import android.content.DialogInterface

import com.ralsanex.esf.house.bean.HouseBean

class ToVerifiedConfirmListener(private val outer: HouseActionListener, private val item: HouseBean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        outer.activity.setReleaseHouse(this.item.getId(), "1")
    }
}
