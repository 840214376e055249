package com.ralsanex.esf.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 可投放的推广资源: 出售、出租各还有多少条
 */
public class PromotionResourceDialog extends AlertDialog {

    public PromotionResourceDialog(Context context, String saleNum, String rentNum) {
        super(context);
        setTitle("可投放资源");
        setMessage("出售房源 " + saleNum + " 条\n出租房源 " + rentNum + " 条");
        setButton(BUTTON_POSITIVE, "知道了", (dialog, which) -> dismiss());
    }
}
