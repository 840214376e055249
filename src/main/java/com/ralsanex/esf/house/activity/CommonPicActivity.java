/*
 * Shows a server-fetched grid of a community's photos and lets the user tick up to maxNum of them,
 * handing the ticked beans back to the caller. initView reads the intent extras and calls getPhoto
 * only when a community ID is present. The success callback stores the parsed list and attaches
 * PhotoAdapter, whose click handler flips each bean's checked flag and keeps selectList in step
 * with it. The right title button returns selectList as the "picList" extra with RESULT_OK and
 * closes the page.
 */
package com.ralsanex.esf.house.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.HousePicBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：小区图库页面
 */
public class CommonPicActivity extends TitleActivity {

	private Context context;
	private GridView gridview;
	private String communityID,source;
	/**
	 * selectList holds beans in the order they were ticked. list stays null until a request
	 * succeeds, and PhotoAdapter is only created once list is non-empty.
	 */
	private List<HousePicBean> selectList,list;
	private PhotoAdapter adapter;
	/**
	 * Defaults to 10 when the caller passes no "maxNum" extra.
	 */
	private int maxNum;//选择图片最多个数
	private TextView tv_no_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		addView(View.inflate(this, R.layout.activity_common_pic, null));
		initTitle();
		initView();
	}

	private void initTitle() {
		setTitle("小区图库");
		setTitleRight("完成", this);
	}

	private void initView() {
		communityID = getIntent().getStringExtra("communityID");
		source = getIntent().getStringExtra("source");
		selectList = new ArrayList<>();
		maxNum = getIntent().getIntExtra("maxNum", 10);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		gridview=(GridView) findViewById(R.id.gridview);
		// With a null or empty community ID no request is made and the empty-state text shows at
		// once.
		if(!TextUtils.isEmpty(communityID)){
			getPhoto();
		}
		else{
			tv_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.title_right){
			Intent intent = new Intent();
			// selectList is an ArrayList, so the Serializable cast holds. If nothing was ticked,
			// an empty list is returned.
			intent.putExtra("picList", (Serializable) selectList);
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	/**
	 * 获取小区图片
	 */
	private void getPhoto() {
		RequestParams params = new RequestParams();
		params.put("sina_id",communityID);
		params.put("type",source);
		// Only the first page of results is ever requested.
		params.put("page","1");
		new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("house/publicpic"),params,new HttpRequestUtil.RequestCallBack() {

			@Override
			public void requestSuccess(String json, String code, String msg) {
				try {
					JSONObject object = new JSONObject(json);
					list = JSON.parseArray(object.optString("picList"), HousePicBean.class);
					// A null result and an empty array are treated alike and both show the
					// empty-state text.
					if(list!=null&&list.size()>0){
						adapter=new PhotoAdapter();
						gridview.setAdapter(adapter);
						tv_no_data.setVisibility(View.GONE);
					}
					else{
						tv_no_data.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Malformed JSON shows the empty-state text instead of leaving the grid blank.
					tv_no_data.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void requestFailure(int errorType, String msg) {
				tv_no_data.setVisibility(View.VISIBLE);
			}
		},true);
	}

	class PhotoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_common_pic, null);
				holder = new ViewHolder();
				holder.imageview=(ImageView) convertView.findViewById(R.id.imageview);
				holder.iv_select=(ImageView) convertView.findViewById(R.id.iv_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();;
			}
			final HousePicBean  bean=list.get(position);
			AsyncImageLoader.getInstance(context).displayImage(bean.getThumb(), holder.imageview);
			// The icon is set from the bean on every call because convertView may be a recycled
			// row from another position.
			holder.iv_select.setImageResource(bean.isChecked()?R.mipmap.checkbox_blue:R.mipmap.checkbox_white);
			// A new listener is attached on every getView, so a recycled row always acts on the
			// bean now at its position.
			convertView.setOnClickListener(view -> {
				//选中,删除
				if(bean.isChecked()){
					selectList.remove(bean) ;
					bean.setChecked(false);
					notifyDataSetChanged();
				}
				else//选中
				{
					//已达到最多个数
					if(selectList.size()==maxNum){
						alertUtils.showDialog("已经达到上限","知道了",null);
					}
					else{
						selectList.add(bean);
						bean.setChecked(true);
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder{
			ImageView imageview, iv_select;
		}
	}
}
