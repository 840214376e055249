/*
 * Menu screen with two rows, each of which records an event through MobclickAgent and then opens
 * another screen: WorkAnaliseActivity or ClickNumStatisticsActivity. A tap on the title bar's back
 * button finishes the activity. onClick handles all three, and initView must run after the layout
 * is added so that findViewById finds both rows.
 */
package com.ralsanex.esf.tools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.MobclickAgent;

/**
 * 
 * 统计分析
 * 
 */
public class StatisticsActivity extends TitleActivity implements View.OnClickListener {

	private RelativeLayout mStatistics_workAnaliseRel;// 工作分析
	private RelativeLayout mStatistics_clickNumAnaliseRel;// 点击量分析

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_statistics, null));
		setTitle("统计分析");
		initView();
	}

	private void initView() {
		mStatistics_workAnaliseRel = (RelativeLayout) findViewById(R.id.statistics_workAnaliseRel);
		mStatistics_clickNumAnaliseRel = (RelativeLayout) findViewById(R.id.statistics_clickNumAnaliseRel);
		mStatistics_workAnaliseRel.setOnClickListener(this);
		mStatistics_clickNumAnaliseRel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// After the switch, every click, including both rows and back, is also passed to
		// TitleActivity.onClick.
		switch (v.getId()) {
		case R.id.statistics_workAnaliseRel:
			MobclickAgent.onEvent(getApplicationContext(), "gongzuofenxikey");
			Intent workAnaliseIn = new Intent(StatisticsActivity.this, WorkAnaliseActivity.class);
			startActivity(workAnaliseIn);
			break;
		case R.id.statistics_clickNumAnaliseRel:
			MobclickAgent.onEvent(getApplicationContext(), "dianjiliangfenxi ");
			Intent clickAnaliseIn = new Intent(StatisticsActivity.this, ClickNumStatisticsActivity.class);
			startActivity(clickAnaliseIn);
			break;
		// finish() runs here, and super.onClick(v) below still runs for the same click.
		case R.id.titlebar_back:
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

}
