/*
 * A full-width bottom dialog for choosing what kind of listing to publish. Each choice starts an
 * activity for result with request code 100 on the owning activity. Business mode shows the office
 * and shop options and hides house and villa. Outside business mode, the crawl option appears when
 * the home data holds crawl urls, and it opens LianJiaWebViewActivity with the first matching
 * entry's list and detail urls in place of the publish screen.
 */
package com.ralsanex.esf.house.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.home.bean.HomePageUserBean;
import com.ralsanex.esf.house.activity.PublishHouseActivity;
import com.ralsanex.esf.tools.activity.LianJiaWebViewActivity;

public class SelectHouseTypeDialog extends Dialog implements View.OnClickListener{
	private Activity activity;
	private boolean isBusiness;
	private boolean isRent;

	public SelectHouseTypeDialog(Activity activity,boolean isBusiness,boolean isRent) {
		super(activity, R.style.BottomDialog);
		setContentView(R.layout.dialog_select_house_type);
		this.activity = activity;
		this.isBusiness = isBusiness;
		this.isRent = isRent;
		initView();
		setProperty();
	}

	private void initView() {
		TextView tvHouse = (TextView)findViewById(R.id.tv_house);
		TextView tvVilla = (TextView) findViewById(R.id.tv_villa);
		TextView tvCrawl = (TextView) findViewById(R.id.tv_lianjia);
		TextView tvOffice = (TextView)findViewById(R.id.tv_office);
		TextView tvShop = (TextView)findViewById(R.id.tv_shop);
		// In business mode the crawl option keeps whatever visibility the layout gives it. Outside
		// business mode, office and shop also keep their layout visibility.
		if (isBusiness) {
			tvHouse.setVisibility(View.GONE);
			tvVilla.setVisibility(View.GONE);
			tvOffice.setVisibility(View.VISIBLE);
			tvShop.setVisibility(View.VISIBLE);
		}else {
			// Each link in the chain is null-checked, and the list must also be non-empty before
			// the crawl option is shown.
			if (AppContext.homebean != null && AppContext.homebean.getUser () != null
					&& AppContext.homebean.getUser ().getLianjia_crawl_urls () != null
					&& AppContext.homebean.getUser ().getLianjia_crawl_urls ().size () > 0) {
				tvCrawl.setVisibility (View.VISIBLE);
			}
		}
		tvHouse.setOnClickListener(this);
		tvVilla.setOnClickListener(this);
		tvOffice.setOnClickListener(this);
		tvShop.setOnClickListener(this);
		tvCrawl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent and its tradeType ("2" for rent, "1" otherwise) are set before the switch, so
		// every option carries tradeType, including the web-view target.
		Intent intent = new Intent(getContext(), PublishHouseActivity.class);
		intent.putExtra("tradeType",isRent ? "2":"1");
		switch (v.getId()) {
		case R.id.tv_house:
			intent.putExtra("properType", "1");
			break;
			// The first entry whose tradetype matches the mode ("2" for rent, "1" for sale) and
			// whose list url is non-empty retargets the intent. If none matches, the intent still
			// opens PublishHouseActivity with only tradeType and no properType.
			case R.id.tv_lianjia:
				if (AppContext.homebean != null && AppContext.homebean.getUser () != null
						&& AppContext.homebean.getUser ().getLianjia_crawl_urls () != null) {
					for (HomePageUserBean.LianJiaUrlBean crawlUrl : AppContext.homebean.getUser ().getLianjia_crawl_urls ()) {
						if (isRent) {
							if ("2".equals (crawlUrl.getTradetype ()) && !TextUtils.isEmpty (crawlUrl.getList ())) {
								intent.setClass (getContext(),LianJiaWebViewActivity.class);
								intent.putExtra ("url",crawlUrl.getList ());
								intent.putExtra ("checkUrl",crawlUrl.getDetail ());
								// This break leaves only the for loop, so later entries are not
								// considered. The switch case ends at the break below.
								break;
							}
						}else {
							if ("1".equals (crawlUrl.getTradetype ()) && !TextUtils.isEmpty (crawlUrl.getList ())) {
								intent.setClass (getContext(),LianJiaWebViewActivity.class);
								intent.putExtra ("url",crawlUrl.getList ());
								intent.putExtra ("checkUrl",crawlUrl.getDetail ());
								break;
							}
						}
					}
				}
				break;
		case R.id.tv_villa:
			intent.putExtra("properType", "2");
			break;
		case R.id.tv_office:
			intent.putExtra("properType", "5");
			break;
		case R.id.tv_shop:
			intent.putExtra("properType", "4");
			break;
		default:
			break;
		}
		// The result comes back to the owning activity's onActivityResult with request code 100,
		// for any option that was clicked.
		activity.startActivityForResult(intent, 100);
		dismiss();
	}

	private void setProperty() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		// The width is the display width in pixels, with no margin.
		layoutParams.width = d.getWidth();
		window.setAttributes(layoutParams);
		window.setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true); 
	}

}
