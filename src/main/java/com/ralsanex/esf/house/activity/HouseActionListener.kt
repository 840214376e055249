/*
 * Routes per-row actions from the house adapter to the activity. Each action type either calls an
 * activity method directly or first shows a confirmation dialog, whose listener makes the call
 * later. Changes to the verified and top tiers are gated on the plan quota in statBean for the
 * checked sale or rent tab, and on activity.checkLimit. Unless an early return fires, the activity
 * result is set to OK after dispatch.
 */
package com.ralsanex.esf.house.activity

import android.app.Activity
import android.content.Intent
import android.widget.RadioButton

import com.ralsanex.esf.R
import com.ralsanex.esf.house.adapter.HouseManagerAdapter
import com.ralsanex.esf.house.bean.HouseBean

class HouseActionListener(val activity: HouseManagerActivity) : HouseManagerAdapter.OnActionListener {
    override fun onAction(bean: HouseBean, type: Int) {
        if (bean.is_phouse == "1") //代理房源不可操作
        {
            // Returning here also skips setting the activity result.
            return
        }
        when (type) {
            HouseManagerAdapter.EDIT ->//编辑
            {
                val it = Intent(activity, PublishHouseActivity::class.java)
                it.putExtra("houseid", bean.getId())
                it.putExtra("properType", bean.getPropertype())
                it.putExtra("tradeType", activity.releaseType)
                it.putExtra("isPub", false)
                // The edit screen's result comes back under request code 200.
                activity.startActivityForResult(it, 200)
            }
            HouseManagerAdapter.DEL ->//删除
                activity.alertUtils.showDialog_Cancel("确认删除？", DeleteSingleConfirmListener(this, bean))

            HouseManagerAdapter.UP ->//上架
                activity.setHouseUpDown(arrayListOf(bean), "1")

            HouseManagerAdapter.DOWN ->//下架
                activity.alertUtils.showDialog_Cancel("确认下架？", DownSingleConfirmListener(this, bean))

            HouseManagerAdapter.RELEASE ->{//变认证房

                // If statBean is null, the safe call yields null, which is not 0, so the quota
                // check passes; a quota failure returns early without setting the result.
                if (activity.findViewById<RadioButton>(R.id.rb_sale).isChecked && activity.statBean?.vcountlastsale == 0) {
                    activity.showToast("您的套餐可用认证房资源为0")
                    return
                } else if (activity.findViewById<RadioButton>(R.id.rb_rent).isChecked && activity.statBean?.vcountlastrent == 0) {
                    activity.showToast("您的套餐可用认证房资源为0")
                    return
                } else if (activity.checkLimit(bean)) {
                    // An is_js value of 0, 1 or 2 needs confirmation first; any other value,
                    // including null, converts the house at once with flag "1".
                    if (bean.is_js == "0" || bean.is_js == "1" || bean.is_js == "2") {
                        activity.alertUtils.showDialog_Cancel("是否将榜眼房更变成认证房?", ToVerifiedConfirmListener(this, bean))
                    } else {
                        activity.setReleaseHouse(bean.getId(), "1")
                    }
                }
            }
            HouseManagerAdapter.CANCEL_RELEASE ->
                if (activity.checkLimit(bean)) {
                    activity.setReleaseHouse(bean.getId(), "2")
                }
            HouseManagerAdapter.TOP ->{//变榜眼房
                if (activity.findViewById<RadioButton>(R.id.rb_sale).isChecked && activity.statBean?.eyecountlastsale == 0) {
                    activity.showToast("您的套餐可用榜眼房资源为0")
                    return
                } else if (activity.findViewById<RadioButton>(R.id.rb_rent).isChecked && activity.statBean?.eyecountlastrent == 0) {
                    activity.showToast("您的套餐可用榜眼房资源为0")
                    return
                } else if (activity.checkLimit(bean)) {
                    // Same pattern with is_rec: a value of 0, 1 or 2 asks for confirmation before
                    // setHouseTopDesc is called.
                    if (bean.is_rec == "0" || bean.is_rec == "1" || bean.is_rec == "2") {
                        activity.alertUtils.showDialog_Cancel("是否将认证房更变成榜眼房?", TopDescConfirmListener(this, bean))
                    } else {
                        activity.setHouseTopDesc(bean)
                    }
                }
            }
            HouseManagerAdapter.CANCEL_TOP ->//置顶
                if (activity.checkLimit(bean)) {
                    activity.setHouseTop(bean.getId(), false, "")
                }
            HouseManagerAdapter.EDIT_TOP ->//加看点  变榜眼房
                if (activity.checkLimit(bean)) {
                    activity.setHouseTopDesc(bean)
                }
            else -> {
            }
        }
        // Also reached when only a dialog was shown or checkLimit refused, so OK does not mean a
        // change was made.
        activity.setResult(Activity.RESULT_OK)
    }
}
