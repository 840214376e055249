/*
 * Lists the user's communities loaded from "experts/mycommunity", with pull-to-refresh. onCreate
 * requests the data; on success the parsed CommunityInfoBean is stored in bean and initData
 * rebuilds the footer, the adapter and the item click handler. Each row can open
 * SetCommunityActivity to change the entry (request 200) or delete it after a confirmation (POST
 * to "experts/dropcommunity"). The footer's setting button opens SetCommunityActivity with request
 * 100. OK results and successful deletions all go through refresh(), which shows the spinner and
 * reloads after a 2000 ms delay.
 */
package com.ralsanex.esf.community.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.community.bean.CommunityInfoBean;
import com.ralsanex.esf.community.bean.CommunityInfoBean.CommunityEntity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.HttpRequestUtil.RequestCallBack;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.io.Serializable;
import java.util.List;

@SuppressLint("InflateParams")
public class CommunityActivity extends TitleActivity implements OnRefreshListener {
	private RefreshLayout refresh;
	/**
	 * Last parsed response, read by initData and later by the item click listener, which looks up
	 * the community by list position.
	 */
	private CommunityInfoBean bean;
	private MyAdapter adapter;
	private View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_community, null));
		setTitle("守盘小区");
		initViews();
		// The first load uses no delay and the full loading page.
		getDataAsyncTask(true, 0);
	}

	private void initViews() {
		refresh = (RefreshLayout) findViewById(R.id.refresh);
		refresh.setOnRefreshListener(this);
	}

	/**
	 * isShow decides whether requestStart and requestEnd show and close the loading page.
	 * delayTime is passed on to doAsyncRequestGetDelay: 0 on the first load, 2000 on a refresh.
	 */
	private void getDataAsyncTask(final boolean isShow, int delayTime) {
		RequestParams params = new RequestParams();
		new HttpRequestUtil(this).doAsyncRequestGetDelay(HttpConstant.getUrl("experts/mycommunity"), params, new RequestCallBack() {

			@Override
			public void requestSuccess(String jsonbean, String msg, String errMsg) {
				bean = JSON.parseObject(jsonbean, CommunityInfoBean.class);
				initData();
			}

			@Override
			public void requestStart() {
				if (isShow) {
					showLoadingPage();
				}
			}


			@Override
			public void requestFailure(int id, String errMsg) {
				showToastLong(errMsg);
			}

			@Override
			public void requestEnd() {
				if (isShow) {
					closeLoadingPage();
				}
				// Clears the spinner started by a pull gesture or by refresh(), whether or not the
				// loading page was used.
				refresh.setRefreshing(false);
			}
		}, delayTime);
	}

	private void initData() {
		ListView listview = (ListView) findViewById(R.id.listview);

		// initData runs after every successful load, so any earlier footer is removed first;
		// without this, each reload that still has quota left would stack another footer.
		if (listview.getFooterViewsCount() > 0) {
			listview.removeFooterView(footerView);
		}
		// The footer appears only while quota remains. last_count is parsed with Integer.parseInt,
		// so a non-numeric value throws NumberFormatException. For example, my_count "2" and
		// last_count "1" give "已设置2个,还可以设置1个".
		if (Integer.parseInt(bean.getLast_count()) > 0) {
			footerView = LayoutInflater.from(this).inflate(R.layout.activity_community_footer, null);
			((TextView) footerView.findViewById(R.id.last_count)).setText("已设置" + bean.getMy_count() + "个,还可以设置" + bean.getLast_count() + "个");
			footerView.findViewById(R.id.setting).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getApplicationContext(), "shezhishoupanxiaoqukey");
					Intent intent = new Intent(CommunityActivity.this, SetCommunityActivity.class);
					intent.putExtra("operationType", 0);
					startActivityForResult(intent, 100);
				}
			});
			// The footer is added as not selectable, so tapping it does not reach the list's item
			// click listener.
			listview.addFooterView(footerView, null, false);
		}
		// A new adapter over the freshly parsed community list is set on each load.
		listview.setAdapter(adapter = new MyAdapter(bean.getCommunity()));
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(getApplicationContext(), "dianjishoupanxiaoqufangyuanKey");
				Intent intent = new Intent(CommunityActivity.this, CommunityDetailsActivity.class);
				// With no header views, position maps directly onto bean.getCommunity().
				intent.putExtra("bean", (Serializable) bean.getCommunity().get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh skips the loading page, since the layout's own spinner is already
		// showing, and waits 2000 ms before requesting.
		getDataAsyncTask(false, 2000);
	}

	private class MyAdapter extends BaseAdapter {
		private List<CommunityEntity> list;

		public MyAdapter(List<CommunityEntity> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null community list is shown as empty.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Neither getItem nor getItemId is used for lookups; the item click reads
			// bean.getCommunity() by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Standard holder pattern: child views are looked up once per inflated row and reused
			// through the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CommunityActivity.this).inflate(R.layout.item_community, null, false);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.first_wish = (TextView) convertView.findViewById(R.id.first_wish);
				holder.communityname = (TextView) convertView.findViewById(R.id.communityname);
				holder.district = (TextView) convertView.findViewById(R.id.district);
				holder.house_count = (TextView) convertView.findViewById(R.id.house_count);
				holder.agent_count = (TextView) convertView.findViewById(R.id.agent_count);
				holder.change = (TextView) convertView.findViewById(R.id.change);
				holder.delete = convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Final local copy so the click listeners capture this row's entity; it shadows the
			// activity's bean field.
			final CommunityEntity bean = list.get(position);
			AsyncImageLoader.getInstance(CommunityActivity.this).displayImage(bean.getPicurl(), holder.img);
			// A first value of 1 shows the first_wish badge and, further down, hides the delete
			// button.
			if (bean.getFirst() == 1) {
				holder.first_wish.setVisibility(View.VISIBLE);
			} else {
				holder.first_wish.setVisibility(View.GONE);
			}
			holder.communityname.setText(bean.getCommunityname());
			holder.district.setText(bean.getDistrict() + "-" + bean.getBlock());
			holder.house_count.setText("总房源数量" + bean.getTotal_count() + "套 认证真房源" + bean.getAuth_count() + "套");
			holder.agent_count.setText("置业专家" + bean.getAgent_count() + "名");
			// The listener is set again on every bind so a recycled row acts on its current entity
			// rather than the one it showed before.
			holder.change.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getApplicationContext(), "shoupanxiaoqugenghuankey");
					Intent intent = new Intent(CommunityActivity.this, SetCommunityActivity.class);
					intent.putExtra("operationType", 1);
					intent.putExtra("bean", bean);
					// Request code 200 is handled in onActivityResult by reloading the list.
					startActivityForResult(intent, 200);
				}

			});
			if (bean.getFirst() == 1) {
				// The delete button is only hidden here; any listener left over from an earlier
				// binding stays attached but cannot be tapped.
				holder.delete.setVisibility(View.GONE);
			} else {
				// recycled rows may have the delete button hidden
				holder.delete.setVisibility(View.VISIBLE);
				holder.delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						alertUtils.showDialog_Cancel("是否要删除", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								MobclickAgent.onEvent(getApplicationContext(), "shoupanxiaoqushanchukey");
								dialog.dismiss();
								// The dialog is dismissed before the request is sent.
								deleteCommunity(bean);
							}
						});
					}
				});
			}
			return convertView;
		}

		private class ViewHolder {
			private ImageView img;
			private TextView first_wish, communityname, district, house_count, agent_count, change;
			private View delete;
		}

	}

	private void deleteCommunity(final CommunityEntity entityBean) {
		RequestParams params = new RequestParams();
		// The request sends both identifiers: sinaid as delid and id as id.
		params.put("delid", entityBean.getSinaid());
		params.put("id", entityBean.getId());
		new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("experts/dropcommunity"), params, new RequestCallBack() {

			@Override
			public void requestSuccess(String jsonbean, String msg, String errMsg) {
				showToast("删除成功");
				// After a successful delete the list is reloaded through the same path as a
				// pull-to-refresh.
				refresh();
			}

			@Override
			public void requestFailure(int id, String errMsg) {
				alertUtils.showDialog_Cancel(errMsg, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}

		}, true);
	}

	private void refresh() {
		// setRefreshing is posted to the view's queue while onRefresh starts at once; the 2000 ms
		// request delay keeps the spinner visible until requestEnd clears it.
		refresh.post(new Runnable() {

			@Override
			public void run() {
				refresh.setRefreshing(true);
			}
		});
		onRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes lead to the same reload, and only on RESULT_OK; other results change
		// nothing.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			refresh();
		} else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
			refresh();
		}
	}
}
