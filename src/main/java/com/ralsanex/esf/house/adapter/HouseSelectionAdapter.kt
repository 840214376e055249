/*
 * Shows option rows, each with a name and a check icon drawn from the entity's isSelected flag.
 */
package com.ralsanex.esf.house.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.esf.R
import com.ralsanex.esf.house.bean.HouseOptionBean

class HouseSelectionAdapter(data:ArrayList<HouseOptionBean.OptionEntity>):BaseQuickAdapter<HouseOptionBean.OptionEntity,BaseViewHolder>(R.layout.item_house_selection,data) {

    override fun convert(helper: BaseViewHolder, item: HouseOptionBean.OptionEntity) {
        helper.setText(R.id.tv_item_house_selection,item.name)

        helper.setImageResource(R.id.iv_item_house_selection,if (item.isSelected) R.mipmap.house_selection_selected else R.mipmap.house_selection_normal)

        // Only the icon is registered as a child click target, so taps on it reach the owner's
        // item child click listener, which has to change isSelected and refresh the row.
        helper.addOnClickListener(R.id.iv_item_house_selection)


    }
}
