/*
 * Shows a map of title-to-content string pairs as items, one entry per item. The HashMap is turned
 * into a list once at construction, so item order is the map's iteration order and later changes
 * to the map are not seen.
 */
package com.ralsanex.esf.image_tools.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.esf.R
import com.ralsanex.esf.utils.Utils

import java.util.HashMap

import kotlin.Pair

class PosterInfoAdapter(private val context: Context, data: HashMap<String,String> ) : BaseQuickAdapter<Pair<String,String>, BaseViewHolder>(R.layout.item_poster_info,data.toList()) {
    override fun convert(helper: BaseViewHolder, item: Pair<String, String>?) {
        helper.setText(R.id.info_title_tv,item?.first)
        helper.setText(R.id.info_content_tv,item?.second)
        val position = helper.adapterPosition
        val margin = Utils.dp2px(context,10)
        val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
        // No outer margin on the first and last items
        val left = if (position != 0 ) margin else 0
        // With three items, the left and right margins are 0 and 10dp for position 0, 10dp and
        // 10dp for position 1, and 10dp and 0 for position 2; a single item gets none.
        val right = if (position != itemCount - 1 ) margin else 0
        layoutParams.setMargins(left,0,right,0)

    }
}
