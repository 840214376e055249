/*
 * Loads the houses for a promotion slot from house/getadspace, passing the days, prize id and
 * prize name from the launching intent, and splits them into a has_ads list and a no_ads list.
 * getData refills two shared lists in place. On the first successful response it calls initView,
 * which builds both list views with the prize name taken from the response; later responses only
 * notify the adapters. Reloads come from pull-to-refresh and from RefreshHouseAdsEvent posts,
 * which are received between onCreate and onDestroy.
 */
package com.ralsanex.esf.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.mine.adapter.PromotionHouseAdapter;
import com.ralsanex.esf.mine.bean.PromotionHouseBean;
import com.ralsanex.esf.utils.event.ExitEvent;
import com.ralsanex.esf.utils.event.RefreshHouseAdsEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 设置推广房源
 */
public class PromotionHouseActivity extends TitleActivity {
	private RefreshLayout refreshLayout;
	/**
	 * Cleared and refilled on every successful load, never reassigned, because these same list
	 * objects are handed to the adapters in initView.
	 */
	private List<RenZhengHouseBean> listHas = new ArrayList<RenZhengHouseBean>();
	private List<RenZhengHouseBean> listNo = new ArrayList<RenZhengHouseBean>();
	/**
	 * Both stay null until initView runs, and requestSuccess uses that state to decide whether to
	 * build the views.
	 */
	private PromotionHouseAdapter adapter_has, adapter_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.activity_promotion_house);
		setTitle("设置推广房源");
		// Runs before the lists are bound: initView is deferred until the first successful
		// response, so both adapters stay null until then.
		refreshLayout = (RefreshLayout) findViewById(R.id.lay_refresh);
		setListener();
		getData(true);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	protected void setListener() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData(false);
			}
		});
		findViewById(R.id.tv_promotion_house_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Broadcasts ExitEvent(1) to any subscriber before this screen closes itself.
				EventBus.getDefault().post(new ExitEvent(1));
				finish();
			}
		});
	}

	/**
	 * Must run only once, because each call adds another header to lvNo. The first adapter gets
	 * true and the second gets false; both share the response's prize name and the intent's days
	 * and prizeid. The empty view and the header apply only to the no_ads list.
	 */
	protected void initView(String prizeName) {
		String days = getIntent().getStringExtra("days");
		String prizeId = getIntent().getStringExtra("prizeid");

		refreshLayout = (RefreshLayout) findViewById(R.id.lay_refresh);
		ListView lvHas = (ListView) findViewById(R.id.lv_promotion_house_has);
		ListView lvNo = (ListView) findViewById(R.id.lv_promotion_house_no);
		lvHas.setAdapter(adapter_has = new PromotionHouseAdapter(this, listHas, true, prizeName, prizeId, days));
		lvNo.setAdapter(adapter_no = new PromotionHouseAdapter(this, listNo, false, prizeName, prizeId, days));
		lvNo.setEmptyView(findViewById(R.id.promotion_house_empty_view));
		lvNo.addHeaderView(View.inflate(this, R.layout.header_promotion_house, null));
	}

	/**
	 * isInit decides whether the full-screen loading page is shown. It is true only for the first
	 * load from onCreate; refreshes and bus events pass false and rely on the refresh spinner.
	 */
	protected void getData(final boolean isInit) {
		RequestParams params = new RequestParams();
		params.put("days", getIntent().getStringExtra("days"));
		params.put("prizeid", getIntent().getStringExtra("prizeid"));
		params.put("prizename", getIntent().getStringExtra("prizeName"));
		new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("house/getadspace"), params,
				new HttpRequestUtil.RequestCallBack() {
					@Override
					public void requestStart() {
						if (isInit) {
							showLoadingPage();
						}
					}

					@Override
					public void requestEnd() {
						closeLoadingPage();
						// refreshLayout is bound in onCreate before the first request
						if (refreshLayout != null) {
							// Stops both the pull-to-refresh and the load-more indicators.
							refreshLayout.setRefreshing(false);
							refreshLayout.setLoading(false);
						}
					}

					@Override
					public void requestSuccess(String json, String code, String message) {
						// If the parse returns null, the lists and adapters stay as they were, but
						// the has section's visibility is still recomputed below.
						PromotionHouseBean bean = JSONObject.parseObject(json, PromotionHouseBean.class);
						if (bean != null) {
							listHas.clear();
							listNo.clear();
							if (bean.getHas_ads() != null) {
								listHas.addAll(bean.getHas_ads());
							}
							if (bean.getNo_ads() != null) {
								listNo.addAll(bean.getNo_ads());
							}
							// The adapters are null only before the first successful load.
							// The listeners are already set in onCreate, so a refresh can retry.
							if (adapter_has == null && adapter_no == null) {
								initView(bean.getPrizename());
							}
							adapter_has.notifyDataSetChanged();
							adapter_no.notifyDataSetChanged();
						}
						// Hides the whole has section when it is empty. For example, an absent or
						// empty has_ads gives size 0 and GONE.
						findViewById(R.id.lay_has_list).setVisibility(listHas.size() > 0 ? View.VISIBLE : View.GONE);
					}

					@Override
					public void requestFailure(int failureType, String msg) {
						// Failure leaves the lists and adapters unchanged.
						showToast(msg);
					}
				});
	}

	/**
	 * Runs on the main thread and reloads without the loading page, so the current lists stay
	 * visible until the response arrives.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshHouseAdsEvent event) {
		getData(false);
	}

}
