/*
 * Shows the result of an equal-payment loan calculation, read as strings from the host activity's
 * intent extras. createView runs initView first because getIntentData writes into the found views.
 * getIntentData fills the down payment, principal, interest and monthly payment texts, switches to
 * a two-phase layout when item1 and item2 differ, and passes three whole-number percentages to
 * generateData for the pie chart. The retry button only finishes the host activity.
 */
package com.ralsanex.esf.tools.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.views.chartview.model.PieChartData;
import com.ralsanex.esf.views.chartview.model.SliceValue;
import com.ralsanex.esf.views.chartview.util.ChartUtils;
import com.ralsanex.esf.views.chartview.view.PieChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 等额息
 */
public class ViewEqulesXiFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	/** 首付 */
	private TextView mView_equlsexi_firstTv;
	/** 贷款本金 */
	private TextView mView_equlsexi_benjinTv;
	/** 利息 */
	private TextView mView_equlsexi_LixiTv;
	/** 月供 */
	private TextView mView_equlsexi_monthTv;
	/** 再试一次 */
	public Button mView_equlsexi_againbtn;
	private RelativeLayout view_equlsexi_yjhkre;
	/**
	 * Interest amount behind the pie's green slice: totalLixi by default, replaced by gg_btzlx
	 * when the two terms differ, so the chart matches the interest text.
	 */
	private double lx;
	private LinearLayout view_equlsexi_Linear;
	private TextView view_equlsexi_firstshiwuTv;
	private TextView view_equlsexi_first;
	private TextView view_equlsexi_last;
	private TextView view_equlsexi_lastshiwuTv;


	private TextView view_equlsexi_xsfbl;
	private TextView view_equlsexi_xbjbl;
	private TextView view_equlsexi_xlxbl;
	private PieChartView mPieChartView;
	private PieChartData data;
	
	
	@Override
	public View createView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_equlsexi, null, false);
		initView();
		getIntentData();
		
		return view;
	}

	
	
	/**
	 * Expects the extras to be present, with item1 and item2 as integer strings and firstPay,
	 * loanNum and the interest values as numbers; a missing or non-numeric value makes the parse
	 * calls throw.
	 */
	private void getIntentData() {
		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras();
		String firstPay = bundle.getString("firstPay");
		String loanNum = bundle.getString("loanNum");
		String monthHuan = bundle.getString("monthHuan");
		String totalLixi = bundle.getString("totalLixi");
		String item1 = bundle.getString("item1");
		String item2 = bundle.getString("item2");

		String gg_money = bundle.getString("gg_money");
		String bgg_money = bundle.getString("bgg_money");
		String gg_btzlx = bundle.getString("gg_btzlx");
		initView();
		
		int int1 = Integer.valueOf(item1);
		int int2 = Integer.valueOf(item2);
		lx = Double.valueOf(totalLixi);
		if(!item2.equals(item1)){
			view_equlsexi_Linear.setVisibility(View.VISIBLE);
			view_equlsexi_yjhkre.setVisibility(View.GONE);
			// The smaller term, in months, labels the first phase, and dividing by 12 truncates:
			// item1 240 and item2 120 give "前10年月供", and a 150-month term would give 12 years.
			if (int1 > int2) {
				view_equlsexi_first.setText("前" + Integer.valueOf(item2)
						/ 12 + "年月供");
				mView_equlsexi_LixiTv.setText(gg_btzlx+"万元");
				lx = Double.valueOf(gg_btzlx);
			} else {
				view_equlsexi_first.setText("前" + Integer.valueOf(item1)
						/ 12 + "年月供");
				mView_equlsexi_LixiTv.setText(gg_btzlx+"万元");
				lx = Double.valueOf(gg_btzlx);
			}
			
			view_equlsexi_firstshiwuTv.setText(gg_money+"元/月");
			
			// Each term is cut to whole years before subtracting, so 240 and 120 months give 10
			// years for the later phase whichever term is longer.
			view_equlsexi_last.setText("后" + Math.abs((Integer.valueOf(item1) / 12 - Integer.valueOf(item2) / 12)) + "年月供");
			view_equlsexi_lastshiwuTv.setText(bgg_money+"元/月");
			
            
	
		} else {
			
			// With equal terms the single-payment row stays as laid out and lx keeps totalLixi.
			mView_equlsexi_LixiTv.setText(totalLixi+"万元");
	
		}
		mView_equlsexi_firstTv.setText(firstPay+"万元");
		mView_equlsexi_benjinTv.setText(loanNum+"万元");
		mView_equlsexi_monthTv.setText(monthHuan+"元/月");
		
		//计算全部比例
		String str3 = String.valueOf(Math.ceil(Double.valueOf(firstPay)*0.3));
		// Each amount is scaled by 0.3 and rounded up. String.valueOf of a double always holds a
		// dot (9.0 prints "9.0"), and the text before the dot is the whole number: firstPay 30
		// gives 9, loanNum 70 gives 21, interest 40.5 gives 13.
		String s3 = str3.substring(0, str3.indexOf("."));
		String str4 = String.valueOf(Math.ceil(Double.valueOf(loanNum)*0.3));
		String s4 = str4.substring(0, str4.indexOf("."));
		String str5 = String.valueOf(Math.ceil(Double.valueOf(lx)*0.3));
		String s5 = str5.substring(0, str5.indexOf("."));
		
		int a = Integer.valueOf(s3);
		int b = Integer.valueOf(s4);
		int c = Integer.valueOf(s5);
		// all is the divisor for the three shares, so at least one amount must round up to a
		// non-zero value, or the integer division throws ArithmeticException.
		int all = a+b+c;
		
		// Shares are truncated, so their sum can fall short of 100. With 9, 21 and 13 (all 43)
		// they are 20, 48 and 30; the missing 2 goes to the down-payment share and i becomes 22.
		int i = a*100/all;
		int j = b*100/all;
		int k = c*100/all;
		int h = i+j+k;
		if(h!=100){
			i = i+(100-i-j-k);
		}
		generateData(i,j,k);
	}

	 /**
	  * Adds slices in the order interest (green), principal (blue), down payment (orange), which
	  * reverses the parameter order, and replaces the chart's data on each call.
	  */
	 private void generateData(int i, int j, int k) {
	        List<SliceValue> values = new ArrayList<SliceValue>();      
	            SliceValue sliceValue = new SliceValue(k, ChartUtils.COLOR_GREEN);
	           values.add(sliceValue);
	            SliceValue sliceValue1 = new SliceValue(j, ChartUtils.COLOR_BLUE);
	           values.add(sliceValue1);
	            SliceValue sliceValue2 = new SliceValue(i, ChartUtils.COLOR_ORANGE);
	           values.add(sliceValue2);
	        
	        data = new PieChartData(values);
	        data.setHasLabels(true);
	        data.setHasCenterCircle(true);
	        
	        data.setSlicesSpacing(0);
	        mPieChartView.setPieChartData(data);
	    }
	 
	/**
	 * 初始化数据
	 */
	private void initView() {
		// 本息结果view
		mView_equlsexi_firstTv = (TextView) view.findViewById(R.id.view_equlsexi_firstTv);
		mView_equlsexi_benjinTv = (TextView) view.findViewById(R.id.view_equlsexi_benjinTv);
		mView_equlsexi_LixiTv = (TextView) view.findViewById(R.id.view_equlsexi_LixiTv);
		mView_equlsexi_monthTv = (TextView) view.findViewById(R.id.view_equlsexi_monthTv);
		mView_equlsexi_againbtn = (Button) view.findViewById(R.id.view_equlsexi_againbtn);
		view_equlsexi_yjhkre = (RelativeLayout) view.findViewById(R.id.view_equlsexi_yjhkre);
		view_equlsexi_Linear = (LinearLayout) view.findViewById(R.id.view_equlsexi_Linear);
		
		view_equlsexi_firstshiwuTv = (TextView) view.findViewById(R.id.view_equlsexi_firstshiwuTv);
		view_equlsexi_lastshiwuTv = (TextView) view.findViewById(R.id.view_equlsexi_lastshiwuTv);
		view_equlsexi_first = (TextView) view.findViewById(R.id.view_equlsexi_first);
		view_equlsexi_last= (TextView) view.findViewById(R.id.view_equlsexi_last);
		
		mPieChartView = (PieChartView) view.findViewById(R.id.xi_itempiechartview);
		
		// Only the retry button gets a click listener here, and onClick ignores any other id.
		mView_equlsexi_againbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 再次计算
		case R.id.view_equlsexi_againbtn:
			MobclickAgent.onEvent(getActivity(), "chognxinjisuankey");
			getActivity().finish();
			break;
		}
	}

}
