/*
 * Binds HouseBean items to rows of the poster house list, showing the cover, community name, title
 * and HouseInfoUtil's summary. The share icon appears only when isShare is true; tapping it opens
 * a TEMPLATE-type PosterShareDialog for that row's house.
 */
package com.ralsanex.esf.image_tools.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.esf.R
import com.ralsanex.esf.house.bean.HouseBean
import com.ralsanex.esf.image_tools.dialog.PosterShareDialog
import com.ralsanex.esf.image_tools.utils.HouseInfoUtil
import com.ralsanex.library.utils.AsyncImageLoader

/**
 * Desc 海报列表房源adapter
 */
class HouseForToolsAdapter(private var context: Context, data:List<HouseBean>,var isShare:Boolean): BaseQuickAdapter<HouseBean, BaseViewHolder>(R.layout.item_house_for_tools,data){
    override fun convert(helper: BaseViewHolder, item: HouseBean) {
        AsyncImageLoader.getInstance(context).displayImage(item.picurl,helper.getView(R.id.item_house_iv))

        helper.setText(R.id.item_house_title_tv,item.communityname)
        helper.setText(R.id.item_house_content_tv,item.housetitle)
        helper.setText(R.id.item_house_property_tv,HouseInfoUtil.getHouseInfoText(item))
        helper.setVisible(R.id.item_house_share_iv,isShare)
        // A new listener is set on every bind, so a recycled row shares the house it currently
        // shows, not an earlier one.
        helper.getView<ImageView>(R.id.item_house_share_iv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                PosterShareDialog.build(context, PosterShareDialog.ShareType.TEMPLATE).setHouseBean(item).setImgToolsButtons(0).show()


            }

        })
    }
}
