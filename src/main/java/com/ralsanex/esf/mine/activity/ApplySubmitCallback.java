/*
 * Click listener that forwards a click on the title bar's submit button to
 * AuthenticationActivity.validateAndSubmit, doing nothing else itself.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Context;
import android.view.View;

/**
 * 身份认证标题栏“提交”: 检查后提交
 */
public class ApplySubmitCallback implements View.OnClickListener {
    private final AuthenticationActivity activity;

    public ApplySubmitCallback(Context context) {
        // The cast throws ClassCastException at construction if the context is not an
        // AuthenticationActivity.
        this.activity = (AuthenticationActivity) context;
    }

    @Override
    public void onClick(View v) {
        activity.validateAndSubmit();
    }
}
