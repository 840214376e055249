/*
 * Maps a house bean to its id as a character sequence.
 */
package com.ralsanex.esf.house.activity

import com.ralsanex.esf.house.bean.HouseBean

object DelHouseIdMapper : (HouseBean) -> CharSequence {
    override fun invoke(houseBean: HouseBean): CharSequence {
        return houseBean.getId()
    }
}
