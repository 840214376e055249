/*
 * Builds list rows for member upgrade packages. Each row shows a package title, its current price,
 * the original price struck through, and a button that leads to order confirmation. Rows are
 * inflated once, and their views are cached in a ViewHolder tag. On each getView the adapter fills
 * the row from a SaleListBean and attaches a click handler. The handler logs an analytics event,
 * then starts OrderConfirmActivity with a quantity of one, the month count and the amount.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.MemberPackageBean;
import com.ralsanex.esf.mine.bean.SaleListBean;
import com.ralsanex.esf.order.activity.OrderConfirmActivity;
import com.ralsanex.esf.utils.MobclickAgent;

public class UpgradePackageAdapter extends BaseAdapter {

	private Context mContext;
	private boolean canBuy;
	private MemberPackageBean.ListBean mData;

	public UpgradePackageAdapter(Context context, MemberPackageBean.ListBean data, boolean canBuy) {
		this.mContext = context;
		this.mData = data;
		this.canBuy = canBuy;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_upgrade_package, parent, false);
			holder = new ViewHolder();
			holder.tv_package_name = (TextView) convertView.findViewById(R.id.tv_item_member_upgrade_package_name);
			holder.tv_package_ruling_price = (TextView) convertView.findViewById(R.id.tv_item_member_upgrade_package_ruling_price);
			holder.tv_package_original_price = (TextView) convertView.findViewById(R.id.tv_item_member_upgrade_package_original_price);
			holder.tv_package_original_dredge = (TextView) convertView.findViewById(R.id.tv_item_member_upgrade_package_dredge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// data is final so that the click listener created below can capture it.
		final SaleListBean data = new SaleListBean();
		holder.tv_package_name.setText(data.getTitle());
		holder.tv_package_ruling_price.setText("￥" + data.getCoumoney());
		// When the current and original prices are equal, the original-price text is blanked, so
		// "原价" appears only for a real discount.
		holder.tv_package_original_price.setText(data.getCoumoney().equals(data.getMoney()) ? "" : "原价:￥" + data.getMoney());
		// The strike-through flag is set on every bind, so recycled rows keep it whatever text
		// they hold.
		holder.tv_package_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		holder.tv_package_original_dredge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "huiyuangoumailijikaitongkey");
				Intent intent = new Intent(mContext, OrderConfirmActivity.class);
				intent.putExtra("num", 1);
				// month and coumoney are parsed only at click time, so a non-numeric value throws
				// NumberFormatException then rather than when the row is drawn; for example, "12"
				// and "199.00" are sent as 12 and 199.0.
				intent.putExtra("month", Integer.parseInt(data.getMonth()));
				intent.putExtra("amount", Double.parseDouble(data.getCoumoney()));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}


	/**
	 * Cached row views, stored as the row tag so that findViewById runs only when a row is first
	 * inflated.
	 */
	private class ViewHolder {
		TextView tv_package_name;
		TextView tv_package_ruling_price;
		TextView tv_package_original_price;
		TextView tv_package_original_dredge;
	}
}
