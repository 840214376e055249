/*
 * Shows the About screen with the app version from Utils.getVersion.
 */
package com.ralsanex.esf.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppConfig;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.Utils;

/**
 * 关于我们
 */
public class MineAboutActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_mine_about, null));
		setTitle("关于我们");
		// When AppConfig.URL_TYPE is 2, the version text gets a " 测试" suffix; otherwise it shows
		// the version alone.
		String tag = AppConfig.URL_TYPE == 2 ? " 测试" : "";
		((TextView) findViewById(R.id.tv_mine_about_version)).setText(Utils.getVersion(this) + tag);
	}

}
