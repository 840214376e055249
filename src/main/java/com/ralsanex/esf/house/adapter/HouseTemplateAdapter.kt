/*
 * Draws one row per description template for HouseTemplateActivity, which owns the selection and
 * refreshes the list after it changes isChecked.
 */
package com.ralsanex.esf.house.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.esf.R
import com.ralsanex.esf.house.bean.HouseOptionBean

class HouseTemplateAdapter(data:List<HouseOptionBean.TempletData>?,val tradeType:Int) : BaseQuickAdapter<HouseOptionBean.TempletData,BaseViewHolder>(R.layout.item_house_template,data) {
    override fun convert(helper: BaseViewHolder, item: HouseOptionBean.TempletData) {
        // tradeType is fixed at construction: 2 shows the rent icon, and any other value,
        // including the default 1, shows the sale icon.
        helper.setImageResource(R.id.iv_tmp_type,if (tradeType == 2) R.mipmap.icon_tmp_rent else R.mipmap.icon_tmp_sale)
        helper.setText(R.id.tv_tmp_name,item.name)
        helper.setImageResource(R.id.iv_select,if (item.isChecked)  R.mipmap.house_selection_selected else R.mipmap.house_selection_normal)
    }
}
