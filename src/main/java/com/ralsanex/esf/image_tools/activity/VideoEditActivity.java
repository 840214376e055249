/*
 * Turns a picked set of house pictures into a slideshow MP4 with background music and an agent
 * watermark, then opens a preview of it. A preview click runs a chain of steps: startLoadImages
 * queues pictures that only have a big URL, and loadImage and loadNextImage download them one at a
 * time. addWaterMarkTask then stamps a snapshot of the agent card onto copies of the pictures, and
 * startComposeImages feeds those copies to the composer. The composer's listener reports through
 * handler, which opens VideoPreviewActivity. allPicList backs the grid adapter, while picPathList,
 * markedPathList and the audio and video paths record temporary files that onDestroy deletes.
 */
package com.ralsanex.esf.image_tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.image_tools.adapter.LongPicShareAdapter;
import com.ralsanex.esf.image_tools.bean.HousePicBean;
import com.ralsanex.esf.image_tools.fragment.ChangeHouseFragment;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.MyItemTouchCallback;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.video.ShortVideoComposer;
import com.ralsanex.esf.utils.video.WaterMarkUtils;
import com.ralsanex.esf.views.MultiRowDialog;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.qiniu.pili.droid.shortvideo.PLComposeItem;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoEditActivity extends TitleActivity {

	/**
	 * Holds this activity so the listeners, the task and the handler can reach it where `this`
	 * would mean the anonymous class.
	 */
	private BasicActivity context;
	/**
	 * Agent card whose current drawing becomes the watermark bitmap, so it must be laid out with a
	 * non-zero size before the watermark task starts; otherwise Bitmap.createBitmap throws.
	 */
	private View layout_agent_info;
	private TextView tv_preview;

	/**
	 * The adapter is built on allPicList itself, so each change to allPicList below is followed by
	 * notifyDataSetChanged.
	 */
	private LongPicShareAdapter adapter;
	private ItemTouchHelper itemTouchHelper;

	private HouseBean houseBean;
	private ChangeHouseFragment changeHouseFragment;
	/**
	 * Pictures in grid order; an entry either has a local path or only a big URL that still has to
	 * be downloaded.
	 */
	private List<HousePicBean> allPicList = new ArrayList<>();
	/**
	 * Download queue whose head is the picture currently being fetched.
	 */
	private List<HousePicBean> bigPicList = new ArrayList<>();
	/**
	 * Files written by downloads, kept so onDestroy can delete them.
	 */
	private List<String> picPathList = new ArrayList<>();
	// Filled by the watermark task's worker thread, so onDestroy can walk it while it grows.
	private List<String> markedPathList = new CopyOnWriteArrayList<>();

	private ShortVideoComposer mComposer;
	/**
	 * Local copy of the bundled music, or "" when copying failed; null until the first compose.
	 */
	private String audioPath;
	/**
	 * Fixed output path, so each compose overwrites the previous video.
	 */
	private String videoPath;
	/**
	 * First marked copy, handed to the preview as its cover image.
	 */
	private String coverImgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		addView(R.layout.activity_video_edit);
		setTitle("内容编辑");
		// initView must run first, because setListener uses the fragment and adapter it creates.
		initView();
		setListener();
	}

	private void initView() {
		tv_preview = (TextView) findViewById(R.id.tv_preview);

		layout_agent_info = findViewById(R.id.layout_agent_info);
		ImageView iv_avater = (ImageView) findViewById(R.id.iv_agent_avater);
		TextView tv_name = (TextView) findViewById(R.id.tv_agent_name);
		TextView tv_company = (TextView) findViewById(R.id.tv_agent_company);

		RecyclerView rv_share_pic = (RecyclerView) findViewById(R.id.rv_share_pic);

		// May be null; picking pictures then asks for a house first.
		houseBean = (HouseBean) getIntent().getSerializableExtra("houseBean");
		changeHouseFragment = ChangeHouseFragment.newInstance(houseBean);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.frame, changeHouseFragment);
		ft.commit();

		rv_share_pic.setLayoutManager(new GridLayoutManager(this, 3));
		adapter = new LongPicShareAdapter(this, 9, allPicList);
		rv_share_pic.setAdapter(adapter);
		// Reordering is by drag, and a drag is started from onLongClick below.
		itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(adapter));
		itemTouchHelper.attachToRecyclerView(rv_share_pic);

		// Without a user the card keeps its layout defaults and is still drawn into the watermark.
		if (AppContext.userbean != null) {
			AsyncImageLoader.getInstance(context).displayImage(AppContext.userbean.getFace_photo(), iv_avater);
			tv_name.setText(AppContext.userbean.getRealname());
			tv_company.setText(AppContext.userbean.getCompanyname());
		}

		videoPath = AppContext.getVideoFolderPath() + "image_composed.mp4";
		mComposer = new ShortVideoComposer(this);
	}

	private void setListener() {
		// Choosing another house drops the pictures of the previous one.
		changeHouseFragment.setOnSelectHouseListener(houseBean -> {
			this.houseBean = houseBean;
			allPicList.clear();
			adapter.notifyDataSetChanged();
		});

		tv_preview.setOnClickListener(view -> {
			MobclickAgent.onEvent(context, "HouseVideo_Preview");
			startLoadImages();
		});

		adapter.setOnClickAddLongPic(new LongPicShareAdapter.OnClickAddLongPic() {
			@Override
			public void onClick(View v, int position) {
				switch (v.getId()) {
				case R.id.iv_longpic_share:
					// A true image_key tag marks the cell that adds pictures; the cast needs the
					// adapter to set this tag on every cell.
					if ((boolean) v.getTag(R.id.image_key)) {
						if (houseBean == null) {
							changeHouseFragment.selectHouse();
						} else {
							Intent intent = new Intent(context, HouseGalleryActivity.class);
							intent.putExtra("houseId", houseBean.getId());
							intent.putExtra("max", 9);
							// The current list goes out as picList, and the returned selectList
							// replaces allPicList in onActivityResult.
							intent.putExtra("picList", (Serializable) allPicList);
							startActivityForResult(intent, 101);
						}
					}
					break;
				case R.id.iv_longpic_delect:
					// position must be an index into allPicList, since the adapter shows that list
					// directly.
					allPicList.remove(position);
					adapter.notifyDataSetChanged();
					updatePreviewEnable();
					break;
				}
			}

			@Override
			public boolean onLongClick(View v, LongPicShareAdapter.ViewHolder viewHolder, int position) {
				// The add cell returns false so it can never be dragged.
				if ((boolean) v.getTag(R.id.image_key)) {
					return false;
				}
				itemTouchHelper.startDrag(viewHolder);
				return true;
			}
		});
	}

	/**
	 * 下载大图
	 */
	private void startLoadImages() {
		// Preview stays disabled until the handler reports a result or composing aborts, so a
		// second click can't start a parallel run.
		setPreviewEnable(false);
		bigPicList.clear();
		for (HousePicBean picBean : allPicList) {
			// Pictures with neither a path nor a URL are skipped here and later left out of
			// marking.
			if (TextUtils.isEmpty(picBean.getPath()) && !TextUtils.isEmpty(picBean.getBig())) {
				bigPicList.add(picBean);
			}
		}
		if (bigPicList.size() > 0) {
			showLoadDialog("正在下载图片,请稍后...");
			HousePicBean picBean = bigPicList.get(0);
			loadImage(picBean);
		} else {
			new addWaterMarkTask().execute();
		}
	}

	/**
	 * 下载下一张大图
	 */
	private void loadNextImage() {
		// Failures also land here, so a bad URL doesn't stall the queue; that picture keeps an
		// empty path and gets no marked copy.
		bigPicList.remove(0);
		if (bigPicList.size() > 0) {
			HousePicBean picBean = bigPicList.get(0);
			loadImage(picBean);
		} else {
			// Glide calls this from its worker thread, and the task must start on the UI thread.
			runOnUiThread(() -> new addWaterMarkTask().execute());
		}
	}

	private void loadImage(HousePicBean picBean) {
		Glide.with(this).asBitmap().load(picBean.getBig()).addListener(new RequestListener<Bitmap>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
				loadNextImage();
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
					DataSource dataSource, boolean isFirstResource) {
				String filePath = AppContext.getImageFolderPath() + System.currentTimeMillis() + ".png";
				Utils.saveBitmapFile(resource, filePath, false);
				// Writing the path into the shared bean means the next preview won't download it
				// again.
				picBean.setPath(filePath);
				picPathList.add(filePath);
				loadNextImage();
				return false;
			}
		}).submit();
	}

	/**
	 * 合成视频
	 */
	private void startComposeImages() {
		// Runs on the UI thread, called from the task's onPostExecute.
		showLoadDialog("正在生成视频,请稍后...");

		// 将bgm复制为本地
		boolean isCopy = Utils.copyFile(getResources().openRawResource(R.raw.house_video_bgm), audioPath = AppContext.getVideoFolderPath() + "image_composed_bgm.mp3");
		if (!isCopy) {
			audioPath = "";
		}

		List<PLComposeItem> itemList = new ArrayList<>();
		for (String markedPath : markedPathList) {
			PLComposeItem item = new PLComposeItem(markedPath);
			// Each picture is shown for 2000 ms, with a 500 ms transition.
			item.setDurationMs(2000);
			item.setTransitionTimeMs(500);
			itemList.add(item);
		}
		// At least three copies are required, the same threshold as updatePreviewEnable. For
		// example, 3 picked pictures with one failed download give 2 copies, so the run aborts.
		if (itemList.size() < 3) {
			showToast("有无效图片,请重新选择图片");
			closeLoadDialog();
			setPreviewEnable(true);
			return;
		}

		coverImgPath = itemList.get(0).getFilePath();
		PLVideoEncodeSetting setting = new PLVideoEncodeSetting(this);
		setting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_3);
		// 1600 * 1024 = 1,638,400 bits per second.
		setting.setEncodingBitrate(1600 * 1024);
		// Results go through handler as what 0 for success and 1 for failure or cancel, so the UI
		// work runs on the handler's thread.
		mComposer.composeImages(itemList, audioPath, true, videoPath, setting, new PLVideoSaveListener() {
			@Override
			public void onSaveVideoSuccess(String s) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}

			@Override
			public void onSaveVideoFailed(int i) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}

			@Override
			public void onSaveVideoCanceled() {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}

			@Override
			public void onProgressUpdate(float v) {

			}
		});
	}

	/**
	 * 给图片添加水印
	 */
	class addWaterMarkTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Snapshot of the agent card, drawn onto every copy, then recycled once the loop ends.
		 */
		private Bitmap agentBitmap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadDialog("正在处理图片,请稍后...");
			// Done in onPreExecute because drawing a view must happen on the UI thread.
			agentBitmap = Bitmap.createBitmap(layout_agent_info.getWidth(), layout_agent_info.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(agentBitmap);
			layout_agent_info.draw(canvas);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// 添加水印. The mark goes on a copy, so the picked or downloaded file stays as it was
			// and each preview marks every picture once.
			markedPathList.clear();
			for (HousePicBean picBean : allPicList) {
				if (!TextUtils.isEmpty(picBean.getPath())) {
					// Indexing by the list's size keeps names gap-free when pictures are skipped.
					// A with a path, B without, and C with a path give image_composed_0.jpg and
					// image_composed_1.jpg, and the next preview overwrites them.
					String markedPath = AppContext.getVideoFolderPath() + "image_composed_" + markedPathList.size() + ".jpg";
					Utils.copyFile(picBean.getPath(), markedPath);
					WaterMarkUtils.drawWaterMark(context, markedPath, R.raw.house_video_watermark, agentBitmap);
					markedPathList.add(markedPath);
				}
			}
			agentBitmap.recycle();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			startComposeImages();
		}
	}

	/**
	 * 显示添加照片对话框
	 */
	private void showPhotoDialog() {
		// The gallery replaces the whole list, the camera appends one picture, and the album
		// appends up to 9 minus the current count. With 4 picked, the album offers 5.
		new MultiRowDialog(this).addItem("房源图库", (v) -> {
			if (houseBean == null) {
				changeHouseFragment.selectHouse();
			} else {
				Intent intent = new Intent(context, HouseGalleryActivity.class);
				intent.putExtra("houseId", houseBean.getId());
				intent.putExtra("max", 9);
				intent.putExtra("picList", (Serializable) allPicList);
				startActivityForResult(intent, 101);
			}
		}).addItem("拍摄", (v) -> takePhoto(path -> {
			HousePicBean picBean = new HousePicBean();
			picBean.setPath(path);
			allPicList.add(picBean);
			adapter.notifyDataSetChanged();
			updatePreviewEnable();
		})).addItem("个人相册", (v) -> ImageUtils.showImageSelector(context, 9 - allPicList.size(), false, true, list -> {
			for (MediaEntity entity : list) {
				HousePicBean picBean = new HousePicBean();
				picBean.setPath(entity.getMediaPath());
				allPicList.add(picBean);
			}
			adapter.notifyDataSetChanged();
			updatePreviewEnable();
		})).show();
	}

	/**
	 * 更新预览按钮
	 */
	private void updatePreviewEnable() {
		// Preview needs at least three pictures.
		setPreviewEnable(allPicList.size() >= 3);
	}

	private void setPreviewEnable(boolean enabled) {
		tv_preview.setEnabled(enabled);
		tv_preview.setBackgroundColor(ContextCompat.getColor(context, enabled ? R.color.btn_blue : R.color.btn_blue_light));
	}

	/**
	 * 显示返回对话框
	 */
	private void showBackDialog() {
		// With nothing picked the screen closes without asking; otherwise only the "是" button
		// closes it.
		if (allPicList.size() == 0) {
			finish();
		} else {
			alertUtils.showDialog_Cancel("是否放弃本次编辑", (dialog1, which) -> {
				finish();
			}, null, "是", "否");
		}
	}

	@Override
	public void onHeadBackClick() {
		showBackDialog();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so system back also goes through the confirmation.
		showBackDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results keep the current list.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 101:
				// Expects selectList to be present; a null list would make addAll throw.
				List<HousePicBean> picBeanList = (List<HousePicBean>) data.getSerializableExtra("selectList");
				allPicList.clear();
				allPicList.addAll(picBeanList);
				adapter.notifyDataSetChanged();
				updatePreviewEnable();
				break;
			case 102:
				// The preview returning OK closes this editor as well.
				finish();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the bgm copy, the composed video, the downloaded images and the marked copies.
		Utils.deleteFile(audioPath);
		Utils.deleteFile(videoPath);
		Utils.deleteFile(picPathList);
		Utils.deleteFile(markedPathList);
	}

	/**
	 * 视频合成结果回调
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeLoadDialog();
			setPreviewEnable(true);
			switch (msg.what) {
			case 0:
				Intent intent = new Intent(context, VideoPreviewActivity.class);
				intent.putExtra("houseBean", houseBean);
				intent.putExtra("videoPath", videoPath);
				intent.putExtra("imagePath", coverImgPath);
				// Request 102 lets onActivityResult close this screen when the preview finishes
				// with OK.
				startActivityForResult(intent, 102);
				break;
			case 1:
				showToast("生成视频失败");
				break;
			}
		}
	};
}
