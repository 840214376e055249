/*
 * Shows the user's photo album from the server one page at a time, with pull-to-refresh,
 * load-more, camera capture and upload, a link to the image-folder browser, and deletion of
 * selected photos. Each server call goes through ApiClient with a callback object that receives
 * this activity. The shared page field is reset by onRefresh, incremented by onLoadMore, and read
 * by loadPhotos as the "pg" parameter. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, and it re-checks the network each time it fires. photoPath and
 * photoUri are set in onClick before the camera starts and read again in onActivityResult.
 */
package com.ralsanex.esf.tools.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.loopj.android.http.RequestParams;
import com.ralsanex.esf.tools.adapter.PhotoAdapter;
import com.ralsanex.esf.tools.adapter.PhotoSelection;
import com.ralsanex.esf.tools.bean.GetPhotoBean;
import com.ralsanex.esf.utils.AppUtils;
import com.ralsanex.esf.utils.FileEncoder;
import com.ralsanex.esf.utils.LogUtils;
import com.ralsanex.esf.utils.PreferenceUtils;
import com.ralsanex.esf.utils.StatisticsHelper;
import com.ralsanex.esf.utils.http.ApiClient;
import com.ralsanex.esf.utils.http.ApiUrls;
import com.ralsanex.esf.utils.imagebrowse.ImagesDirActivity;
import com.ralsanex.esf.views.RefreshLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片拍照或相册加载
 *
 */
public class LoadImgActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PhotoSelection.PhotoSelectListener, RefreshLayout.OnLoadMoreListener {

	RefreshLayout refreshLayout;
    int pageSize;
    int loadedPageCount;
    int totalPageCount;
    ListView listView;
	private Button takePhotoButton, pictureButton;
	LinearLayout delLayout, pictureLayout;
	private Button calPhotoButton;
	private RelativeLayout delPictureButton;
	private View firstImgView;
	LinearLayout noDataLayout;
	private GetPhotoBean selectedPhoto;
	PhotoAdapter photoAdapter;
	List<GetPhotoBean> unusedPhotoList;
	/**
	 * One-based page number sent to the server. It starts at 1, returns to 1 on refresh and goes
	 * up by one on load-more.
	 */
	int page = 1;

	// 拍照相关
	private static final int REQUEST_CODE_CAMERA = 1;
	/**
	 * Target file of the current camera shot. The camera app writes the image here, so the upload
	 * reads this path rather than the result Intent.
	 */
	private String photoPath;
	private Uri photoUri;
	/**
	 * Starts empty. A delete attempt replaces it with the list returned by
	 * PhotoSelection.getSelectedPhoto(), and cancel empties whichever list it refers to at that
	 * time.
	 */
	private List<String> selectedPaths = new ArrayList<String>();
	 /**
	  * This class only reads this list, to decide between the list, the empty view and the intro
	  * overlay.
	  */
	 List<GetPhotoBean> photoList = new ArrayList<GetPhotoBean>();
	/**
	 * Set to true before each refresh or load-more request. This class never sets it back to
	 * false.
	 */
	boolean isRefreshing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = View.inflate(this, R.layout.activity_loadimg, null);
		addView(contentView);
		setTitleText("个人相册");
		titleRightImage.setVisibility(View.VISIBLE);
		titleRightImage.setImageResource(R.mipmap.tools_sendimg_help);
		initViews();
		//注册广播监听刷新
		IntentFilter intent = new IntentFilter();
		// The receiver fires only for broadcasts sent with exactly this action string.
		intent.addAction("robin.broadcast.action");
		registerReceiver(photoReceiver, intent);
		//加载照片
		loadPhotos();
		AppUtils.onPageCreated(this);
	}

	//根据网络状态刷新页面
	private void checkNetworkState() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the method does nothing. On a mobile connection it only updates
		// visibility from the current list and shows a toast, with no request. Any other
		// connection type reloads the current page.
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				updateEmptyView();
				showToast("3G/2G状态下不显示图片");
			} else {
				// 非移动网络时重新加载图片
				loadPhotos();
			}
		}
	}

	BroadcastReceiver photoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkNetworkState();
		}
	};
	
	/*屏幕显示相关*/
	private void updateEmptyView() {
		// When the list is empty, the refresh layout is hidden together with the list, so
		// pull-to-refresh cannot be used until data arrives by another route.
		if(photoList == null||photoList.size()==0) {
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
		}else {
			listView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends only the current page number. This method does not change page, and PhotoListCallback
	 * handles the response.
	 */
	final void loadPhotos() {
		RequestParams params = new RequestParams();
		params.put("pg", page + "");
		ApiClient apiClient = new ApiClient(this);
		apiClient.request(ApiUrls.getUrl("photo/list"), params, new PhotoListCallback(this));

	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.loadimg_listview);
		refreshLayout = (RefreshLayout) findViewById(R.id.loadimg_refrashload);
        // The list is attached for load-more before the refresh and load-more listeners are set.
        refreshLayout.initLoadMore(listView);
		refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
		takePhotoButton = (Button) findViewById(R.id.loadimg_takephotobtn);
		pictureButton = (Button) findViewById(R.id.loadimg_picturebtn);
		delLayout = (LinearLayout) findViewById(R.id.loadimg_delLinear);
		pictureLayout = (LinearLayout) findViewById(R.id.loadimg_pictureLinear);
		calPhotoButton = (Button) findViewById(R.id.loadimg_calphotobtn);
		delPictureButton = (RelativeLayout) findViewById(R.id.loadimg_delpicturebtn);
		firstImgView = findViewById(R.id.loadimg_firstimg);
		noDataLayout  = (LinearLayout) findViewById(R.id.no_data_layout);
		//添加相关点击事件
		calPhotoButton.setOnClickListener(this);
		delPictureButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		pictureButton.setOnClickListener(this);
		titleRightImage.setOnClickListener(this);
		firstImgView.setOnClickListener(this);
	}

	/*是否首次加载页面*/
	final void updateFirstImgVisibility() {
		int firstCount = PreferenceUtils.getInt(getApplicationContext(), "firstCode");
		// The intro overlay is shown only when this value is 0 and the list is empty, so writing 1
		// after reading it keeps the overlay from showing afterwards.
		PreferenceUtils.putInt(getApplicationContext(), "firstCode",
				1);
		if (firstCount == 0&&(photoList==null||photoList.size()==0)) {
			firstImgView.setVisibility(View.VISIBLE);
		} else {
			firstImgView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadimg_takephotobtn:// 拍照
			StatisticsHelper.onEvent(this.getApplicationContext(),
					"gerenxiangcepaizhaokey");
			String path = AppContext.getImageFolderPath();
			// Without a storage folder no file name can be built, so the method returns here,
			// before the camera starts and before super.onClick runs.
			if (path == null) {
				showToast("创建照片存储路径失败!");
				return;
			} else {
				// The file name is appended directly to the directory string. "HH" is a 24-hour
				// field, so shots taken at 2:05:07 and 14:05:07 on the same day get different
				// names.
				photoPath = path
						+ DateFormat.format("yyyy-MM-dd-HH-mm-ss",
								new Date()) + ".jpg";
			}
			// The Uri passed as EXTRA_OUTPUT points to a file whose name is built from the capture
			// time.
			File file = new File(photoPath);
			photoUri = Uri.fromFile(file);//将路径转换为Uri格式
			if (photoUri != null) {
				Intent intentCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intentCamera
						.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intentCamera,
						REQUEST_CODE_CAMERA);
			}
			break;
		case R.id.loadimg_picturebtn:// 相册
			StatisticsHelper.onEvent(this.getApplicationContext(),
					"gerenxiangcexiangcekey");
			startActivity(new Intent(LoadImgActivity.this,
					ImagesDirActivity.class));
			break;
		case R.id.loadimg_calphotobtn:// 取消
			delLayout.setVisibility(View.GONE);
			pictureLayout.setVisibility(View.VISIBLE);
			// Removing a list from itself empties it, which clears every selected entry.
			selectedPaths.removeAll(selectedPaths);
			photoAdapter.notifyDataSetChanged();
			break;
		case R.id.loadimg_delpicturebtn:// 删除选中的图片
			// The keys are joined with a trailing comma. For example, "a" and "b" become "a,b,".
			selectedPaths = PhotoSelection.getSelectedPhoto();
			LogUtils.e(""+selectedPaths.size());
			if (selectedPaths.size() == 0) {
				showToast("请选择要删除的图片");
				// This early return also skips super.onClick.
				return;
			}
			StringBuilder photoKeys = new StringBuilder();
			for (int i = 0; i < selectedPaths.size(); i++) {
				photoKeys.append(selectedPaths.get(i)).append(",");
			}
			RequestParams params = new RequestParams();
			params.put("photokey", photoKeys.toString());
			ApiClient client = new ApiClient(this);
			client.request(ApiUrls.getUrl("photo/delete"), params, new PhotoDeleteCallback(this));
			break;
		case R.id.loadimg_firstimg:
			firstImgView.setVisibility(View.GONE);
			break;
		case R.id.title_right1:// 帮助页面
			startActivity(new Intent(this, ImgHelpActivity.class));
			break;
		default:
			break;
		}
		// This runs for every click that reaches the end of the switch, but not after the two
		// early returns above.
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(photoReceiver);
		super.onDestroy();
	}
	
	/*拍照上传相关*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the camera is cancelled or fails, nothing happens and the file name stays set.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:// 拍照
				// Both values come from the take-photo click. If that click stopped at the
				// missing-folder check, they are empty and nothing is uploaded.
				if (photoUri != null && !TextUtils.isEmpty(photoPath)) {
					RequestParams params = new RequestParams();
					try {
						params.put("filedata", FileEncoder.getFile(photoPath));
						ApiClient client = new ApiClient(this);
						client.upload(ApiUrls.getUrl("photo/upload"), params, new PhotoUploadCallback(this));
					} catch (FileNotFoundException e) {
						// A missing file only produces a toast, and no request is sent.
						e.printStackTrace();
						showToast("照片文件不存在,上传失败");
					}
				}
				break;
			}
		}
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request. For example, after page 2 is loaded, this
		// asks for page 3.
		page++;
		isRefreshing = true;
		loadPhotos();
	}

	@Override
	public void onRefresh() {
	    page = 1;
		isRefreshing = true;
		loadPhotos();
	}

	@Override
	public void showPictureMode() {
		delLayout.setVisibility(View.VISIBLE);
		pictureLayout.setVisibility(View.GONE);
	}

}
