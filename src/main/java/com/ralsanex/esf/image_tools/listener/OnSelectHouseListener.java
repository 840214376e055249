/*
 * Receives the HouseBean chosen in the house picker; ChangeHouseFragment calls onComplete after a
 * successful selection.
 */
package com.ralsanex.esf.image_tools.listener;

import com.ralsanex.esf.house.bean.HouseBean;

/**
 * <p/>
 * 选择房源回调
 * <p>
 */
public interface OnSelectHouseListener {

    void onComplete(HouseBean houseBean);
}
