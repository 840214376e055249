/*
 * Callback that receives the single HousePicBean chosen when one picture is selected.
 */
package com.ralsanex.esf.image_tools.listener;

import com.ralsanex.esf.image_tools.bean.HousePicBean;

/**
 * <p>
 *
 * 选择特色图回调
 * <p>
 */
public interface OnSelectSinglePicListener {

    void onSelectSinglePic(HousePicBean bean);
}
