/*
 * Binds ad promotion records into list rows through BaseQuickAdapter. For each item, convert turns
 * string status codes into labels, text colors, icons and visibility, loads the picture with
 * Glide, and fills the exposure and pv counters, falling back to "0" whenever a level is null.
 * Taps on the row's controls go to a single AdPromotionListener held by the adapter.
 * setOnAdPromotionListener must run before any row can be tapped. Click handlers are reattached on
 * every bind, so each one acts on the item currently shown.
 */
package com.ralsanex.esf.community.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.esf.R
import com.ralsanex.esf.community.bean.AdPromotionBean

/**
 * The data list is handed to the base adapter as its backing list. The JvmName gives this
 * property's getter a separate JVM name so it does not collide with the base adapter's own
 * getData.
 */
class AdPromotionAdapter(val context: Context, @get:JvmName("getData_2") val data: ArrayList<AdPromotionBean>) :
    
    BaseQuickAdapter<AdPromotionBean, BaseViewHolder>(R.layout.item_adpromotion, data) {
    /**
     * Because this is lateinit, any tap that reaches the listener before setOnAdPromotionListener
     * has run throws UninitializedPropertyAccessException.
     */
    private lateinit var adPromotionListener: AdPromotionListener
    
    fun setOnAdPromotionListener(adPromotionListener: AdPromotionListener) {
        this.adPromotionListener = adPromotionListener
    }
    
    override fun convert(helper: BaseViewHolder, item: AdPromotionBean) {
        // Trade type "1" selects the first label; every other value, null included, gets the
        // second.
        if ("1" == item.tradetype) {
            //设置房源类型
            helper.getView<TextView>(R.id.tvAdHouseType).setText("二手房投放")
        } else {
            helper.getView<TextView>(R.id.tvAdHouseType).setText("租房投放")
        }
        // Each of the three check statuses gets its own text color; any other value leaves the
        // view's current text color unchanged.
        when (item.check_status) {
            "1" ->
                helper.getView<TextView>(R.id.tvAdState).setTextColor(Color.parseColor("#FFFAB862"))
            "2" ->
                helper.getView<TextView>(R.id.tvAdState).setTextColor(Color.parseColor("#FF48B368"))
            "3" ->
                helper.getView<TextView>(R.id.tvAdState).setTextColor(Color.parseColor("#FFFF1C1C"))
        }
        
        helper.getView<TextView>(R.id.tvAdState).setText(item.checkStatusName)
        
        // Delivery status picks the icon and whether the remaining-time row shows; only "1" shows
        // it, filled from timeLeaveText, and a value outside 1 to 3 changes neither.
        if ("1" == item.delivery_status) {
            helper.getView<ImageView>(R.id.ivAdState).setImageResource(R.mipmap.icon_ad_promotion)
            helper.getView<LinearLayout>(R.id.llAdRemainTime).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tvAdRemainTime).setText(item.timeLeaveText)
        } else if ("2" == item.delivery_status) {
            helper.getView<ImageView>(R.id.ivAdState).setImageResource(R.mipmap.icon_ad_pause)
            helper.getView<LinearLayout>(R.id.llAdRemainTime).visibility = View.GONE
            
        } else if ("3" == item.delivery_status) {
            helper.getView<ImageView>(R.id.ivAdState).setImageResource(R.mipmap.icon_ad_nopromotion)
            helper.getView<LinearLayout>(R.id.llAdRemainTime).visibility = View.GONE
        }
        
        
        // Glide loads picurl asynchronously into this row's image view, so a rebound row starts a
        // new load into the same view.
        Glide.with(context).load(item.picurl).into(helper.getView<ImageView>(R.id.rivAdHousePic))
        helper.getView<TextView>(R.id.tvAddHouseTitle).setText(item.title)
        helper.getView<TextView>(R.id.tvAddHouseDesc).setText(item.description)
        
        //推送量
        if (item.statistics != null) {
            if (item.statistics.yesterday != null) {
                if (item.statistics.yesterday.exposure != null) {
                    helper.getView<TextView>(R.id.tvAdLastDayPush).setText(item.statistics.yesterday.exposure)
                } else {
                    helper.getView<TextView>(R.id.tvAdLastDayPush).setText("0")
                }
            } else {
                helper.getView<TextView>(R.id.tvAdLastDayPush).setText("0")
            }
            if (item.statistics.total != null) {
                if (item.statistics.total.exposure != null) {
                    helper.getView<TextView>(R.id.tvAdTotalPush).setText(item.statistics.total.exposure)
                } else {
                    helper.getView<TextView>(R.id.tvAdTotalPush).setText("0")
                }
            } else {
                helper.getView<TextView>(R.id.tvAdTotalPush).setText("0")
            }
        } else {
            helper.getView<TextView>(R.id.tvAdLastDayPush).setText("0")
            helper.getView<TextView>(R.id.tvAdTotalPush).setText("0")
        }
        //点击量
        if (item.statistics != null) {
            if (item.statistics.yesterday != null) {
                if (item.statistics.yesterday.pv != null) {
                    helper.getView<TextView>(R.id.tvAdLastDayClick).setText(item.statistics.yesterday.pv)
                } else {
                    helper.getView<TextView>(R.id.tvAdLastDayClick).setText("0")
                }
            } else {
                helper.getView<TextView>(R.id.tvAdLastDayClick).setText("0")
            }
            if (item.statistics.total != null) {
                if (item.statistics.total.pv != null) {
                    helper.getView<TextView>(R.id.tvAdTotalClick).setText(item.statistics.total.pv)
                } else {
                    helper.getView<TextView>(R.id.tvAdTotalClick).setText("0")
                }
            } else {
                helper.getView<TextView>(R.id.tvAdTotalClick).setText("0")
            }
        } else {
            helper.getView<TextView>(R.id.tvAdLastDayClick).setText("0")
            helper.getView<TextView>(R.id.tvAdTotalClick).setText("0")
        }
        // The stop button follows delivery status: "1" or "3" shows the stop label in gray, "2"
        // shows the start label in the app's blue, and the click handler below sends the matching
        // action.
        if ("1" == item.delivery_status || "3" == item.delivery_status) {
            helper.getView<TextView>(R.id.tvAdStop).setText("停止投放")
            helper.getView<TextView>(R.id.tvAdStop).setTextColor(Color.parseColor("#ff999999"))
        } else if ("2" == item.delivery_status) {
            helper.getView<TextView>(R.id.tvAdStop).setText("开始投放")
            helper.getView<TextView>(R.id.tvAdStop).setTextColor(context.resources.getColor(R.color.text_blue))
            helper.getView<LinearLayout>(R.id.llAdRemainTime).visibility = View.GONE
        }
        // Handlers are set anew on each bind, so each lambda captures the item now in this row and
        // not one bound earlier.
        helper.getView<TextView>(R.id.tvAdState).setOnClickListener {
            // Only check status "3" passes cancel_reason on; taps on other statuses do nothing.
            if ("3" == item.check_status) {
                //显示审核原因
                adPromotionListener.onClickStateReason(item.cancel_reason)
            }
        }
        helper.getView<TextView>(R.id.tvAdDel).setOnClickListener {
            //删除
            adPromotionListener.onClickDeleteAd(item.id)
        }
        // Sends "stop" for delivery status 1 or 3 and "start" for 2, matching the label set above;
        // any other status sends nothing.
        helper.getView<TextView>(R.id.tvAdStop).setOnClickListener {
            if ("1" == item.delivery_status || "3" == item.delivery_status) {
                adPromotionListener.onClickPauseAd(item.id, "stop")
            } else if ("2" == item.delivery_status) {
                adPromotionListener.onClickPauseAd(item.id, "start")
            }
        }
        helper.getView<TextView>(R.id.tvAdEdit).setOnClickListener {
            //修改
            adPromotionListener.onClickEditAd(item)
        }
    }
    
    /**
     * Callbacks through which the adapter hands row actions to its owner; ids and reasons are
     * passed exactly as read from the bean.
     */
    interface AdPromotionListener {
        fun onClickStateReason(reason: String)
        fun onClickDeleteAd(id: String)
        fun onClickPauseAd(id: String, type: String)
        fun onClickEditAd(data: AdPromotionBean)
    }
    
}
