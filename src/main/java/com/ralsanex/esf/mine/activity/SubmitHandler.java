/*
 * Click listener that leaves all checking and sending to CertificateActivity.checkAndSubmit, so it
 * holds no logic of its own.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Context;
import android.view.View;

/**
 * 职业资格认证标题栏“提交”: 检查后提交
 */
public class SubmitHandler implements View.OnClickListener {
    private final CertificateActivity activity;

    public SubmitHandler(Context context) {
        // The Context must be a CertificateActivity, or the cast throws.
        this.activity = (CertificateActivity) context;
    }

    @Override
    public void onClick(View v) {
        activity.checkAndSubmit();
    }
}
