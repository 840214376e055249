/*
 * Base screen that puts a shared title bar, a content container, a loading view and overlay layers
 * around each subclass's layout, and restores login and city globals in AppContext across process
 * recreation. Subclasses call super.onCreate first, since init() looks up the views, and then add
 * their content through addView or setContentLayout. Photo capture runs in steps: takePhoto stores
 * the path, crop flag and listener in fields, and onActivityResult reads them back after the
 * camera and any crop return. A connectivity receiver registered in init pauses running video
 * uploads when the active network is mobile data and asks the user whether to continue.
 */
package com.ralsanex.esf.base;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.circle.baseData.BaseDataAdapterHelper;
import com.ralsanex.esf.login.bean.UserBean;
import com.ralsanex.esf.utils.GuideUtils;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.views.SmoothImageView;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.ralsanex.library.utils.PermissionUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class TitleActivity extends BasicActivity implements View.OnClickListener {
    public ImageView title_left;
    public TextView title_textview;
    public TextView title_right;
    public ImageView title_right1;
    /**
     * The same title-bar views under the names some screens use: titleRight and rightButton are
     * title_right, titleRightImage and shareButton are title_right1.
     */
    public TextView titleRight;
    public TextView rightButton;
    public ImageView titleRightImage;
    public ImageView shareButton;
    public FrameLayout container;
    public View loading;
    public View header;
    public View statusBar;
    /**
     * Registered in init and unregistered in onDestroy, so it listens for the whole life of the
     * activity.
     */
    public NetworkConnectChangedReceiver networkConnectChangedReceiver;
    /**
     * Holds the full-screen zoomed image from showSmoothImage; onBackPressed checks its visibility
     * to close it before leaving the screen.
     */
    private FrameLayout smoothLay;
    private RelativeLayout lay_guide;
    /**
     * Pending photo callback, set by takePhoto and cleared once onActivityResult delivers a path,
     * so each capture reports at most once.
     */
    private OnTakePhotoListener onTakePhotoListener;
    /**
     * Target file for both the camera output and the crop output; the crop overwrites the captured
     * image in place.
     */
    private String photo_path;
    private boolean photo_crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the AppContext globals are back before any view setup or
        // subclass code after super.onCreate reads them.
        restoreData(savedInstanceState);
        setContentView(R.layout.activity_title);
        init();
    }

    /**
     * Keys must match those written in onSaveInstanceState; a null bundle, as on a first launch,
     * leaves the globals untouched.
     */
    public void restoreData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            AppContext.cityCode = savedInstanceState.getString("cityCode");
            AppContext.ImCityCode = savedInstanceState.getString("ImCityCode");
            AppContext.userbean = (UserBean) savedInstanceState.getSerializable("userbean");
        }
    }

    private void init() {
        header = findViewById(R.id.header);
        statusBar = findViewById(R.id.statusbar);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_right1 = (ImageView) findViewById(R.id.title_right1);
        title_right = (TextView) findViewById(R.id.title_right);
        title_textview = (TextView) findViewById(R.id.title_textview);
        // Both aliases refer to the same view objects, so a change through any of the names shows
        // on the one title-bar view.
        titleRight = rightButton = title_right;
        titleRightImage = shareButton = title_right1;
        title_right.setVisibility(View.GONE);
        // The activity's onClick reacts only to title_left, so the right text does nothing until
        // setTitleRight gives it its own listener.
        title_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
        container = (FrameLayout) findViewById(R.id.container);
        loading = findViewById(R.id.loading);
        smoothLay = (FrameLayout) findViewById(R.id.smooth_lay);
        lay_guide = (RelativeLayout) findViewById(R.id.guide_lay);
        // The receiver is registered here with no paired registration elsewhere; onDestroy removes
        // it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(networkConnectChangedReceiver, filter);
    }

    /**
     * Each child fills the container; several calls stack the views on top of each other in the
     * FrameLayout.
     */
    public void addView(View v) {
        container.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void addView(int layoutResID) {
        addView(View.inflate(this, layoutResID, null));
    }

    /**
     * Unlike setContentView, this keeps the title bar and only fills the content container.
     */
    public void setContentLayout(int layoutResID) {
        addView(layoutResID);
    }

    public void showLoadingPage() {
        loading.setVisibility(View.VISIBLE);
    }

    public void closeLoadingPage() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(int title) {
        setTitle(getString(title));
    }

    public void setTitle(String title) {
        title_textview.setText(title);
    }

    /**
     * The listener makes the title text itself clickable, as some screens use the title as a
     * selector.
     */
    public void setTitle(String title, View.OnClickListener listener) {
        title_textview.setText(title);
        title_textview.setOnClickListener(listener);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setTitleRight(text, listener);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        setTitleRight(text, listener);
    }

    /**
     * 显示数据加载对话框
     */
    public void showLoading(String msg) {
        showLoadDialog(msg);
    }

    public void showLoading() {
        showLoadDialog();
    }

    public void hideLoading() {
        closeLoadDialog();
    }

    public void showError(String error) {
        showToast(error);
    }

    /**
     * Text and icon share the right slot: showing the text hides the icon. A null listener keeps
     * the one already set, which by default is this activity and ignores the click.
     */
    public void setTitleRight(String title, View.OnClickListener titleRightListener) {
        title_right.setVisibility(View.VISIBLE);
        title_right1.setVisibility(View.GONE);
        title_right.setText(title);
        if (titleRightListener != null) {
            title_right.setOnClickListener(titleRightListener);
        }
    }

    /**
     * Mirror of setTitleRight for the icon; title_right1 has no listener from init, so with null
     * the icon stays inert unless one was set before.
     */
    public void setTitleRightIcon(int imageid, View.OnClickListener titleRightListener) {
        title_right1.setVisibility(View.VISIBLE);
        title_right.setVisibility(View.GONE);
        title_right1.setImageResource(imageid);
        if (titleRightListener != null) {
            title_right1.setOnClickListener(titleRightListener);
        }
    }

    /**
     * 标题右侧按钮是否可用
     * @param enable boolean
     */
    public void setTitleRightEnable(boolean enable) {
        // Both slots are switched together, so the call works whichever of text or icon is
        // showing.
        title_right1.setEnabled(enable);
        title_right.setEnabled(enable);
    }

    /**
     * The source view's size and screen position let SmoothImageView animate from the thumbnail's
     * place to full screen; a tap hides the layer and removes that view, and the one-pixel image
     * is the placeholder while the URL loads.
     */
    public void showSmoothImage(final View srcView, String url) {
        int[] location = new int[2];
        srcView.getLocationOnScreen(location);
        final SmoothImageView smoothImageView = new SmoothImageView(this);
        smoothImageView.setOriginalInfo(srcView.getWidth(), srcView.getHeight(), location[0], location[1]);
        smoothImageView.transformIn();
        smoothImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        smoothImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        smoothImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothLay.setVisibility(View.GONE);
                smoothLay.removeView(v);
            }
        });
        smoothLay.setVisibility(View.VISIBLE);
        smoothLay.addView(smoothImageView);
        AsyncImageLoader.getInstance(this).displayImage(url, smoothImageView, R.mipmap.black_one_px);
    }

    /**
     * x and y become left and top margins in pixels inside lay_guide. If the guide already has
     * layout params they must be RelativeLayout.LayoutParams, because they are cast and reused.
     * With isCanRemove false, earlier guides stay and the new one is layered over them.
     */
    public void showGuide(final View guide, boolean isCanRemove, int x, int y, final GuideUtils.OnGuideFinishListener guideFinishListener) {
        if (isCanRemove) {
            lay_guide.removeAllViews();
        }
        lay_guide.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params;
        if (guide.getLayoutParams() != null) {
            params = (RelativeLayout.LayoutParams) guide.getLayoutParams();
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        params.setMargins(x, y, 0, 0);
        guide.setLayoutParams(params);
        lay_guide.addView(guide);

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The overlay closes only when GuideUtils.checkNext returns false; the finish
                // listener runs on every tap either way.
                if (!GuideUtils.checkNext(TitleActivity.this)) {
                    lay_guide.removeAllViews();
                    lay_guide.setVisibility(View.GONE);
                }
                if (guideFinishListener != null) {
                    guideFinishListener.onFinish();
                }
            }
        };
        guide.setOnClickListener(clickListener);
        lay_guide.setOnClickListener(clickListener);
    }

    /**
     * 显示引导
     * @param key 引导key
     * @param guideRes 引导图
     */
    public void checkGuidance(final String key, int guideRes) {
        // The stored flag is "guidance" plus the key, e.g. key "home" gives "guidancehome"; the
        // flag is saved only when the user taps the image, so the guide keeps showing on each
        // visit until then.
        final String sharedPreferencesKey = "guidance" + key;
        boolean isGuided = SharedPreferenceUtil.getBoolean(this, sharedPreferencesKey);
        if (!isGuided) {
            final ImageView iv = (ImageView) findViewById(R.id.iv_title_guidance);
            iv.setImageResource(guideRes);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferenceUtil.saveBoolean(TitleActivity.this, sharedPreferencesKey, true);
                    iv.setVisibility(View.GONE);
                    lay_guide.removeAllViews();
                    lay_guide.setVisibility(View.GONE);
                }
            });
            iv.setVisibility(View.VISIBLE);
            lay_guide.setVisibility(View.VISIBLE);
        }
    }

    public void hideHeader() {
        header.setVisibility(View.GONE);
    }

    public void hideStatusBar() {
        statusBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View arg0) {
         // Only the back arrow is handled here; other views use the listeners passed to the
         // setters.
         if (arg0.getId() == R.id.title_left) {
            onHeadBackClick();
        }
    }

    public void onHeadBackClick() {
        // Overridable so a subclass can ask for confirmation or save state before the screen
        // closes.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under the same keys restoreData reads, so the globals survive the system killing
        // and recreating the process.
        outState.putSerializable("userbean", AppContext.userbean);
        outState.putString("cityCode", AppContext.cityCode);
        outState.putString("ImCityCode", AppContext.ImCityCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open zoomed image first; only a second press leaves the activity.
        if (smoothLay.getVisibility() == View.VISIBLE) {
            smoothLay.setVisibility(View.GONE);
            smoothLay.removeAllViews();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the field being cleared, since it is public and subclasses can
        // reach it.
        if (networkConnectChangedReceiver != null) {
            unregisterReceiver(networkConnectChangedReceiver);
        }
        BaseDataAdapterHelper.clearAttachedAdapter(this);
    }

    /**
     * 拍照
     * @param onTakePhotoListener OnTakePhotoListener
     */
    public void takePhoto(OnTakePhotoListener onTakePhotoListener) {
        // Same as takePhoto(false, ...): the camera result is reported with no crop step.
        takePhoto(false, onTakePhotoListener);
    }

    /**
     * 拍照
     * @param isCrop 是否裁剪
     * @param onTakePhotoListener OnTakePhotoListener
     */
    public void takePhoto(final boolean isCrop, final OnTakePhotoListener onTakePhotoListener) {
        PermissionUtils.checkPermission(this, new String[]{Manifest.permission.CAMERA},
                new PermissionUtils.CheckResultListener() {
            @Override
            public void checkSuccess() {
                Intent intent;
                // File name is the image folder path followed by the current time in milliseconds
                // and ".jpg", so each capture gets a new file.
                photo_path = AppContext.getImageFolderPath() + System.currentTimeMillis() + ".jpg";
                // Listener, path and flag are stored only after the camera permission is granted;
                // a second takePhoto before a result replaces the first one's listener.
                TitleActivity.this.onTakePhotoListener = onTakePhotoListener;
                photo_crop = isCrop;
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photo_path)));
                // The crop flag is kept in photo_crop for onActivityResult with request 901.
                intent.putExtra("crop", isCrop);
                // Request 901 marks the raw camera result in onActivityResult.
                startActivityForResult(intent, 901);
            }

            @Override
            public void checkFailure(String[] permissions) {
                // On denial nothing is stored, so the listener is never called.
                showToast("无法获取拍照权限");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the stored listener stays until the next
        // successful capture replaces or uses it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 902 is the system crop and UCrop.REQUEST_CROP the library crop; both write to
                // photo_path, so the same path is reported.
                case 902:
                case UCrop.REQUEST_CROP:
                    if (onTakePhotoListener != null) {
                        onTakePhotoListener.onTakePhoto(photo_path);
                        onTakePhotoListener = null;
                    }
                    break;
                case 901:
                    // The crop flag is the one stored by takePhoto.
                    boolean isCrop = photo_crop;
                    if (isCrop) {
                        // 902 is the request code used by the system crop branch; the UCrop branch
                        // ignores it and returns with UCrop.REQUEST_CROP.
                        cropImageUri(Uri.fromFile(new File(photo_path)), 902);
                    } else {
                        if (onTakePhotoListener != null) {
                            onTakePhotoListener.onTakePhoto(photo_path);
                            onTakePhotoListener = null;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     * @param uri 图片uri
     * @param requestCode requestCode
     */
    private void cropImageUri(Uri uri, int requestCode) {
        // On API levels above Q (API 30 and up) UCrop does the crop; older versions use the system
        // crop intent. Both use a 4:3 ratio and at most 800×600, writing back into photo_path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) { //高于10.0
            UCrop.of(uri, Uri.fromFile(new File(photo_path)))
                    .withAspectRatio(4, 3)
                    .withMaxResultSize(800, 600)
                    .start(TitleActivity.this);
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例，这里设置4:3
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 3);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 800);
            intent.putExtra("outputY", 600);
            intent.putExtra("scale", true);
            //将剪切的图片保存到目标Uri中
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photo_path)));
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Receives the file path of the final image, cropped or not.
     */
    public interface OnTakePhotoListener {
        void onTakePhoto(String path);
    }

    /**
     * 切换连接广播接收者
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Only the activity on top of AppContext.activityStack reacts, so when several of
                // these screens are open, their receivers do not all show the dialog.
                if (TitleActivity.this.equals(AppContext.activityStack.get(AppContext.activityStack.size() - 1))) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        // Uploads pause only on mobile data with a running upload; the first
                        // dialog button resumes them through continueUploadTask, and the other has
                        // no listener, so uploads stay stopped.
                        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                                && VideoUpLoadManager.haveRunningTask(TitleActivity.this, VideoUpLoadManager.UpLoadState.Upload)) { //当前正在上传
                            VideoUpLoadManager.stop(context, VideoUpLoadManager.UpLoadState.Upload);
                            alertUtils.showDialog_Cancel("当前已连接3G网，继续上传可能会被运营商收取流量费用",
                                new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    VideoUpLoadManager.continueUploadTask(TitleActivity.this);
                                }
                            }, null, "继续上传", "停止上传");
                        }
                    }
                }
            }
        }
    }
}
