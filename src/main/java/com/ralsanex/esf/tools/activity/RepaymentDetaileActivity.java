/*
 * Shows a month-by-month repayment schedule for a loan split into a gongjijin part and a shangye
 * part, each repaid with equal principal. onCreate reads the amounts, terms and annual rates as
 * intent extras and fills two summary lines. initList then builds a flat list of year-title rows
 * and month rows, which the nested adapter draws in a PinnedSectionListView. Each month row takes
 * its payment from getYuegong1 and its interest from getLixi1; both parse the string fields again
 * and add up per-part getnylx results. initView must run before initList, because the adapter
 * holds the same list object that Initsj fills.
 */
package com.ralsanex.esf.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.tools.bean.HouseDetaileBean;
import com.ralsanex.esf.utils.Logger;
import com.ralsanex.esf.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 每月还款详情
 * 
 */
public class RepaymentDetaileActivity extends TitleActivity {
	private PinnedSectionListView detaileListView;
	private houseDetailAdapter adapter;
	/**
	 * Shared with the adapter by reference, so every row Initsj appends here is a row the list
	 * view shows.
	 */
	private List<HouseDetaileBean> detailBeanList = new ArrayList<HouseDetaileBean>();

	private TextView repayment_tv1, repayment_tv2;
	/**
	 * Raw extras kept as strings: item1 pairs with gongjijinEdt and gjj_lilv, and item2 pairs with
	 * shangyeEdt and sy_lilv, each item being a term in months. loanNum is the whole loan in units
	 * of ten thousand. Each value is parsed again on every calculation.
	 */
	private String item1, item2, loanNum, firstHuanac, gongjijinEdt, shangyeEdt, sy_lilv, gjj_lilv;
	private double sy_lilv1, gjj_lilv1;
	/**
	 * Scratch copies of the parsed values, rewritten on each getLixi1 or getYuegong1 call;
	 * getYuegong1 reads loannum1 only after getLixi1 has set it.
	 */
	private int loannum1,  gjjitem1,  syitem2,gongjijinEdt1,shangyeEdt1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_repaymentdetail, null));
		setTitle("每月还款详情");
		initView();
		Intent intent = getIntent();
		// Missing int extras default to 1, but the string extras have no default, so
		// Integer.parseInt below throws if any of them is absent or is not a whole number.
		int totalnum = intent.getIntExtra("totalnum", 1);
		String firstPayac = intent.getStringExtra("firstPayac");
		loanNum = intent.getStringExtra("loanNumac");
		String totallixijinac = intent.getStringExtra("totallixijinac");
		firstHuanac = intent.getStringExtra("firstHuanac");
		int accrual1ac = intent.getIntExtra("accrual1ac", 1);
		item1 = intent.getStringExtra("item1");
		item2 = intent.getStringExtra("item2");
		sy_lilv = intent.getStringExtra("sy_lilv");
		gjj_lilv = intent.getStringExtra("gjj_lilv");
		shangyeEdt = intent.getStringExtra("shangyeEdt");
		gongjijinEdt=intent.getStringExtra("gongjijinEdt");
		// Monthly principal for both parts, using integer division: for example, 300000 over 360
		// months gives 833 and 200000 over 240 months gives 833, so 1666 is shown and the
		// remainders are dropped.
		int i=Integer.parseInt(gongjijinEdt)/Integer.parseInt(item1)+Integer.parseInt(shangyeEdt)/Integer.parseInt(item2);
		repayment_tv1.setText("本套房产总价" + totalnum + "万元,  首付" + firstPayac + "万元,  共需贷款"
				+ loanNum + "万元,  利息" + totallixijinac + "万元.");
		repayment_tv2.setText("月供本金:  " + i + "元   比等额本息还少:  "
				+ accrual1ac + "万元");

		// Terms in months become whole years by integer division, so a 126-month term counts as 10
		// years and its last 6 months get no rows.
		initList(Integer.valueOf(item1) / 12, Integer.valueOf(item2) / 12);
	}

	/**
	 * Interest for period j is the sum of getnylx over each part whose term still covers j, cast
	 * to int so fractions are dropped. With unequal terms, the shorter part is included up to its
	 * term plus one; at that extra period it adds zero, because getnylx's factor (month - n + 1)
	 * is 0. With equal terms, gjjitem1 is the month count for both parts.
	 */
	private int getLixi1(int j) {
		loannum1 = (int) (Double.valueOf(loanNum) * 10000);
		sy_lilv1 = Double.valueOf(sy_lilv);
		gjj_lilv1 = Double.valueOf(gjj_lilv);
		gjjitem1 = Integer.valueOf(item1);
		syitem2 = Integer.valueOf(item2);
		int result = 0;
		double result1 = 0;
		if (gjjitem1 > syitem2) {
			if (j <= syitem2 + 1) {
				result1 = getnylx(sy_lilv1, Integer.parseInt(shangyeEdt), syitem2, j)+ getnylx(gjj_lilv1, Integer.parseInt(gongjijinEdt), gjjitem1, j);
			} else {
				result1 = getnylx(gjj_lilv1, Integer.parseInt(gongjijinEdt), gjjitem1, j);
			}
		} else if (gjjitem1 < syitem2) {
			if (j <= gjjitem1 + 1) {
				result1 = getnylx(sy_lilv1, Integer.parseInt(shangyeEdt), syitem2, j) + getnylx(gjj_lilv1, Integer.parseInt(gongjijinEdt), gjjitem1, j);
			} else {
				result1 = getnylx(sy_lilv1, Integer.parseInt(shangyeEdt), syitem2, j);
			}
		} else {
			result1 = getnylx(sy_lilv1, Integer.parseInt(shangyeEdt), gjjitem1, j)+ getnylx(gjj_lilv1, Integer.parseInt(gongjijinEdt), gjjitem1, j);
		}
		result = (int) result1;
		return result;
	}

	/**
	 * Sets gjjitem1 and syitem2 from the two terms before choosing the branch; loannum1 is set by
	 * getLixi1(j), which runs before the division that reads it.
	 */
	private int getYuegong1(int j) {
		// Payment is the interest from getLixi1 plus each running part's amount divided by its
		// term, using integer division.
		int result = 0;
		gjjitem1 = Integer.valueOf(item1);
		syitem2 = Integer.valueOf(item2);
		if (gjjitem1 > syitem2) {
			// The test is strict here, unlike the <= in getLixi1, so at j = syitem2 + 1 the
			// shangye principal is already left out.
			if (j < syitem2 + 1) {
				result = getLixi1(j) + Integer.parseInt(shangyeEdt) / syitem2+ Integer.parseInt(gongjijinEdt) / gjjitem1;
			} else {
				result = getLixi1(j) + Integer.parseInt(gongjijinEdt) / gjjitem1;
			}
		} else if (gjjitem1 < syitem2) {
			if (j < gjjitem1 + 1) {
				result = getLixi1(j) + Integer.parseInt(shangyeEdt) / syitem2 + Integer.parseInt(gongjijinEdt) / gjjitem1;
			} else {
				result = getLixi1(j) + Integer.parseInt(shangyeEdt) / syitem2;
			}
		} else {
			// Equal terms use the whole loan from loanNum rather than the two parsed amounts: for
			// example, "50" and 240 months give 500000 / 240 = 2083.
			result = getLixi1(j) + loannum1 / syitem2;
		}
		return result;
	}

	/**
	 * 等额本金 第n期还款额 = 第n期利息 + 贷款本金÷还款月数
	 * 
	 * @param lilv
	 * @param total
	 * @param month
	 * @param n
	 * @return
	 */
	private double getnyhk(double lilv, double total, int month, int n) {
		// For example, total 120000, month 120, n 1 and lilv 0.06 give interest 600 plus principal
		// 1000, which is 1600.
		double result = 0;
		result = getnylx(lilv, total, month, n) + total / month;
		return result;
	}

	/**
	 * 等额本金 每月还款利息= (贷款本金-已归还本金累计额) ×每月利率
	 * 
	 * @param lilv
	 * @param total
	 * @param month
	 * @param n
	 * @return
	 */

	private double getnylx(double lilv, double total, int month, int n) {
		double nylixi = 0;
		// Outstanding principal before period n is total × (month − n + 1) / month, times the
		// monthly rate lilv / 12. For example, with total 120000, lilv 0.06 and month 120, n = 1
		// gives 600, n = 120 gives 5, and n = month + 1 gives 0.
		nylixi = total * (lilv / 12) * (month - n + 1) / month;
		return nylixi;
	}

	private void initList(int year1, int year2) {
		// The schedule spans the longer term in whole years; when the years are equal, year2 is
		// used.
		if (year1 > year2) {
			Initsj(year1);
		} else {
			Initsj(year2);
		}
	}

	private void Initsj(int year) {
		int index = 0;
		// index keeps counting across years, so year 2 starts at period 13 and the last row is
		// period year × 12; getYuegong1 also calls getLixi1, so each row computes the interest
		// twice.
		for (int i = 1; i <= year; i++) {
			// 每年的标题
			HouseDetaileBean dataBean = new HouseDetaileBean(houseDetailAdapter.ITEM_TITLE);
			dataBean.setYear("第" + i + "年");
			detailBeanList.add(dataBean);
			for (int j = 1; j <= 12; j++) {
				HouseDetaileBean dataBean1 = new HouseDetaileBean(houseDetailAdapter.ITEM_SECTION);
				index++;
				dataBean1.setQishu(j + "月(第" + index + "期)");
				dataBean1.setYuegong(getYuegong1(index) + "");
				dataBean1.setYuegonglixi(getLixi1(index) + "");
				detailBeanList.add(dataBean1);
			}

		}

	}

	/**
	 * 初始化view的方法
	 */
	private void initView() {
		repayment_tv1 = (TextView) findViewById(R.id.repayment_tv1);
		repayment_tv2 = (TextView) findViewById(R.id.repayment_tv2);
		detaileListView = (PinnedSectionListView) findViewById(R.id.AllBrand_Expand);
		adapter = new houseDetailAdapter(detailBeanList, this);
		detaileListView.setAdapter(adapter);

	}

	/**
	 * Year titles (ITEM_TITLE, 0) and month rows (ITEM_SECTION, 1) serve directly as view-type
	 * values, so they must stay below getViewTypeCount(). Only title rows stay pinned at the top
	 * while scrolling.
	 */
	public class houseDetailAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
		public static final int ITEM_TITLE = 0;
		public static final int ITEM_SECTION = 1;
		private Context mContext;
		private List<HouseDetaileBean> list;

		public houseDetailAdapter(List<HouseDetaileBean> list, Context mContext) {
			super();
			this.list = list;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return list.get(position).getType();
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return viewType == ITEM_TITLE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			Logger.i(type + "");
			// A new view is inflated for each row type and its holder is kept as the tag. The else
			// branch casts that tag back by type, relying on the list view to recycle a view of
			// the same type.
			if (convertView == null) {
				View view = null;
				switch (type) {
				case ITEM_TITLE:// 标题
					TitleViewHolder titleViewHolder = new TitleViewHolder();
					view = View.inflate(mContext, R.layout.item_allgroup, null);
					titleViewHolder.title_tv = (TextView) view.findViewById(R.id.item_allGroupTv);
					titleViewHolder.item_bg = (RelativeLayout) view.findViewById(R.id.item_bg);
					titleViewHolder.title_tv.setText(list.get(position).getYear());
					titleViewHolder.item_bg.setBackgroundResource(R.color.bg_gray_dark);
					view.setTag(titleViewHolder);
					break;
				case ITEM_SECTION:
					SectionViewHolder sectionViewHolder = new SectionViewHolder();
					view = View.inflate(mContext, R.layout.item_pinnedsection, null);
					sectionViewHolder.item_pinned_linear = (LinearLayout) view.findViewById(R.id.item_pinned_linear);
					sectionViewHolder.item_qishu = (TextView) view.findViewById(R.id.item_qishu);
					sectionViewHolder.item_yuegong = (TextView) view.findViewById(R.id.item_yuegong);
					sectionViewHolder.item_yuegonglixi = (TextView) view.findViewById(R.id.item_yuegonglixi);
					// Stripes follow the list position, which also counts title rows: year 1's
					// January sits at position 1 and gets white, while year 2's January sits at
					// position 14 and gets item_pinn_bg.
					if (position % 2 == 0) {

						sectionViewHolder.item_pinned_linear.setBackgroundResource(R.color.item_pinn_bg);
					} else {
						sectionViewHolder.item_pinned_linear.setBackgroundResource(R.color.white);
					}
					sectionViewHolder.item_qishu.setText(list.get(position).getQishu());
					sectionViewHolder.item_yuegong.setText(list.get(position).getYuegong());
					sectionViewHolder.item_yuegonglixi.setText(list.get(position).getYuegonglixi());
					view.setTag(sectionViewHolder);
					break;
				default:
					break;
				}

				convertView = view;
			} else {
				switch (type) {
				case ITEM_TITLE:
					TitleViewHolder viewHolder = (TitleViewHolder) convertView.getTag();
					viewHolder.title_tv.setText(list.get(position).getYear());
					viewHolder.item_bg.setBackgroundResource(R.color.bg_gray_dark);
					break;
				case ITEM_SECTION:
					SectionViewHolder sectionViewHolder = (SectionViewHolder) convertView.getTag();
					if (position % 2 == 0) {
						// 偶
						sectionViewHolder.item_pinned_linear.setBackgroundResource(R.color.item_pinn_bg);
					} else {
						// 奇
						sectionViewHolder.item_pinned_linear.setBackgroundResource(R.color.white);
					}
					sectionViewHolder.item_qishu.setText(list.get(position).getQishu());
					sectionViewHolder.item_yuegong.setText(list.get(position).getYuegong());
					sectionViewHolder.item_yuegonglixi.setText(list.get(position).getYuegonglixi());
					break;
				default:
					break;
				}

			}

			return convertView;
		}

	}

	public class TitleViewHolder {

		TextView title_tv;
		RelativeLayout item_bg;
	}

	public class SectionViewHolder {

		TextView item_qishu;
		TextView item_yuegong;
		TextView item_yuegonglixi;
		LinearLayout item_pinned_linear;
	}

}
