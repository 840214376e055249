/*
 * Binds each HouseBean to an item_change_house row: the cover from picurl, the community name, the
 * title and a summary line built by HouseInfoUtil. The row's action icon is always the red delete
 * image, and its clicks are registered with the adapter, so the owner handles removal through the
 * child-click listener.
 */
package com.ralsanex.esf.image_tools.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.esf.R
import com.ralsanex.esf.house.bean.HouseBean
import com.ralsanex.esf.image_tools.utils.HouseInfoUtil
import com.ralsanex.library.utils.AsyncImageLoader

class AddHouseAdapter(data: List<HouseBean>?) : BaseQuickAdapter<HouseBean, BaseViewHolder>(R.layout.item_change_house, data) {
    override fun convert(helper: BaseViewHolder, item: HouseBean) {
        AsyncImageLoader.getInstance(mContext).displayImage(item.picurl,helper.getView<ImageView>(R.id.iv_cover))
        helper.setText(R.id.tv_community_name,item.communityname)
        helper.setText(R.id.tv_house_title,item.housetitle)
        helper.setText(R.id.tv_house_info,HouseInfoUtil.getHouseInfoText(item))
        helper.setImageResource(R.id.iv_change_house,R.mipmap.btn_delete_red)
        helper.addOnClickListener(R.id.iv_change_house)
    }
}
