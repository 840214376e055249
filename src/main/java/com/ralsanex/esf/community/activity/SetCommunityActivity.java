/*
 * Lets an agent choose communities to guard, either by multi-selecting rows from a history list or
 * by tapping a keyword search result. The operationType intent extra picks the action: 0 posts to
 * experts/addcommunity, and any other value posts to experts/changecommunity, replacing the
 * community passed as the "bean" extra. The view fields are assigned in initData, which runs only
 * after the history request succeeds. Row selection lives in MyFabuAdapter's SparseBooleanArray,
 * keyed by position in listFabu. The radio group switches between the history panel (showFabu) and
 * the search panel (showSearch).
 */
package com.ralsanex.esf.community.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.community.bean.CommunityInfoBean;
import com.ralsanex.esf.community.bean.HistoryBean;
import com.ralsanex.esf.house.bean.CommunityBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.ClearEditText;

import java.util.List;

public class SetCommunityActivity extends TitleActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Results of the last house/getCommunity search; MySeachAdapter and the search row click both
	 * read it by position.
	 */
	private List<CommunityBean> listSearch;
	private ClearEditText searchEdittext;
	/**
	 * History rows from experts/history; null until that request parses successfully.
	 */
	private List<HistoryBean> listFabu;
	private ListView listviewFabu;
	private ListView listviewSearch;
	private TextView noDataSearch;
	private ImageView noDataFabu;
	private View searchLayout;
	private View fabuLayout;
	private FragmentManager mFragmentManager;
	private HttpRequestUtil mSearchHttpRequestUtil;
	private TextView cancel;
	private TextView comfirm;
	private MyFabuAdapter adapterFafu;
	private Fragment[] fragments = new Fragment[2];
	/**
	 * 0 adds communities; any other value is treated as a change by the submit paths.
	 */
	private int operationType = 0;//设置 还是更换

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_set_community, null));
		setTitle("设置守盘小区");
		mFragmentManager = getSupportFragmentManager();
		operationType = getIntent().getIntExtra("operationType", 0);
		// The history request comes first because initData, which finds and wires every view, runs
		// from its success callback.
		getDataAsyncTask();
	}

	/**发布异步获取数据*
	 */
	private void getDataAsyncTask() {
		RequestParams params = new RequestParams();
		HttpRequestUtil utils = new HttpRequestUtil(this);
		utils.doAsyncRequestGet(HttpConstant.getUrl("experts/history"), params, new HttpRequestUtil.RequestCallBack() {
			@Override
			public void requestSuccess(String content, String status, String msg) {
				// initData runs only from here, so view lookups, listeners and the history adapter
				// are all set up after a successful response.
				listFabu = JSON.parseArray(content, HistoryBean.class);
				initData();
			}

			@Override
			public void requestStart() {
				showLoadingPage();
			}

			@Override
			public void requestEnd() {
				closeLoadingPage();
			}

			@Override
			public void requestFailure(int type, String msg) {
				showToastLong(msg);
			}
		});
	}

	/**初始化数据*
	 */
	private void initData() {
		searchEdittext = (ClearEditText) findViewById(R.id.search_edittext);
		listviewFabu = (ListView) findViewById(R.id.listview_fabu);
		listviewSearch = (ListView) findViewById(R.id.listview_search);
		noDataSearch = (TextView) findViewById(R.id.no_data_search);
		noDataFabu = (ImageView) findViewById(R.id.no_data_fabu);
		searchLayout = findViewById(R.id.search_layout);
		fabuLayout = findViewById(R.id.fabu_layout);
		RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		cancel = (TextView) findViewById(R.id.cancel);
		comfirm = (TextView) findViewById(R.id.comfirm);
		// ClearEditText forwards edits to MyTextWather, which starts a new search on each change.
		searchEdittext.setClearTextWatcher(new MyTextWather());
		searchEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (searchEdittext.getText().length() != 0) {
						search(searchEdittext.getText().toString());
					} else {
						showToast("请输入小区");
					}
					return true;
				}
				return false;
			}
		});

		radiogroup.setOnCheckedChangeListener(this);
		cancel.setOnClickListener(this);
		comfirm.setOnClickListener(this);

		// The history list is shown first and the search list stays hidden until a search runs.
		listviewFabu.setVisibility(View.VISIBLE);
		listviewSearch.setVisibility(View.GONE);
		adapterFafu = new MyFabuAdapter();
		listviewFabu.setAdapter(adapterFafu);
		listviewFabu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapterFafu.toggleItemSelectState(position);
				adapterFafu.notifyDataSetChanged();
				SparseBooleanArray listSelectStates = adapterFafu.getListSelectStates();
				// Single selection applies only when operationType is exactly 1: a newly checked
				// row clears the other stored indexes, from 0 up to the number of keys held in the
				// sparse array.
				if (operationType == 1 && listSelectStates.get(position)) {
					for (int i = 0; i < listSelectStates.size(); i++) {
						if (i != position) {
							listSelectStates.put(i, false);
						}
					}
				}
				// Counts checked rows over listFabu positions for the button label; for example,
				// rows 0 and 2 checked gives a count of 2 and the label "确定(2)".
				int selectCount = 0;
				for (int i = 0; i < listFabu.size(); i++) {
					if (listSelectStates.get(i)) {
						selectCount++;
					}
				}
				if (selectCount == 0) {
					comfirm.setText("确定");
				} else {
					comfirm.setText("确定(" + selectCount + ")");
				}
			}
		});

		// An empty or null history shows the placeholder image and hides the panel with the list
		// and buttons.
		if (listFabu == null || listFabu.size() == 0) {
			noDataFabu.setVisibility(View.VISIBLE);
			fabuLayout.setVisibility(View.GONE);
		} else {
			noDataFabu.setVisibility(View.GONE);
			fabuLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showSearchNoData() {
		searchLayout.setVisibility(View.VISIBLE);
		fabuLayout.setVisibility(View.GONE);
		noDataSearch.setVisibility(View.VISIBLE);
		listviewFabu.setVisibility(View.GONE);
		listviewSearch.setVisibility(View.GONE);
	}

	private void showSearch() {
		searchLayout.setVisibility(View.VISIBLE);
		fabuLayout.setVisibility(View.GONE);
		noDataSearch.setVisibility(View.GONE);
		noDataFabu.setVisibility(View.GONE);
		listviewFabu.setVisibility(View.GONE);
		listviewSearch.setVisibility(View.VISIBLE);
		// A new adapter is created on each call and reads listSearch when rows bind; when this is
		// reached from the radio button before any search, listSearch is null and the list is
		// empty.
		MySeachAdapter adapter = new MySeachAdapter();
		listviewSearch.setAdapter(adapter);
		listviewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tapped search result always submits a single id; in change mode, the old
				// community's sinaid and id come from the "bean" extra.
				if(operationType == 0){
					addCommunity(listSearch.get(position).getSina_id());
				}else{
					CommunityInfoBean.CommunityEntity oldCommunity = (CommunityInfoBean.CommunityEntity)getIntent().getSerializableExtra("bean");
					changeCommunity(listSearch.get(position).getSina_id(), oldCommunity.getSinaid(), oldCommunity.getId());
				}
			}
		});
	}

	private void showFabu() {
		// Hides the keyboard using the decor view's window token before switching back to the
		// history panel.
		View peekDecorView = getWindow().peekDecorView();
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);

		searchLayout.setVisibility(View.GONE);
		noDataSearch.setVisibility(View.GONE);
		listviewFabu.setVisibility(View.VISIBLE);
		listviewSearch.setVisibility(View.GONE);
		if (listFabu == null || listFabu.size() == 0) {
			noDataFabu.setVisibility(View.VISIBLE);
			fabuLayout.setVisibility(View.GONE);
		} else {
			noDataFabu.setVisibility(View.GONE);
			fabuLayout.setVisibility(View.VISIBLE);
		}

		// Fetches the history again if it was never parsed; a successful fetch runs initData
		// again, which creates a fresh adapter and selection state.
		if (listFabu == null) {
			getDataAsyncTask();
		}
	}
	
	/**添加设置守盘数据*
	 */
	private void addCommunity(String addid) {
		// Posts the new id or ids as addid with the loading indicator on; on success it returns
		// RESULT_OK and finishes, and on failure it shows a dialog and stays open.
		RequestParams params = new RequestParams();
		params.put("addid", addid);
		HttpRequestUtil util = new HttpRequestUtil(this);
		util.doAsyncRequestPost(HttpConstant.getUrl("experts/addcommunity"), params, new HttpRequestUtil.RequestCallBack() {
			@Override
			public void requestSuccess(String content, String status, String msg) {
				showToast("设置成功");
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void requestFailure(int type, String msg) {
				alertUtils.showDialog_Cancel(msg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		}, true);
	}

	private void changeCommunity(String addid, String delid, String id) {
		// addid carries the new id or ids, delid carries the old community's sinaid, and id
		// carries the old record's id.
		RequestParams params = new RequestParams();
		params.put("addid", addid);
		params.put("delid", delid);
		params.put("id", id);
		HttpRequestUtil util = new HttpRequestUtil(this);
		util.doAsyncRequestPost(HttpConstant.getUrl("experts/changecommunity"), params, new HttpRequestUtil.RequestCallBack() {
			@Override
			public void requestSuccess(String content, String status, String msg) {
				showToast("更换成功");
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void requestFailure(int type, String msg) {
				// Any exception thrown while showing the error dialog is printed and swallowed, so
				// the screen stays open.
				try {
					alertUtils.showDialog_Cancel(msg, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	/**搜索小区*
	 *@param keyword 关键字
	 */
	private void search(final String keyword) {
		// The field is replaced on every call, but only MyTextWather cancels the previous request;
		// the keyboard search path does not cancel it.
		mSearchHttpRequestUtil = new HttpRequestUtil(this);
		RequestParams params = new RequestParams();
		params.put("key", keyword);
		mSearchHttpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("house/getCommunity"), params, new HttpRequestUtil.RequestCallBack() {
			@Override
			public void requestSuccess(String content, String status, String msg) {
				listSearch = JSON.parseArray(content, CommunityBean.class);
				// As on the ad search screen, an empty keyword with no matches still goes to
				// showSearch and shows an empty list instead of the no-data text.
				if (!TextUtils.isEmpty(keyword) && (listSearch == null || listSearch.size() == 0)) {
					showSearchNoData();
				} else {
					showSearch();
				}
			}

			@Override
			public void requestFailure(int type, String msg) {
				showToast(msg);
			}

			@Override
			public void requestEnd() {
			}

			@Override
			public void requestStart() {
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radiobutton_fabu:
			showFabu();
			break;
		case R.id.radiobutton_search:
			showSearch();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; then the id routes to the clear or submit logic.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancel:
			cancel();
			break;
		case R.id.comfirm:
			comfirm();
			break;
		default:
			break;
		}

	}

	/**取消选中*
	 */
	private void cancel() {
		// Clears every position from 0 to listFabu.size()-1 and resets the button label.
		SparseBooleanArray listSelectStates = adapterFafu.getListSelectStates();
		for (int i = 0; i < listFabu.size(); i++) {
			listSelectStates.put(i, false);
		}
		adapterFafu.notifyDataSetChanged();
		comfirm.setText("确定");
	}

	/** 确定提交 */
	private void comfirm() {
		SparseBooleanArray listSelectStates = adapterFafu.getListSelectStates();
		// Joins the sinaids of checked rows with "|"; for example, checked rows with sinaids A and
		// B give "A|B|", which is trimmed to "A|B" below.
		String result = "";
		for (int i = 0; i < listFabu.size(); i++) {
			if (listSelectStates.get(i)) {
				result += listFabu.get(i).getSinaid();
				result += "|";
			}
		}
		// With nothing checked, a toast is shown and no request is sent.
		if (TextUtils.isEmpty(result)) {
			showToastLong("请至少选中一个小区");
			return;
		}

		String sinaids = result.substring(0, result.length() - 1);
		if(operationType == 0){
			addCommunity(sinaids);
		}else{
			 CommunityInfoBean.CommunityEntity oldCommunity = (CommunityInfoBean.CommunityEntity)getIntent().getSerializableExtra("bean");
			changeCommunity(sinaids, oldCommunity.getSinaid(), oldCommunity.getId());
		}
	}

	/**
	 * Before each search it cancels the search request still in flight, so only the newest text
	 * keeps a live request.
	 */
	class MyTextWather implements ClearEditText.ClearTextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mSearchHttpRequestUtil != null) {
				mSearchHttpRequestUtil.cancelRequest();
			}
			String content = TextUtils.isEmpty(s.toString())?"":s.toString();
			search(content);
		}
	}

	private class MyFabuAdapter extends BaseAdapter {
		/**
		 * Position to checked flag; positions never stored read as false.
		 */
		private SparseBooleanArray listSelectStates = new SparseBooleanArray();// 保存位置和选中状态

		public SparseBooleanArray getListSelectStates() {
			return listSelectStates;
		}

		public boolean getItemSelectState(int postion) {
			return listSelectStates.get(postion);
		}

		/**
		 * A position with no stored entry reads false, so the first toggle checks it.
		 */
		public void toggleItemSelectState(int postion) {
			boolean state = listSelectStates.get(postion);
			listSelectStates.put(postion, !state);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null history gives an empty list.
			return listFabu == null ? 0 : listFabu.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; callers use the position to index
			// listFabu directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the view's tag, so each row is found
			// and inflated only once.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SetCommunityActivity.this).inflate(R.layout.item_community_fabu, null, false);
				// The checkbox id is resolved from com.ralratra.chat.R, not from the app's own R.
				holder.checkbox = (CheckBox) convertView.findViewById(com.ralratra.chat.R.id.checkbox);
				holder.communityname = (TextView) convertView.findViewById(R.id.communityname);
				holder.house_total = (TextView) convertView.findViewById(R.id.house_total);
				holder.auth_house = (TextView) convertView.findViewById(R.id.auth_house);
				holder.agent_count = (TextView) convertView.findViewById(R.id.agent_count);
				holder.district = (TextView) convertView.findViewById(R.id.district);
				holder.total_count = (TextView) convertView.findViewById(R.id.total_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HistoryBean info = listFabu.get(position);
			// The checkbox is set from the sparse array on every bind, so recycled rows show the
			// right state for their new position.
			holder.checkbox.setChecked(listSelectStates.get(position));
			holder.communityname.setText(info.getCommunityname());
			holder.house_total.setText("总房源量 " + info.getTotal_sale_count() + "套 " + info.getTotal_rent_count() + "套");
			holder.auth_house.setText("认证源量 " + info.getAuth_sale_count() + "售 " + info.getAuth_rent_count() + "租");
			holder.agent_count.setText("置业专家 " + info.getAgent_count());
			holder.district.setText(info.getDistrict() + "-" + info.getBlock());
			holder.total_count.setText(info.getMy_sale_count() + "售 | " + info.getMy_rent_count() + "租");
			return convertView;
		}

		private class ViewHolder {
			private CheckBox checkbox;
			private TextView communityname;
			private TextView house_total;
			private TextView auth_house;
			private TextView agent_count;
			private TextView district;
			private TextView total_count;
		}
	}

	private class MySeachAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null search result shows zero rows.
			return listSearch == null ? 0 : listSearch.size();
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
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SetCommunityActivity.this).inflate(R.layout.item_community_search, null, false);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows display getName, while a tap submits getSina_id from the same listSearch
			// element.
			holder.tv.setText(listSearch.get(position).getName());
			return convertView;
		}

		private class ViewHolder {
			private TextView tv;
		}
	}
}
