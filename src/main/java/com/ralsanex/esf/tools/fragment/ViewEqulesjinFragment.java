/*
 * Shows the result of an equal-principal loan calculation from the host activity's intent extras
 * and lets the user open a month-by-month detail screen. getIntentData copies the extras into
 * fields, fills the down payment, principal, interest, first-month payment and monthly decrease
 * texts, and adds a second payment row when item1 and item2 differ. It then builds the pie chart
 * the same way as the equal-payment result. The fields are kept because onClick later forwards
 * many of them to RepaymentDetaileActivity. createView must run initView before getIntentData,
 * because getIntentData writes into the found views.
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
import com.ralsanex.esf.tools.activity.RepaymentDetaileActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.views.chartview.model.PieChartData;
import com.ralsanex.esf.views.chartview.model.SliceValue;
import com.ralsanex.esf.views.chartview.util.ChartUtils;
import com.ralsanex.esf.views.chartview.view.PieChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 等额本金
 */
public class ViewEqulesjinFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	/** 首付 */
	private TextView mView_equlsejin_firstTv;
	/** 贷款本金 */
	private TextView mView_equlsejin_benjinTv;
	/** 利息 */
	private TextView mView_equlsejin_LixiTv;
	/** 月供 */
	private TextView mView_equlsejin_monthTv;
	/** 减少月供 */
	private TextView mView_equlsereduce_monthTv;
	/** 再试一次 */
	private Button mView_equlsejin_againbtn;
	private TextView view_equlsejin_jsfbl;
	private TextView view_equlsejin_jbjbl;
	private TextView view_equlsejin_jlxbl;

	private PieChartView mPieChartView;
	private PieChartData data;
	/**查看详情*/
	private RelativeLayout view_equlsebenJinrel;
	private String firstPay;
	private String loanNum;
	private String firstHuan;
	private String oneMonth;
	private String totallixijin;
	private String totalLixi;
	private String gg_btzlx;
	private String item1;
	private String item2;
	private String sy_lilv;
	private String gjj_lilv;
	private String jinggsyg;
	private String jinggsyj;
	private String jindsyyg;
	private String jindsyj;
	private String shangyeEdt;
	private String gongjijinEdt;
	/**
	 * First-month payment forwarded under firstHuanac: jinggsyg when the terms differ, otherwise
	 * firstHuan; every branch of getIntentData sets it.
	 */
	private String yjselect;
	private LinearLayout view_equlse_addLinear;

	private TextView view_equlseyiliujiu_monthTv;
	private TextView view_equlsereduce2_monthTv;
	private TextView view_equlsedyyg;

	@Override
	public View createView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_equlsejin, null, false);
		initView();
		getIntentData();
		return view;
	}

	/**
	 * Expects the extras to be present, with item1 and item2 as integer strings and firstPay,
	 * loanNum and totallixijin as numbers; a missing or non-numeric value makes the parse calls
	 * throw.
	 */
	private void getIntentData() {
		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras();
		firstPay = bundle.getString("firstPay");
		loanNum = bundle.getString("loanNum");
		firstHuan = bundle.getString("firstHuan");
		oneMonth = bundle.getString("oneMonth");
		totallixijin = bundle.getString("totallixijin");
		totalLixi = bundle.getString("totalLixi");
		gg_btzlx = bundle.getString("gg_btzlx");
		
		item1 = bundle.getString("item1");
		item2 = bundle.getString("item2");
		
		sy_lilv = bundle.getString("sy_lilv");
		gjj_lilv = bundle.getString("gjj_lilv");
		
		jinggsyg = bundle.getString("jinggsyg");
		jinggsyj = bundle.getString("jinggsyj");
		jindsyyg = bundle.getString("jindsyyg");
		jindsyj = bundle.getString("jindsyj");
		
		
		shangyeEdt = bundle.getString("shangyeEdt");
		gongjijinEdt = bundle.getString("gongjijinEdt");
		
		int int1 = Integer.valueOf(item1);
		int int2 = Integer.valueOf(item2);
		
		// The terms are compared as strings. When they differ the extra row is shown, and both
		// branches write the same figures, differing only in which term labels the second row.
		if(!item2.equals(item1)){
			view_equlse_addLinear.setVisibility(View.VISIBLE);
			if (int1 > int2) {
				mView_equlsejin_monthTv.setText(jinggsyg+"元/月");
				mView_equlsereduce_monthTv.setText(jinggsyj+"元");
				view_equlseyiliujiu_monthTv.setText(jindsyyg+"元/月");
				view_equlsereduce2_monthTv.setText(jindsyj+"元");
				// The second row starts the month after the shorter term ends: item1 240 and item2
				// 120 give "第121月月供".
				view_equlsedyyg.setText("第"+(Integer.valueOf(item2)+1)+"月月供");
				mView_equlsejin_LixiTv.setText(totallixijin+"万元");
				yjselect = jinggsyg;
			} else {
				view_equlsedyyg.setText("第"+(Integer.valueOf(item1)+1)+"月月供");
				mView_equlsejin_monthTv.setText(jinggsyg+"元/月");
				mView_equlsereduce_monthTv.setText(jinggsyj+"元");
				view_equlseyiliujiu_monthTv.setText(jindsyyg+"元/月");
				view_equlsereduce2_monthTv.setText(jindsyj+"元");
				mView_equlsejin_LixiTv.setText(totallixijin+"万元");
				yjselect = jinggsyg;
			}
		}else{
			// With equal terms the extra row keeps the layout's visibility, and the first-month
			// payment and monthly decrease come from firstHuan and oneMonth.
			mView_equlsejin_LixiTv.setText(totallixijin+"万元");
			mView_equlsejin_monthTv.setText(firstHuan+"元/月");
			mView_equlsereduce_monthTv.setText(oneMonth+"元");
			yjselect = firstHuan;
		}
		
		
		
		mView_equlsejin_firstTv.setText(firstPay+"万元");
		mView_equlsejin_benjinTv.setText(loanNum+"万元");
	
		
		
		//计算全部比例
		String str3 = String.valueOf(Math.ceil(Double.valueOf(firstPay)*0.3));
		// Same share computation as the equal-payment result, with totallixijin as the interest:
		// each amount is multiplied by 0.3, rounded up and cut at the dot of its double text, so
		// 30, 70 and 36 give 9, 21 and 11.
		String s3 = str3.substring(0, str3.indexOf("."));
		String str4 = String.valueOf(Math.ceil(Double.valueOf(loanNum)*0.3));
		String s4 = str4.substring(0, str4.indexOf("."));
		String str5 = String.valueOf(Math.ceil(Double.valueOf(totallixijin)*0.3));
		String s5 = str5.substring(0, str5.indexOf("."));
		
		int a = Integer.valueOf(s3);
		int b = Integer.valueOf(s4);
		int c = Integer.valueOf(s5);
		int all = a+b+c;
		
		// With 9, 21 and 11 (all 41) the truncated shares are 21, 51 and 26, which sum to 98, so i
		// is raised to 23 to close the gap.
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
	  * Slices go in the order interest (green), principal (blue), down payment (orange), the
	  * reverse of the parameters, and each call replaces the chart's data.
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
		mView_equlsejin_firstTv = (TextView) view.findViewById(R.id.view_equlsejin_firstTv);
		mView_equlsejin_benjinTv = (TextView) view.findViewById(R.id.view_equlsejin_benjinTv);
		mView_equlsejin_LixiTv = (TextView) view.findViewById(R.id.view_equlsejin_LixiTv);
		mView_equlsejin_monthTv = (TextView) view.findViewById(R.id.view_equlsejin_monthTv);
		mView_equlsereduce_monthTv = (TextView) view.findViewById(R.id.view_equlsereduce_monthTv);
		
		
		view_equlse_addLinear = (LinearLayout) view.findViewById(R.id.view_equlse_addLinear);
		view_equlseyiliujiu_monthTv = (TextView) view.findViewById(R.id.view_equlseyiliujiu_monthTv);
		view_equlsereduce2_monthTv = (TextView) view.findViewById(R.id.view_equlsereduce2_monthTv);
		view_equlsedyyg = (TextView) view.findViewById(R.id.view_equlsedyyg);
		
		
		mView_equlsejin_againbtn = (Button) view.findViewById(R.id.view_equlsejin_againbtn);
		
		view_equlsebenJinrel = (RelativeLayout) view.findViewById(R.id.view_equlsebenJinrel);
		
		
		mPieChartView = (PieChartView) view.findViewById(R.id.jin_piechartview);
		// Both the retry button and the details row route to onClick.
		mView_equlsejin_againbtn.setOnClickListener(this);
		view_equlsebenJinrel.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 再次计算
		case R.id.view_equlsejin_againbtn:
			MobclickAgent.onEvent(getActivity(), "chognxinjisuankey");
			// Finishing the host activity returns to the screen below it in the back stack.
			getActivity().finish();
			break;
			//还款详情
		case R.id.view_equlsebenJinrel:
			// firstPay and loanNum may have decimals; their sum is cut to whole 万. For example,
			// "30" and "70" give totalnum 100, and "29" and "66.5" give 95.
			int totalnum = (int) (Double.valueOf(firstPay)+Double.valueOf(loanNum));
			Intent intent = new Intent(getActivity(), RepaymentDetaileActivity.class);
			intent.putExtra("totalnum", totalnum);
			intent.putExtra("firstPayac", firstPay);
			intent.putExtra("loanNumac", loanNum); 
			intent.putExtra("totallixijinac", totallixijin);
			
			intent.putExtra("firstHuanac", firstHuan);
			
			intent.putExtra("shangyeEdt", shangyeEdt);
			intent.putExtra("gongjijinEdt", gongjijinEdt);
			
			// A second putExtra with the same key replaces the first, so the detail screen gets
			// yjselect under firstHuanac rather than firstHuan.
			intent.putExtra("firstHuanac", yjselect);
			
			if(!item2.equals(item1)){
				// The interest difference is sent as an int, so gg_btzlx, totalLixi and
				// totallixijin must be whole-number strings here, even though the pie parses them
				// as doubles; for example, totalLixi 50 and totallixijin 42 send 8.
				intent.putExtra("accrual1ac", Integer.valueOf(gg_btzlx) - Integer.valueOf(totallixijin));
			}else {
				intent.putExtra("accrual1ac", Integer.valueOf(totalLixi) - Integer.valueOf(totallixijin));
			}
			// The terms and the sy_lilv and gjj_lilv extras pass through unchanged for the detail
			// screen.
			intent.putExtra("item1", item1);
			intent.putExtra("item2", item2);
			intent.putExtra("sy_lilv", sy_lilv);
			intent.putExtra("gjj_lilv", gjj_lilv);
			getActivity().startActivity(intent);
			break;
		}
	}
}
