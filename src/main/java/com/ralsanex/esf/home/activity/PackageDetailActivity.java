/*
 * Shows a fixed help page, opened from the help icon in the package list, that explains daily
 * refresh, listing quota and tag features. onCreate adds the layout, sets the title and fills
 * three TextViews with constant text passed through Html.fromHtml.
 */
package com.ralsanex.esf.home.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;

public class PackageDetailActivity extends TitleActivity {

    private TextView detail_flush;
    private TextView detail_up;
    private TextView detail_xintui_jishou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_packagedetail, null));
        setTitle("套餐说明");
        initView();
    }

    private void initView() {
        detail_flush = (TextView) findViewById(R.id.detail_flush);
        detail_up = (TextView) findViewById(R.id.detail_up);
        detail_xintui_jishou = (TextView) findViewById(R.id.detail_xintui_jishou);

        // setData must run after the lookups above, since it writes to those fields.
        setData();
    }

    private void setData() {
        detail_flush.setText(Html.fromHtml("刷新房源后可使您的房源排名更靠前，更多买房/租房的用户看到您的房源信息，增加曝光几率"));
        detail_up.setText(Html.fromHtml("可以发布房源信息到新浪二手房平台的房源数量"));
        detail_xintui_jishou.setText(Html.fromHtml("给发布的房源贴标签，买房/租房的用户可以通过标签搜索到带有标签的房源"));
    }
}
