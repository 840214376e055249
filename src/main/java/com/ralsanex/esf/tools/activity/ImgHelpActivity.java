/*
 * Shows a fixed help page by inflating the help layout into the TitleActivity content area and
 * setting the title to 帮助说明.
 */
package com.ralsanex.esf.tools.activity;

import android.os.Bundle;
import android.view.View;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;

/**
 * 图片帮助页面
 *
 */
public class ImgHelpActivity extends TitleActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_imghelp, null);
        addView(view);
        setTitle("帮助说明");

    }

}
