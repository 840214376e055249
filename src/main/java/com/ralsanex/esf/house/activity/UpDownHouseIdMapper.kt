/*
 * Maps a house bean to its id; it behaves the same as DelHouseIdMapper.
 */
package com.ralsanex.esf.house.activity

import com.ralsanex.esf.house.bean.HouseBean

object UpDownHouseIdMapper : (HouseBean) -> CharSequence {
    override fun invoke(houseBean: HouseBean): CharSequence {
        return houseBean.getId()
    }
}
