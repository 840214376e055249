/*
 * Shows a static help screen for privacy calls by adding its layout to the title activity and
 * setting the title.
 */
package com.ralsanex.esf.customer.activity;

import android.os.Bundle;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;

/**
 * 隐私呼叫帮助
 */
public class PrivacyCallHelpActivity extends TitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局
        addView(R.layout.activity_privacy_call_help);
        //设置标题
        setTitle("隐私呼叫");
    }
}
