/*
 * Builds a one-line summary of a house listing by joining room layout, building area, a second
 * descriptor and a price with its unit, each part followed by two spaces.
 */
package com.ralsanex.esf.image_tools.utils

import com.ralsanex.esf.house.bean.HouseBean
import com.ralsanex.esf.utils.Utils

import java.text.DecimalFormat

object HouseInfoUtil {

    fun getHouseInfoText(item: HouseBean): String {
        var roomtypemiddle = item.roomtypemiddle + "  "
        var direction = item.direction + "  "
        var price = item.price
        var assist = "万"
        if ("2" == item.tradetype) {
            assist = "元/月"
            val value = Utils.tryParseDouble(price, 0.0)
            // Example: a tradetype "2" price of 25000 becomes "2.5" with unit 万元/月. An unparsable
            // price counts as 0.0 and keeps its raw text.
            if (value >= 10000) {
                price = DecimalFormat("#.0").format(value / 10000)
                assist = "万元/月"
            }
        }
        // For "4" and "5" the layout is dropped. Other values keep the layout and the direction.
        when (item.propertype) {
            "2" -> {
                roomtypemiddle = item.roomtypemiddle + "  "
                direction = item.shoptype + "  "
            }
            "4" -> {
                roomtypemiddle = ""
                direction = item.shoptype + "  "
            }
            "5" -> {
                roomtypemiddle = ""
                direction = item.officelevel + "  "
            }
            else -> {
            }
        }
        return roomtypemiddle + item.buildingarea + "平米  " + direction + price + assist
    }
}
