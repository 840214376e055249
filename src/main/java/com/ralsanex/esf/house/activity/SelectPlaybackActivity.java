/*
 * Shows the live playback videos recorded under a phone number and binds one chosen video to the
 * house whose "houseid" came in the intent. getData fetches pages into videoList, using the stored
 * "liveMobile" preference or, if that is empty, the logged-in user's number plus type 1. The
 * adapter allows a single selection, tracked by tempPosition and mirrored in checkList. The
 * confirm click calls bindLive, which posts the selection, broadcasts LiveChangeEvent over
 * EventBus and closes; tapping a row opens its video in an external player instead. Changing the
 * number goes through LiveRegisterActivity for a result, after which paging and selection are
 * reset and the list reloads.
 */
package com.ralsanex.esf.house.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.LiveBackBean;
import com.ralsanex.esf.house.bean.LiveVideoBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.event.LiveChangeEvent;
import com.ralsanex.esf.utils.event.NoLiveListEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择回放
 */
public class SelectPlaybackActivity extends TitleActivity implements RefreshLayout.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

	private TextView tv_confirm;
	private ListView listview;
	private MyAdapter adapter;
	private RefreshLayout refresh;
	private int currpage = 1;
	private int pagesize = 10;
	private TextView tv_mobile;
	private TextView tv_change;
	/**
	 * Last parsed response; its record count bounds load-more.
	 */
	private LiveBackBean liveBackBean;
	private LinearLayout no_data_layout;
	// 选择的条目
	private List<LiveVideoBean> checkList = new ArrayList<>();
	/**
	 * The adapter holds this same list, so clearing and appending here and then calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List<LiveVideoBean> videoList = new ArrayList<>();

	private String houseid;
	private String liveMobile;
	private TextView tv_mobile_desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_select_playback, null));
		setTitle("选择回放");
		// Registered for the activity's lifetime; it is unregistered in onDestroy and closes the
		// screen on NoLiveListEvent.
		EventBus.getDefault().register(this);
		houseid = getIntent().getStringExtra("houseid");
		// Read before initView and getData, which both choose between this stored number and the
		// user's own.
		liveMobile = SharedPreferenceUtil.getString(this, "liveMobile");
		initView();
		getData(true);
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		refresh = (RefreshLayout) findViewById(R.id.refresh);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_change = (TextView) findViewById(R.id.tv_change);
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);

		tv_mobile_desc = (TextView) findViewById(R.id.tv_mobile_desc);
		if (!TextUtils.isEmpty(liveMobile)){
			tv_mobile.setText(liveMobile);
		}else{
			tv_mobile.setText(AppContext.userbean.getMobile());
		}
		tv_change.setText(Html.fromHtml("<u>更换</u>"));
		// Pull-to-refresh is switched off, while the refresh and load-more listeners are still
		// registered below.
		refresh.setEnabled(false);
		refresh.initLoadMore(listview);
		refresh.setOnRefreshListener(this);
		refresh.setOnLoadMoreListener(this);
		adapter = new MyAdapter(this, videoList);
		listview.setAdapter(adapter);
		tv_confirm.setOnClickListener(this);
		tv_change.setOnClickListener(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row outside the checkbox hands its video URL to any app that handles
				// video/mp4 through ACTION_VIEW.
				Uri uri = Uri.parse(videoList.get(position).getVideoUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Log.v("URI:::::::::", uri.toString());
				intent.setDataAndType(uri, "video/mp4");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_confirm:
				// One selection is required, and bindLive sends only the first entry.
				if (checkList!=null&&checkList.size()>0){
					bindLive();
				}else{
					showToast("请选择1条直播回放");
				}
				break;


			case R.id.tv_change:
				MobclickAgent.onEvent(this, "genghuan_zhibo_huifang");
				// Request code 100 is matched in onActivityResult.
				startActivityForResult(new Intent(this, LiveRegisterActivity.class), 100);

				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled change leaves the list and the selection as they were.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == 100) {// 更换手机号回来
			// The number is re-read from preferences; the page, checkList and tempPosition are all
			// reset so no row of the old list stays selected, and the reload runs without the full
			// loading page.
			liveMobile = SharedPreferenceUtil.getString(this, "liveMobile");
			tv_mobile.setText(liveMobile);
			currpage=1;
			checkList.clear();
			adapter.tempPosition = -1;
			setComfirmCheckText();
			getData(false);
		}
	}


	private void getData(final boolean showLoading) {
		RequestParams params = new RequestParams();
		// With a stored number only that number is sent; without one, the user's own number plus
		// type "1".
		if (!TextUtils.isEmpty(liveMobile)){
			params.put("mobile", liveMobile);
		}else{
			params.put("mobile", AppContext.userbean.getMobile());
			params.put("type","1");
		}
		params.put("currpage", currpage);
		new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("ulive/getvideolist"), params, new HttpRequestUtil.RequestCallBack() {
			@Override
			public void requestStart() {
				if (showLoading)
					showLoadingPage();
			}

			@Override
			public void requestEnd() {
				// showLoading is true only for the first load from onCreate; both swipe indicators
				// are stopped either way.
				if (showLoading)
					closeLoadingPage();
				refresh.setRefreshing(false);
				refresh.setLoading(false);
			}

			@Override
			public void requestSuccess(String state, String message, String data) {
				liveBackBean = JSON.parseObject(state, LiveBackBean.class);
				// Page 1 replaces the list and later pages append; a null lives array adds
				// nothing, so an empty page 1 shows the no-data view and hides the confirm button
				// and the number hint.
				if (currpage==1){//先清空list
					videoList.clear();
				}
				if (liveBackBean.getLives()!=null)
				videoList.addAll(liveBackBean.getLives());
				if (videoList == null || videoList.size() == 0) {
					no_data_layout.setVisibility(View.VISIBLE);
					tv_confirm.setVisibility(View.GONE);
					tv_mobile_desc.setVisibility(View.GONE);
				} else {
					no_data_layout.setVisibility(View.GONE);
					tv_confirm.setVisibility(View.VISIBLE);
					tv_mobile_desc.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				// Load-more stays on while fewer rows are held than the record count, e.g. 10 of
				// 25; a null lives array turns it off.
				refresh.setLoadMoreEnable(liveBackBean.getLives()!=null&&videoList.size() < liveBackBean.getRecordCount());
			}

			@Override
			public void requestFailure(int errorType, String message) {
				showToast(message);
				// A failed later page steps currpage back so the next load-more retries it.
				if (currpage > 1) {
					currpage--;
				}
			}
		});
	}


	class MyAdapter extends BaseAdapter {
		private Context context;
		private List<LiveVideoBean> list;

		/**
		 * Index of the single selected row, or -1 for none; getView highlights only this row.
		 */
		private int tempPosition = -1;
		public MyAdapter(Context context, List<LiveVideoBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_select_playback, null);
				holder.checkbox = (CheckBox) convertView.findViewById(com.ralratra.chat.R.id.checkbox);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.iv_ji = (ImageView) convertView.findViewById(R.id.iv_ji);
				holder.iv_xin = (ImageView) convertView.findViewById(R.id.iv_xin);
				holder.iv_you = (ImageView) convertView.findViewById(R.id.iv_you);
				holder.housetitle = (TextView) convertView.findViewById(R.id.housetitle);
				holder.tv_play_time = (TextView) convertView.findViewById(R.id.tv_play_time);
				holder.rl_contener = (LinearLayout) convertView.findViewById(R.id.rl_contener);
				convertView.setTag(holder);
			}
			final ViewHolder tag = (ViewHolder) convertView.getTag();
			LiveVideoBean bean = list.get(position);
			tag.housetitle.setText(bean.getTitle());
			AsyncImageLoader.getInstance(context).displayImage(bean.getImgUrl(), tag.img);
			tag.tv_play_time.setText("发送时间:" + bean.getTimestr());

			// Both states are set on every bind because rows are recycled; otherwise a reused row
			// could keep an old highlight.
			if (position == tempPosition) {
				tag.checkbox.setChecked(true);
				tag.rl_contener.setBackgroundColor(Color.parseColor("#E3EFFF"));
			} else {
				tag.checkbox.setChecked(false);
				tag.rl_contener.setBackgroundColor(Color.WHITE);
			}
			tag.checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox ck = (CheckBox) v;
					// Ticking a row replaces any earlier selection, so checkList holds at most one
					// video; unticking empties it. notifyDataSetChanged then redraws so the
					// earlier row loses its highlight.
					if (ck.isChecked()) {
						tempPosition = position;
						if(checkList!=null&&checkList.size()!=0){
							checkList.clear();
						}
						checkList.add(list.get(position));
					}else {
						tempPosition = -1;
						if(checkList!=null&&checkList.size()!=0){
							checkList.clear();
						}
					}
					notifyDataSetChanged();
					//设置确认选择按钮文字颜色
					setComfirmCheckText();
				}
			});
			return convertView;
		}

		class ViewHolder {
			private CheckBox checkbox;
			private ImageView img;
			private TextView housetitle;
			private TextView tv_play_time;
			private ImageView iv_ji;
			private ImageView iv_xin;
			private ImageView iv_you;
			private LinearLayout rl_contener;
		}
	}

	/**
	 * 绑定用户的直播回放到指定的房源
	 */
	private void bindLive() {

		RequestParams params = new RequestParams();
		params.put("houseid", houseid);
		// The chosen video's id is sent together with the house id from the intent.
		params.put("uliveid", checkList.get(0).getZbId());

		new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("ulive/bindulive"), params, new HttpRequestUtil.RequestCallBack() {

			@Override
			public void requestSuccess(String state, String message, String data) {
				showToast("操作成功");
				// The event is posted before finish so other screens can react to the changed
				// binding.
				EventBus.getDefault().post(new LiveChangeEvent());
				finish();
			}

			@Override
			public void requestFailure(int errorType, String message) {
				showToast(message);
			}
		}, true);
	}

	@Override
	public void onRefresh() {
		// Page 1 makes getData replace the list rather than append.
		currpage = 1;
		getData(false);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request; requestFailure lowers it again on failure.
		currpage++;
		getData(false);
	}

	@Override
	protected void onDestroy() {
		// Matches the register in onCreate, so this finished activity receives no further events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NoLiveListEvent event) {
		finish();
	}

	private void setComfirmCheckText() {
		// The confirm text is gray while nothing is selected and white once one video is chosen.
		if (checkList==null||checkList.size()==0){
			tv_confirm.setTextColor(getResources().getColor(R.color.text_gray));
		}else{
			tv_confirm.setTextColor(getResources().getColor(R.color.white));
		}
	}

}
