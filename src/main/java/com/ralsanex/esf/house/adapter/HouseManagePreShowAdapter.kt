/*
 * Binds each reliability entry's community name and three counts to an item_house_manage_reliable
 * row; the adapter only displays the list it is given.
 */
package com.ralsanex.esf.house.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.esf.R
import com.ralsanex.esf.house.bean.HouseManagePreShowBean

class HouseManagePreShowAdapter(data:List<HouseManagePreShowBean.ReliableinfoBean>) : BaseQuickAdapter<HouseManagePreShowBean.ReliableinfoBean,BaseViewHolder>(
    R.layout.item_house_manage_reliable,data) {
    override fun convert(helper: BaseViewHolder, item: HouseManagePreShowBean.ReliableinfoBean) {
        helper.setText(R.id.tv_reliable_house_name,item.communityname)
        // The counts go straight to setText, so each is shown exactly as the bean holds it.
        helper.setText(R.id.tv_reliable_publish_house_value,item.countup)
        helper.setText(R.id.tv_reliable_top_house_value,item.countrz)
        helper.setText(R.id.tv_reliable_count,item.totalhits)
    }
}
