/*
 * Supplies a fixed one-entry result list for a custom menu, pairing the key "defineprice" with the
 * value "1".
 */
package com.ralsanex.esf.house.activity

import com.ralsanex.esf.views.menus.CustomMenu
import com.ralsanex.library.views.dropDownMenu.SelectItem

object AuctionMenuResultBuilder : CustomMenu.OnBuildCustomResultListener {
    override fun buildCustomResult(): List<SelectItem> {
        return arrayListOf(SelectItem("defineprice", "1"))
    }
}
