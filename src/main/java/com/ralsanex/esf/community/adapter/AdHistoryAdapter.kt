/*
 * Binds each ad history item to an item_ad_history row. The title and udate fields go straight
 * into two text views. The check_status and delivery_status codes are each mapped to a fixed label
 * and text color.
 */
package com.ralsanex.esf.community.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.esf.R
import com.ralsanex.esf.community.bean.AdHistoryBean

/**
 * The context is kept only to resolve color resources in convert.
 */
class AdHistoryAdapter(private val context: Context, data: List<AdHistoryBean.AdHistoryItem>)
    : BaseQuickAdapter<AdHistoryBean.AdHistoryItem, BaseViewHolder>(R.layout.item_ad_history, data) {
    /**
     * Runs for each row as it is shown; row views may be reused from earlier items, so each branch
     * sets the text and the color together.
     */
    override fun convert(helper: BaseViewHolder, item: AdHistoryBean.AdHistoryItem) {
        helper.setText(R.id.ad_history_title_tv, item.title)
        helper.setText(R.id.ad_history_sub_tv, item.udate)

        // Codes are compared as strings; a value other than "1", "2" or "3" matches no branch and
        // sets nothing on the check view.
        when (item.check_status) {
            "1" -> {
                //待审核
                helper.setText(R.id.ad_history_check_tv, "审核中")
                helper.setTextColor(R.id.ad_history_check_tv, ContextCompat.getColor(context, R.color.text_yellow))
            }
            "2" -> {
                //审核通过
                helper.setText(R.id.ad_history_check_tv, "审核通过")
                helper.setTextColor(R.id.ad_history_check_tv, ContextCompat.getColor(context, R.color.text_green))
            }
            "3" -> {
                //审核未通过
                helper.setText(R.id.ad_history_check_tv, "审核未通过")
                helper.setTextColor(R.id.ad_history_check_tv, ContextCompat.getColor(context, R.color.text_red))
            }
        }

        // Delivery codes "2" to "4" share the gray color and differ only in label; any other code
        // leaves the delivery view unchanged.
        when (item.delivery_status) {
            "1" -> {
                //投放中
                helper.setText(R.id.ad_history_delivery_tv, "投放中")
                helper.setTextColor(R.id.ad_history_delivery_tv, ContextCompat.getColor(context, R.color.color_orange))
            }
            "2" -> {
                //已暂停
                helper.setText(R.id.ad_history_delivery_tv, "已暂停")
                helper.setTextColor(R.id.ad_history_delivery_tv, ContextCompat.getColor(context, R.color.text_gray))
            }
            "3" -> {
                //未投放
                helper.setText(R.id.ad_history_delivery_tv, "未投放")
                helper.setTextColor(R.id.ad_history_delivery_tv, ContextCompat.getColor(context, R.color.text_gray))
            }
            "4" -> {
                //已删除
                helper.setText(R.id.ad_history_delivery_tv, "已删除")
                helper.setTextColor(R.id.ad_history_delivery_tv, ContextCompat.getColor(context, R.color.text_gray))
            }
        }
    }
}
