/*
 * Reuses DeliverAdvertisementDialog unchanged, passing the sale and rent counts straight to its
 * constructor.
 */
package com.ralsanex.esf.utils.dialog;

import android.content.Context;

/**
 * 可投放的推广资源: 出售、出租各还有多少条; 选一项去选要投放的动态 (即 DeliverAdvertisementDialog)
 */
public class PromotionResourceDialog extends DeliverAdvertisementDialog {

    public PromotionResourceDialog(Context context, String saleNum, String rentNum) {
        super(context, saleNum, rentNum);
    }
}
